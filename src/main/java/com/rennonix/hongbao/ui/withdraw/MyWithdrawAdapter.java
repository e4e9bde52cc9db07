/*
 * Adapts withdrawal records to rows showing the amount, creation time, a status label and an
 * optional message. The label's colour is worked out in onBindViewHolder from two numeric codes on
 * the item, status and examine, while its text comes straight from statusStr.
 */
package com.rennonix.hongbao.ui.withdraw;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.hongbao.bean.response.MyWithdrawItem;
import com.rennonix.hongbao.utils.ResourceUtil;

import java.util.List;

public class MyWithdrawAdapter extends RecyclerView.Adapter<MyWithdrawAdapter.ViewHolder> {

    public List<MyWithdrawItem> list;

    public MyWithdrawAdapter(List<MyWithdrawItem> myWithdrawItems) {
        list = myWithdrawItems;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayout(parent.getContext(), "hongbao_layout_item_my_withdraw"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyWithdrawItem itemBean = list.get(position);
        // Colour is set in two passes, and the examine check runs second so it wins: status 2 with
        // examine 3 ends red, status 2 with examine 2 stays green, and examine 1 greys the label
        // whatever the status is.
        if (itemBean.status == 1) {
            holder.statusView.setTextColor(Color.parseColor("#999999"));
        } else if (itemBean.status == 2) {
            holder.statusView.setTextColor(Color.parseColor("#3ED694"));
        }
        if (itemBean.examine == 1) {
            holder.statusView.setTextColor(Color.parseColor("#999999"));
        } else if (itemBean.examine == 3) {
            holder.statusView.setTextColor(Color.parseColor("#F15847"));
        }

        // The amount gets a 元 suffix, so "10" shows as "10元".
        holder.moneyView.setText(String.format("%s元", itemBean.amount));
        holder.timeView.setText(itemBean.createTime);
        // TextUtils.isEmpty treats null and "" alike, so a record with either hides the message
        // row entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(itemBean.msg)) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
        }
        holder.contentView.setText(itemBean.msg);
        // The label text does not depend on the codes used for its colour above.
        holder.statusView.setText(itemBean.statusStr);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView moneyView;
        TextView timeView;
        TextView statusView;
        TextView contentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            moneyView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "moneyView"));
            statusView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "statusView"));
            timeView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "timeView"));
            contentView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "contentView"));
        }
    }

}

/*
 * Binds MyHongBaoItem rows for the normal tab, filling amount, receive time and title into the row
 * layout it shares with the lightning adapter. It keeps the caller's list object rather than a
 * copy. NormalHongBaoDetailFragment's clear, addAll and notifyDataSetChanged on that object are
 * what refresh the rows.
 */
package com.rennonix.hongbao.ui.hongbaodetail;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.hongbao.bean.response.MyHongBaoItem;
import com.rennonix.hongbao.utils.ResourceUtil;

import java.util.List;

public class NormalHongBaoDetailAdapter extends RecyclerView.Adapter<NormalHongBaoDetailAdapter.ViewHolder> {

    public List<MyHongBaoItem> list;
    public NormalHongBaoDetailAdapter(List<MyHongBaoItem> list) {
        this.list=list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the row root's layout attributes from the XML are not applied when
        // it is inflated.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayout(parent.getContext(),"hongbao_layout_item_hongbao_detail"), null);
        return  new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyHongBaoItem item = list.get(position);
        // Unlike the lightning adapter, this shows the amount exactly as received, with no plus
        // sign added.
        holder.moneyView.setText(item.amount);
        holder.timeView.setText(item.receiveTime);
        holder.titleView.setText(item.title);

    }

    @Override
    public int getItemCount() {
        // Counts the shared list at call time, so it reflects whatever the fragment last put
        // there.
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView moneyView,titleView,timeView,balanceView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            moneyView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(),"moneyView"));
            titleView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(),"titleView"));
            timeView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(),"timeView"));
            balanceView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(),"balanceView"));
        }
    }
}

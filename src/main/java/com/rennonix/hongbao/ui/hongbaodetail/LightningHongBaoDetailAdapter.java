/*
 * Binds MyHongBaoItem rows for the lightning tab into RecyclerView rows, showing amount, receive
 * time and title. The constructor keeps the caller's list object rather than a copy.
 * LightningHongBaoDetailFragment fills that same object and calls notifyDataSetChanged, so
 * getItemCount and onBindViewHolder read its current contents.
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

public class LightningHongBaoDetailAdapter extends RecyclerView.Adapter<LightningHongBaoDetailAdapter.ViewHolder> {

    public List<MyHongBaoItem> list;
    public LightningHongBaoDetailAdapter(List<MyHongBaoItem> list) {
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
        // Prefixes the amount with a plus sign as text, so an amount of "8.88" shows as "+8.88". A
        // null amount would show as "+null", because %s formats null that way.
        holder.moneyView.setText(String.format("+%s", item.amount));
        holder.timeView.setText(item.receiveTime);
        holder.titleView.setText(item.title);
    }

    @Override
    public int getItemCount() {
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

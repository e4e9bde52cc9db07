/*
 * Shows a list of payment records in a RecyclerView, one row per PayDetailsItem. Each row gives
 * the game name, time, amount, order id, type text and a round game logo. The list given to the
 * constructor is read directly and never copied, so changes to it appear after a notify call.
 */
package com.vellalio.sdk.ui.pay;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vellalio.sdk.bean.pay.PayDetailsItem;
import com.vellalio.sdk.util.MResource;

import java.util.List;

public class PayDetailsAdapter extends RecyclerView.Adapter<PayDetailsAdapter.ViewHolder> {
    private final List<PayDetailsItem> list;

    public PayDetailsAdapter(List<PayDetailsItem> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root view's XML layout params are not applied inside
        // the list.
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "vellalio_layout_item_pay_details"), null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PayDetailsItem item = list.get(position);
        holder.gameNameView.setText(item.gameName);
        holder.timeView.setText(item.createTime);
        holder.moneyView.setText(item.amount);
        holder.orderCodeView.setText(item.orderId);
        holder.typeView.setText(item.typeStr);
        // Any amount containing a minus sign, e.g. "-30", is drawn dark grey; all others, e.g.
        // "30", are drawn orange. item.amount must not be null here.
        if (item.amount.contains("-")) {
            holder.moneyView.setTextColor(Color.parseColor("#333333"));
        } else {
            holder.moneyView.setTextColor(Color.parseColor("#FFAC6D"));
        }

        RequestOptions options = new RequestOptions()
                .placeholder(MResource.getIdByName(holder.logoView.getContext(), "drawable", "vellalio_ic_defaule_head"))
                .error(MResource.getIdByName(holder.logoView.getContext(), "drawable", "vellalio_ic_defaule_head"));
        RequestOptions options1 = RequestOptions.circleCropTransform();
        // Glide loads the logo URL or resource as a bitmap and crops it to a circle before placing
        // it in logoView.
        Glide.with(holder.logoView.getContext()).asBitmap().load(item.logo).apply(options1).into(holder.logoView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches each row's child views, looked up by resource name once when the holder is created
     * rather than on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView gameNameView;
        TextView timeView;
        TextView typeView;
        TextView moneyView;
        ImageView logoView;
        TextView orderCodeView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            gameNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_game_name"));
            logoView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_logo"));
            moneyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_money"));
            timeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_time"));
            orderCodeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_order_code"));
            typeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_type"));
        }
    }

}

/*
 * Binds order records to RecyclerView rows. Each row shows the game name, status text, pay type,
 * creation time, amount and a circular logo, and the status text is colored by the numeric status
 * code. Taps on a row and on its cancel button are passed to the Callback given by the owner. The
 * adapter never changes the list itself.
 */
package com.vellalio.sdk.ui.water;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vellalio.sdk.bean.water.OrderItem;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;

import java.util.List;

public class WaterAdapter extends RecyclerView.Adapter<WaterAdapter.ViewHolder> {

    /**
     * Backing list, kept by reference. Whoever passed it in may clear or refill it, after which a
     * notify call is needed for the rows to update.
     */
    public List<OrderItem> list;
    private final Callback callback;

    public WaterAdapter(List<OrderItem> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @Override
    public WaterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout id is resolved by type and name at runtime rather than taken from a generated
        // constant.
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "vellalio_layout_item_order"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderItem item = list.get(position);
        // A new listener is created on every bind so that it captures the item now at this
        // position. Tapping anywhere on the row hands that item to the callback.
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(item);
            }
        }));
        holder.gameNameView.setText(item.gameName);
        holder.payStatusView.setText(item.statusStr);
        holder.payTypeView.setText(item.payTypeStr);
        holder.timeView.setText(item.createTime);

        // The amount is concatenated as-is with the yuan character, so an amount of 30 shows as
        // 30元.
        holder.moneyView.setText(item.amount + "元");

        // Status 0 is the only state that shows the cancel button; 1 and 2 hide it. These cases
        // set both color and visibility, because a recycled holder keeps whatever the previous
        // item set.
        switch (item.status) {
            case 0:
                holder.payStatusView.setTextColor(Color.parseColor("#F15847"));
                holder.cancelPayView.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.payStatusView.setTextColor(Color.parseColor("#3ED694"));
                holder.cancelPayView.setVisibility(View.GONE);
                break;
            case 2:
                holder.payStatusView.setTextColor(Color.parseColor("#999999"));
                holder.cancelPayView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(MResource.getIdByName(holder.logoView.getContext(), "drawable", "vellalio_ic_defaule_head"))
                .error(MResource.getIdByName(holder.logoView.getContext(), "drawable", "vellalio_ic_defaule_head"));
        RequestOptions options1 = RequestOptions.circleCropTransform();
        // The logo is loaded as a bitmap with a circle crop applied.
        Glide.with(holder.logoView.getContext()).asBitmap().load(item.logo).apply(options1).into(holder.logoView);

        holder.cancelPayView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the order id is passed back; cancelling the order and reloading the list
                // are left to the callback owner.
                callback.cancelOrder(item.orderId);
            }
        }));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's child views, found once per inflated row by resource name so that binding
     * does not search the hierarchy again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView gameNameView;
        ImageView logoView;
        TextView payTypeView;
        TextView payStatusView;
        TextView moneyView;
        TextView timeView;
        TextView cancelPayView;

        public ViewHolder(View itemView) {
            super(itemView);
            gameNameView = (TextView) itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_game_name"));
            logoView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_logo"));
            payTypeView = (TextView) itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_pay_type"));
            payStatusView = (TextView) itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_pay_status"));
            moneyView = (TextView) itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_money"));
            timeView = (TextView) itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_time"));
            cancelPayView = (TextView) itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_cancel_pay"));
        }
    }

    /**
     * Implemented by the owning screen. callback receives the item of a tapped row, and
     * cancelOrder receives the id of an order whose cancel button was tapped.
     */
    interface Callback {
        void callback(OrderItem item);

        void cancelOrder(String orderId);
    }
}

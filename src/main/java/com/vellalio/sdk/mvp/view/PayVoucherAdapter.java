/*
 * Binds a list of payment vouchers into RecyclerView rows and lets the user pick one for an order.
 * Each row shows the voucher's name, amount, minimum-spend condition, game name and expiry. A
 * voucher is usable only when the order amount reaches its minimum, and that decides the row's
 * enabled state, its background and whether it reacts to taps. The adapter tracks one checked
 * position for the tick mark and reports taps through Callback, leaving the caller to decide the
 * new selection and pass it to setCheckedPosition.
 */
package com.vellalio.sdk.mvp.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellalio.sdk.bean.pay.PayVoucherItem;
import com.vellalio.sdk.util.MResource;

import java.util.List;
import java.util.Locale;

public class PayVoucherAdapter extends RecyclerView.Adapter<PayVoucherAdapter.ViewHolder> {

    /**
     * Public and read on every bind, so replacing or changing it needs an adapter refresh to stay
     * in step with getItemCount.
     */
    public List<PayVoucherItem> list;
    private final Callback callback;

    /**
     * Order amount compared against each voucher's minimum; it is fixed for the adapter's life.
     */
    private final double orderMoney;
    /**
     * Starts at 0, so the first row shows as checked until changed, provided that voucher is
     * usable.
     */
    private int checkedPosition = 0;

    public PayVoucherAdapter(List<PayVoucherItem> list, double orderMoney, Callback callback) {
        this.orderMoney = orderMoney;
        this.list = list;
        this.callback = callback;
    }

    /**
     * Only stores the index; the tick moves when rows are next bound, so the adapter has to be
     * refreshed afterwards for the change to show.
     */
    public void setCheckedPosition(int position) {
        this.checkedPosition = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout id is looked up by name through MResource rather than taken from a generated
        // constant.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "vellalio_layout_item_pay_voucher"), null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Copy of position that the click listener below captures.
        final int pot = position;
        final PayVoucherItem item = list.get(position);

        holder.voucherNameView.setText(item.name);
        holder.voucherMoneyView.setText(item.money + "");
        // A minimum of zero shows the fixed no-minimum text; otherwise the minimum is formatted as
        // an integer into the spend-at-least label.
        if (item.minMoney == 0) {
            holder.voucherConditionView.setText("无门槛");
        } else {
            holder.voucherConditionView.setText(String.format(Locale.getDefault(), "满%d元可用", item.minMoney));
        }
        holder.voucherGameType.setText(item.gameName);

        // Usable when the order reaches the minimum, equal amounts included: an order of 50
        // enables a voucher with minimum 30 or 50, while one with minimum 100 is disabled and
        // drawn with the unavailable backgrounds.
        if (orderMoney >= item.minMoney) {
            holder.itemView.setEnabled(true);
            holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "vellalio_bg_pay_voucher_left_exist"));
            holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherRightBgView.getContext(), "drawable", "vellalio_bg_pay_voucher_right_exist"));
            if (checkedPosition == position) {
                holder.voucherCheckedView.setVisibility(View.VISIBLE);
            } else {
                holder.voucherCheckedView.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isChecked is true when the tapped row is already the checked one, so the
                    // caller can treat the tap as a deselect; checkedPosition is read at tap time,
                    // not at bind time.
                    callback.callback(item, pot, checkedPosition == pot);
                }
            });
        } else {
            holder.itemView.setEnabled(false);
            holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "vellalio_bg_pay_voucher_left_not_exist"));
            holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherRightBgView.getContext(), "drawable", "vellalio_bg_pay_voucher_right_not_exist"));
            // Unusable rows never show the tick, even when checkedPosition points at them.
            holder.voucherCheckedView.setVisibility(View.INVISIBLE);
        }

        // The end time is inserted as text in front of the expiry suffix.
        holder.voucherExpireTimeView.setText(String.format("%s前到期", item.endTime));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's child views once when the holder is created, so binding does no view
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView voucherLeftBgView;
        ImageView voucherRightBgView;
        TextView voucherMoneyView;
        TextView voucherConditionView;
        TextView voucherNameView;
        TextView voucherGameType;
        TextView voucherExpireTimeView;
        ImageView voucherCheckedView;

        public ViewHolder(View itemView) {
            super(itemView);
            voucherLeftBgView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_voucher_item_left_bg"));
            voucherRightBgView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_voucher_item_right_bg"));
            voucherMoneyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_voucher_money"));
            voucherConditionView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_voucher_condition"));
            voucherNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_voucher_name"));
            voucherGameType = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_voucher_game_type"));
            voucherExpireTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_voucher_expire_time"));
            voucherCheckedView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_voucher_checked"));
        }
    }


    /**
     * Receives the tapped voucher, its adapter position and whether it was the checked row.
     */
    public interface Callback {
        void callback(PayVoucherItem currentVoucher, int position, boolean isChecked);
    }

}

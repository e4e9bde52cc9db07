/*
 * Binds MyVoucherItem entries to voucher cards in a RecyclerView. The type string given at
 * construction picks the expiry text and background drawables for every card. The layout, view ids
 * and drawables are all resolved by name through MResource.getIdByName. onCreateViewHolder
 * inflates one card, and ViewHolder caches its child views once. onBindViewHolder then fills them
 * from the item at that position and resets the collapsible details section to closed.
 */
package com.vellalio.sdk.ui.voucher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellalio.sdk.bean.voucher.MyVoucherItem;
import com.vellalio.sdk.util.MResource;

import java.util.List;
import java.util.Locale;

public class MyVoucherAdapter extends RecyclerView.Adapter<MyVoucherAdapter.ViewHolder> {

    /**
     * Held by reference, not copied: the owning fragments clear and refill this same instance,
     * then call notifyDataSetChanged so the cards match it.
     */
    public List<MyVoucherItem> list;
    /**
     * Expected to be "1", "2" or "3"; any other value falls through the switch in
     * onBindViewHolder, so the expiry text and backgrounds keep whatever the inflated layout
     * defines.
     */
    private final String type;

    public MyVoucherAdapter(List<MyVoucherItem> list, String type) {
        this.list = list;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the card is created without a root to attach to and
        // LayoutInflater does not generate layout params from one.
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource
                .getIdByName(parent.getContext(), "layout", "vellalio_layout_item_my_voucher"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyVoucherItem item = list.get(position);
        holder.voucherNameView.setText(item.name);
        // String concatenation turns money into text before setText, so it is shown as a value and
        // never taken as a resource id.
        holder.voucherMoneyView.setText("" + item.money);
        // A minMoney of 0 shows the fixed no-threshold label; any other value is formatted in, so
        // minMoney 50 gives 满50元可用.
        if(item.minMoney == 0) {
            holder.voucherConditionView.setText("无门槛");
        } else {
            holder.voucherConditionView.setText(String.format(Locale.getDefault(), "满%d元可用", item.minMoney));
        }
        holder.voucherCodeView.setText("劵编号：" + item.code);

        holder.voucherGameType.setText("所属游戏：" + item.gameName);
        holder.voucherType.setText("所属游戏：" + item.gameName);
        // startTime and endTime must both be non-null, since length() is called on each; a value
        // of three characters or fewer counts as absent. For example, "ab" as the start gives the
        // placeholder even with a full end time, while two longer strings give "start~end".
        if(item.startTime.length() > 3 && item.endTime.length() > 3) {
            holder.voucherUseTimeView.setText(String.format("%s~%s", item.startTime, item.endTime));
        } else {
            holder.voucherUseTimeView.setText("暂无");
        }
        holder.voucherInstructionsView.setText(item.content);

        // For types "1" and "3" the expiry line uses endTime, with the suffixes 前到期 and 失效. For
        // "2" it uses useTime with 使用. Only "3" switches both halves to the not_exist drawables.
        switch (type) {
            case "1":
                holder.voucherExpireTimeView.setText(String.format("%s前到期", item.endTime));
                // The ids for both the left and right drawables are resolved with the left view's
                // context.
                holder.voucherLeftBgView.setBackgroundResource(MResource
                        .getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "vellalio_bg_voucher_left_exist"));
                holder.voucherRightBgView.setBackgroundResource(MResource
                        .getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "vellalio_bg_voucher_right_exist"));
                break;
            case "2":
                holder.voucherExpireTimeView.setText(String.format("%s使用", item.useTime));
                holder.voucherLeftBgView.setBackgroundResource(MResource
                        .getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "vellalio_bg_voucher_left_exist"));
                holder.voucherRightBgView.setBackgroundResource(MResource
                        .getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "vellalio_bg_voucher_right_exist"));
                break;
            case "3":
                holder.voucherExpireTimeView.setText(String.format("%s失效", item.endTime));
                holder.voucherLeftBgView.setBackgroundResource(MResource
                        .getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "vellalio_bg_voucher_left_not_exist"));
                holder.voucherRightBgView.setBackgroundResource(MResource
                        .getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "vellalio_bg_voucher_right_not_exist"));
                break;
            default:
                break;
        }

        // Every bind resets the card to collapsed, with a down arrow and hidden details, because a
        // recycled holder may still show the expanded state of the item it last displayed.
        holder.voucherArrowView.setImageResource(MResource.getIdByName(holder.llView.getContext(),
                "drawable", "vellalio_ic_arrow_down"));
        holder.llView.setVisibility(View.GONE);
        holder.strokeView.setVisibility(View.GONE);
        // Expanded state of the details section, toggled by the arrow
        boolean[] isSpread = {false};
        // The one-element array lets the anonymous listener change a flag captured in this bind
        // call. Each bind creates a new flag and a new listener, so a card that is bound again
        // always starts closed.
        holder.voucherArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag, then either opens the details (up arrow, llView and strokeView
                // visible) or closes them (down arrow, both gone).
                isSpread[0] =! isSpread[0];
                if(isSpread[0]) {
                    holder.voucherArrowView.setImageResource(MResource.getIdByName(v.getContext(),
                            "drawable", "vellalio_ic_arrow_up"));
                    holder.llView.setVisibility(View.VISIBLE);
                    holder.strokeView.setVisibility(View.VISIBLE);
                } else {
                    holder.voucherArrowView.setImageResource(MResource.getIdByName(v.getContext(),
                            "drawable", "vellalio_ic_arrow_down"));
                    holder.llView.setVisibility(View.GONE);
                    holder.strokeView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Resolves each child view of one card by id name once, at creation, so onBindViewHolder only
     * writes into the cached references.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView voucherLeftBgView;
        ImageView voucherRightBgView;

        TextView voucherMoneyView;
        TextView voucherConditionView;
        TextView voucherNameView;

        TextView voucherCodeView;
        TextView voucherGameType;
        TextView voucherType;
        TextView voucherUseTimeView;
        TextView voucherExpireTimeView;
        TextView remainingQuantityView;
        TextView voucherInstructionsView;
        TextView voucherReceiveView;

        ImageView voucherArrowView;

        /**
         * strokeView and llView together make up the details section that voucherArrowView opens
         * and closes.
         */
        ImageView strokeView;
        LinearLayout llView;
        public ViewHolder(View itemView) {
            super(itemView);

            voucherLeftBgView = itemView.findViewById(MResource
                    .getIdByName(itemView.getContext(), "id", "vellalio_voucher_item_left_bg"));
            voucherRightBgView = itemView.findViewById(MResource
                    .getIdByName(itemView.getContext(), "id", "vellalio_voucher_item_right_bg"));

            voucherMoneyView = itemView.findViewById(MResource
                    .getIdByName(itemView.getContext(), "id", "vellalio_voucher_money"));
            voucherConditionView = itemView.findViewById(MResource
                    .getIdByName(itemView.getContext(), "id", "vellalio_voucher_condition"));
            voucherNameView = itemView.findViewById(MResource
                    .getIdByName(itemView.getContext(), "id", "vellalio_voucher_name"));

            voucherCodeView = itemView.findViewById(MResource
                    .getIdByName(itemView.getContext(), "id", "vellalio_voucher_code"));
            voucherGameType = itemView.findViewById(MResource
                    .getIdByName(itemView.getContext(), "id", "vellalio_voucher_game_type"));
            voucherType = itemView.findViewById(MResource
                    .getIdByName(itemView.getContext(), "id", "vellalio_voucher_type"));
            voucherUseTimeView = itemView.findViewById(MResource
                    .getIdByName(itemView.getContext(), "id", "vellalio_voucher_use_time"));
            voucherExpireTimeView = itemView.findViewById(MResource
                    .getIdByName(itemView.getContext(), "id", "vellalio_voucher_expire_time"));
            remainingQuantityView = itemView.findViewById(MResource
                    .getIdByName(itemView.getContext(), "id", "vellalio_voucher_remaining_quantity"));
            voucherInstructionsView = itemView.findViewById(MResource
                    .getIdByName(itemView.getContext(), "id", "vellalio_voucher_instructions"));
            voucherReceiveView = itemView.findViewById(MResource
                    .getIdByName(itemView.getContext(), "id", "vellalio_voucher_receive"));

            voucherArrowView = itemView.findViewById(MResource
                    .getIdByName(itemView.getContext(), "id", "vellalio_voucher_arrow"));

            strokeView = itemView.findViewById(MResource
                    .getIdByName(itemView.getContext(), "id", "vellalio_stroke"));

            llView = itemView.findViewById(MResource
                    .getIdByName(itemView.getContext(), "id", "vellalio_ll"));
        }
    }

    /**
     * Package-private, so it can only be implemented or referenced from code in this package.
     */
    interface Callback {
        void callback(MyVoucherItem item);
    }
}

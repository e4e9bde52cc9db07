/*
 * Shows consumption records in a RecyclerView list, one rounded card per CoinConsumeInfo.
 * onCreateViewHolder inflates the row and paints the container's rounded background once per
 * holder. onBindViewHolder then fills amount, payment type and time, normalizing the first two,
 * and clears all three when the item at that position is null.
 */
package com.ixtero.sdk.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.CoinConsumeInfo;

/**
 * 消费记录列表适配器
 */
public class CoinConsumeAdapter extends BaseRecyclerAdapter<CoinConsumeInfo, CoinConsumeAdapter.CoinConsumeViewHolder> {

    public CoinConsumeAdapter() {
    }

    @NonNull
    @Override
    public CoinConsumeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes.coinConsumeItem, parent, false);
        // The 10dp rounded card background is set at creation, so it is built once per holder and
        // not on every bind.
        view.findViewById(ResourceIds.IdRes.itemContainer).setBackground(DrawableUtil.createRoundRect(parent.getResources().getColor(ResourceIds.ColorRes.cardBackground), DeviceInfo.dpToPx(10)));
        return new CoinConsumeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CoinConsumeViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        CoinConsumeInfo item = getDataAtIndex(position);
        // Only a LinearLayout parent's params carry the margin here. The first row gets 20dp and
        // every other row gets 0. The 0 must be written back because a recycled holder may have
        // been row 0 before.
        if (holder.getContainer().getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.getContainer().getLayoutParams();
            lp.topMargin = position == 0 ? DeviceInfo.dpToPx(20) : 0;
            holder.getContainer().setLayoutParams(lp);
        }
        if (item != null) {
            // The amount is shown as a debit: "12" becomes "-12" while "-12" stays as is, and a
            // null or empty amount shows empty text.
            holder.getAmountText().setText(!TextUtils.isEmpty(item.getMoneyObtain()) ? !item.getMoneyObtain().startsWith("-") ? String.format("-%s", item.getMoneyObtain()) : item.getMoneyObtain() : "");
            // The payment type gets the suffix 支付 unless it already ends with it, so "余额" becomes
            // "余额支付" and "余额支付" is left alone; null or empty shows nothing.
            holder.getPayTypeText().setText(!TextUtils.isEmpty(item.getPayType()) ? !item.getPayType().endsWith("支付") ? String.format("%s支付", item.getPayType()) : item.getPayType() : "");
            holder.getTimeText().setText(!TextUtils.isEmpty(item.getTime()) ? item.getTime() : "");
        } else {
            // For a null item every field is cleared, so a recycled row shows none of the previous
            // record's text.
            holder.getAmountText().setText("");
            holder.getPayTypeText().setText("");
            holder.getTimeText().setText("");

        }
    }

    /**
     * Caches the row's container and three text views, looked up once by resource id when the
     * holder is built.
     */
    public static class CoinConsumeViewHolder extends RecyclerView.ViewHolder {

        public final View container;
        public final TextView amountText;
        public final TextView payTypeText;
        public final TextView timeText;

        public CoinConsumeViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(ResourceIds.IdRes.itemContainer);
            amountText = itemView.findViewById(ResourceIds.IdRes.amountText);
            payTypeText = itemView.findViewById(ResourceIds.IdRes.payTypeText);
            timeText = itemView.findViewById(ResourceIds.IdRes.timeText);
        }

        private View getContainer() {
            return container;
        }

        private TextView getAmountText() {
            return amountText;
        }

        private TextView getPayTypeText() {
            return payTypeText;
        }

        private TextView getTimeText() {
            return timeText;
        }
    }

}

/*
 * Shows RedTiXianRecordInfo withdrawal records in withdraw_record_item rows and lets the user
 * retry the ones whose status is 0. onBindViewHolder fills the applied amount and application
 * time, then picks the amount view's text by status code: an underlined, colored retry link for 0,
 * withdrawn for 1 and failed for 2. The retry link's click passes the record to the listener from
 * setListener. Statuses 1 and 2 remove any handler that a reused row still held.
 */
package com.ixtero.sdk.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.RedTiXianRecordInfo;

public class WithdrawStatusAdapter extends BaseRecyclerAdapter<RedTiXianRecordInfo, WithdrawStatusAdapter.WithdrawRecordViewHolder> {

    /**
     * Read when a retry link is clicked; while it is null, the click does nothing.
     */
    public OnRetryListener listener;

    @NonNull
    @Override
    public WithdrawRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.layout.withdraw_record_item, parent, false);
        return new WithdrawRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WithdrawStatusAdapter.WithdrawRecordViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RedTiXianRecordInfo recordInfo = getDataAtIndex(position);
        if (recordInfo != null) {
            // A null or empty applied amount shows as empty.
            holder.getTitleText().setText(!TextUtils.isEmpty(recordInfo.getApplyMoney()) ? recordInfo.getApplyMoney() : "");
            // The application time is shown through %s; a null time prints as "null".
            holder.getStatusText().setText(String.format("%s", recordInfo.getApplicationTime()));

            // Status 0 is the only case with a retry link: createUnderlinedColoredText styles
            // "重新发起>" (resubmit) with retryColor and an underline across its whole length.
            if (recordInfo.getStatus() == 0) {
                holder.getAmountText().setText(createUnderlinedColoredText("重新发起>", holder.itemView.getResources().getColor(ResourceIds.color.retryColor)));
                holder.getAmountText().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getListener() != null) {
                            getListener().onRetry(recordInfo);
                        }
                    }
                });
            } else if (recordInfo.getStatus() == 1) {
                holder.getAmountText().setText("已提现");
                // Clearing the handler stops a reused row that last showed a retry link from still
                // calling onRetry.
                holder.getAmountText().setOnClickListener(null);
            } else if (recordInfo.getStatus() == 2) {
                holder.getAmountText().setText("失败");
                holder.getAmountText().setOnClickListener(null);
            }
        } else {
            // A null record blanks all three texts.
            holder.getTitleText().setText("");
            holder.getAmountText().setText("");
            holder.getStatusText().setText("");
        }
    }

    /**
     * Wraps the text in a SpannableString carrying an underline span and a foreground color span,
     * each set from index 0 to the string's length so that every character gets both styles.
     */
    @NonNull
    public final SpannableString createUnderlinedColoredText(String text, int color) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(
                new UnderlineSpan(),
                0,
                spannableString.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        spannableString.setSpan(
                new ForegroundColorSpan(color),
                0,
                spannableString.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        return spannableString;
    }

    /**
     * Caches the row's views: secondaryView holds the amount, amountView the status word or retry
     * link, and statusView the application time.
     */
    public static class WithdrawRecordViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView amountText;
        public final TextView statusText;

        public WithdrawRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ResourceIds.id.secondaryView);
            amountText = itemView.findViewById(ResourceIds.id.amountView);
            statusText = itemView.findViewById(ResourceIds.id.statusView);
        }

        public TextView getTitleText() {
            return titleText;
        }

        public TextView getStatusText() {
            return statusText;
        }

        public TextView getAmountText() {
            return amountText;
        }
    }

    /**
     * Receives the record whose retry link was tapped, as captured at bind time.
     */
    public interface OnRetryListener {
        void onRetry(RedTiXianRecordInfo info);
    }

    public void setListener(WithdrawStatusAdapter.OnRetryListener listener) {
        this.listener = listener;
    }

    public WithdrawStatusAdapter.OnRetryListener getListener() {
        return listener;
    }
}

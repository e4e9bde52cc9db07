package com.ixtero.sdk.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.ixtero.sdk.common.entity.SubAccountInfo;

/** Sub-account rows whose long press hands the row's sub-account on (the rename of the account screen). */
public class ClickableSubAccountAdapter extends SubAccountAdapter {
    private OnItemClickListener clickListener;

    public void setClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull SubAccountHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Captured at bind time; each rebind installs a new listener with the row's current data.
        final SubAccountInfo info = getDataAtIndex(position);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener is read at press time, so one set after binding still takes effect.
                if (clickListener != null) {
                    clickListener.onItemClick(info);
                }
                // Returning true consumes the long press even without a listener, so no click
                // follows it.
                return true;
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(SubAccountInfo data);
    }
}

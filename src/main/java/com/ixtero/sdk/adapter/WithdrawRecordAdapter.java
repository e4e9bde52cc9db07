/*
 * Shows RedTiXianAppRecordInfo withdrawal records in withdraw_record_item rows: the applied
 * amount, the application time and a status word. onCreateViewHolder inflates the row and builds
 * the holder, which caches three TextViews. onBindViewHolder fills them for the entry at each
 * position, and a null entry clears them. No click handling is attached to these rows.
 */
package com.ixtero.sdk.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.RedTiXianAppRecordInfo;

public class WithdrawRecordAdapter extends BaseRecyclerAdapter<RedTiXianAppRecordInfo, WithdrawRecordAdapter.RecordViewHolder> {

    @NonNull
    @Override
    public WithdrawRecordAdapter.RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.layout.withdraw_record_item, parent, false);

        // 10 dp converted to pixels, used as both the width and height of the first transparent
        // shape.
        int pixel = DeviceInfo.dpToPx(10.0F);

        RecordViewHolder holder = new RecordViewHolder(view);

        Drawable selectBackground = new GradientDrawable();
        ((GradientDrawable) selectBackground).setColor(Color.parseColor("#00000000"));
        ((GradientDrawable) selectBackground).setSize(pixel, pixel);

        // Transparent shape whose width is -1, which GradientDrawable treats as having no
        // intrinsic width, and whose height is 8 dp.
        Drawable unselectBackground = new GradientDrawable();
        ((GradientDrawable) unselectBackground).setColor(Color.parseColor("#00000000"));
        ((GradientDrawable) unselectBackground).setSize(-1, DeviceInfo.dpToPx(8.0F));

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull WithdrawRecordAdapter.RecordViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RedTiXianAppRecordInfo data = getDataAtIndex(position);

        if (data != null) {
            // A null or empty applied amount shows as empty.
            holder.getTitleText().setText(!TextUtils.isEmpty(data.getApplyMoney()) ? data.getApplyMoney() : "");
            // %s turns the application time into text; String.format prints a null time as "null".
            holder.getStatusText().setText(String.format("%s", data.getApplicationTime()));

            // A status string of "3" shows as withdrawn and anything else, including a null status,
            // as failed.
            if ("3".equals(data.getStatus()))
                holder.getAmountText().setText("已提现");
            else
                holder.getAmountText().setText("失败");
        } else {
            holder.getTitleText().setText("");
            holder.getAmountText().setText("");
            holder.getStatusText().setText("");
        }
    }

    /**
     * Caches the title, amount and status views of one row by id.
     */
    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView amountText;
        public final TextView statusText;

        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            // The views are filled by role, not by id name: amountView shows the status word and
            // statusView shows the application time.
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

    public void setCallback(RecordCallback callback) {
    }

    public interface RecordCallback {
    }
}

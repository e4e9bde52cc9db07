package com.ixtero.sdk.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.entity.SubAccountInfo;

/** Sub-account rows: the nickname; one that may not be played (status other than 1) is greyed. */
public class SubAccountAdapter extends BaseRecyclerAdapter<SubAccountInfo, SubAccountAdapter.SubAccountHolder> {

    @NonNull
    @Override
    public SubAccountHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is the TextView itself, which SubAccountHolder relies on.
        TextView row = new TextView(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(44)));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(DeviceInfo.dpToPx(12), 0, DeviceInfo.dpToPx(12), 0);
        // Each row gets its own rounded background of 6dp radius.
        row.setBackground(DrawableUtil.createRoundRect(Color.parseColor("#F2F2F2"), DeviceInfo.dpToPx(6)));
        return new SubAccountHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull SubAccountHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SubAccountInfo info = getDataAtIndex(position);
        holder.nameText.setText(info.getNickName());
        // Only status 1 is shown dark; every other value is grey, but the row still binds and can
        // be pressed.
        holder.nameText.setTextColor(info.getStatus() == 1 ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
    }

    @Override
    protected String getItemId(SubAccountInfo data) {
        // A row's identity is its alt id, not its position.
        return data.getAltId();
    }

    public static class SubAccountHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;

        public SubAccountHolder(@NonNull TextView itemView) {
            super(itemView);
            // nameText is the item view itself, so only a TextView can be passed in.
            nameText = itemView;
        }
    }
}

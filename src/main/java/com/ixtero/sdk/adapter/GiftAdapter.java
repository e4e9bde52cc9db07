/*
 * Lists gift packs as rounded cards with a name, a description, a remaining count and one action
 * button whose label and enabled state follow the gift's state. A caller registers a
 * GiftClickListener through setClickListener. Each bind attaches a click handler that forwards the
 * bound GiftInfo to whichever listener is set when the click happens. Descriptions are cut at
 * their last line break before display.
 */
package com.ixtero.sdk.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.GiftInfo;

/**
 * 礼包列表适配器
 */
public class GiftAdapter extends BaseRecyclerAdapter<GiftInfo, GiftAdapter.GiftViewHolder> {

    public interface GiftClickListener {
        void onGiftClick(GiftInfo giftInfo);
    }

    /**
     * This is read when the button is clicked, not when the row is bound, so setting it after
     * binding still takes effect; null makes clicks do nothing.
     */
    public GiftClickListener clickListener;

    public GiftAdapter() {

    }

    @NonNull
    @Override
    public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes.giftItem, parent, false);
        // The whole row and the action button each get a 10dp rounded background, once per created
        // holder.
        view.setBackground(DrawableUtil.createRoundRect(parent.getResources().getColor(ResourceIds.ColorRes.cardBackground), DeviceInfo.dpToPx(10)));
        view.findViewById(ResourceIds.IdRes.actionButton).setBackground(DrawableUtil.createRoundRect(parent.getResources().getColor(ResourceIds.ColorRes.accent), DeviceInfo.dpToPx(10)));
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GiftViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        GiftInfo item = getDataAtIndex(position);
        if (item != null) {
            holder.getNameText().setText(item.getGiftName() != null ? item.getGiftName() : "");
            // Only the text before the last newline is shown, so "Gold x10\nNote" displays "Gold
            // x10".
            holder.getDescText().setText(item.getGiftContent() != null ? removeLastCharacter(item.getGiftContent()) : "");
            // The count goes in through %s, so a remain of 5 reads 剩余5份; state 2 below replaces
            // this text.
            holder.getRemainText().setText(String.format("剩余%s份", item.getRemain()));
            // State 1 enables the button as 领取. State 2 enables it as 复制 and marks the gift
            // claimed in the remain line. State 3 disables it as 已领完. Any other value leaves the
            // button as the holder's previous bind set it.
            switch (item.getState()) {
                case 1:
                    holder.getActionButton().setEnabled(true);
                    holder.getActionButton().setText("领取");
                    break;
                case 2:
                    holder.getActionButton().setEnabled(true);
                    holder.getActionButton().setText("复制");
                    holder.getRemainText().setText(Html.fromHtml("<font color='#FC8F29'>已领取</font>"));
                    break;
                case 3:
                    holder.getActionButton().setEnabled(false);
                    holder.getActionButton().setText("已领完");
                    break;
            }
            // A fresh listener per bind captures this item, so a recycled button reports the gift
            // it currently shows.
            holder.getActionButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onGiftClick(item);
                    }

                }
            });
        } else {
            holder.getNameText().setText("");
            holder.getDescText().setText("");
            holder.getRemainText().setText("");
            holder.getActionButton().setText("");
            // Dropping the listener keeps a blank row from reporting a stale gift.
            holder.getActionButton().setOnClickListener(null);
        }
    }

    // 去掉最后一个换行符及其后的内容
    public final String removeLastCharacter(String text) {
        // Cuts only at the last newline: "a\nb\nc" gives "a\nb", and "abc" is returned unchanged.
        // The text must be non-null, which the caller checks.
        int index = text.lastIndexOf("\n");
        if (index >= 0) {
            return text.substring(0, index);
        }
        return text;
    }

    @Override
    public String getItemId(GiftInfo data) {
        // A row's identity is the gift's id, supplied to the base adapter through this override.
        return data.getId();
    }

    public void setClickListener(GiftClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static class GiftViewHolder extends RecyclerView.ViewHolder {

        public final TextView actionButton;
        public final TextView nameText;
        public final TextView descText;
        public final TextView remainText;

        public GiftViewHolder(View itemView) {
            super(itemView);
            actionButton = itemView.findViewById(ResourceIds.IdRes.actionButton);
            nameText = itemView.findViewById(ResourceIds.IdRes.nameText);
            descText = itemView.findViewById(ResourceIds.IdRes.contentText);
            remainText = itemView.findViewById(ResourceIds.IdRes.remainText);
        }


        private TextView getNameText() {
            return nameText;
        }

        private TextView getDescText() {
            return descText;
        }

        private TextView getRemainText() {
            return remainText;
        }

        private TextView getActionButton() {
            return actionButton;
        }
    }

}

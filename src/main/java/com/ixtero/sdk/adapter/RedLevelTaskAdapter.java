/*
 * Binds RedLevelTaskInfo entries to task_item rows, showing a reward amount, an end-time line, a
 * title and an action button driven by the entry's state. The row is built as in the
 * level-or-power adapter, but here the entry's type decides how the title is laid out. Type 1
 * hides the end-time line and shows the description. Type 2 shows the line and picks either the
 * description or a money range, depending on the reward type. Tapping a claimable button (state 1)
 * passes the entry to the listener given to setListener.
 */
package com.ixtero.sdk.adapter;

import android.text.TextUtils;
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
import com.ixtero.sdk.common.entity.RedLevelTaskInfo;

public class RedLevelTaskAdapter extends BaseRecyclerAdapter<RedLevelTaskInfo, RedLevelTaskAdapter.RedLevelTaskViewHolder> {

    public RedLevelTaskAdapter.OnRedLevelTaskClickListener listener;

    @NonNull
    @Override
    public RedLevelTaskAdapter.RedLevelTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.layout.task_item, parent, false);
        // Starting background for the view the holder keeps as the button; each bind with state 0
        // to 3 replaces it.
        View primaryView = view.findViewById(ResourceIds.id.primaryView);
        primaryView.setBackground(DrawableUtil.createRoundRect(parent.getResources().getColor(ResourceIds.color.cardBackground),
                DeviceInfo.dpToPx(10.0F)));
        return new RedLevelTaskAdapter.RedLevelTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RedLevelTaskAdapter.RedLevelTaskViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RedLevelTaskInfo info = getDataAtIndex(position);

        if (info != null) {
            // Set for every non-null entry before the type switch: a money value of 20 shows as
            // "+20元", and null shows nothing.
            holder.getRewardText().setText(info.getMoney() != null ? String.format("+%s元", info.getMoney()) : "");

            // The literal string "null" is treated like a missing end time and blanks the line.
            if ("null".equals(info.getEndTime()) || TextUtils.isEmpty(info.getEndTime()))
                holder.getDescriptionText().setText("");
            else
                holder.getDescriptionText().setText(String.format("%s", info.getEndTime()));

            // Type 1 sets the end-time line GONE right after filling it, so only the title shows.
            // Type 2 makes the line VISIBLE again, which matters when a row that held a type 1
            // entry is reused. Any other type leaves the title and the line's visibility
            // untouched.
            switch (info.getType()) {
                case 1:
                    holder.getDescriptionText().setVisibility(View.GONE);
                    holder.getTitleText().setText(info.getDesc());
                    break;
                case 2:
                    holder.getDescriptionText().setVisibility(View.VISIBLE);
                    // "0" shows the title; any other value, or none, shows the range, for example
                    // 10-50.
                    if ("0".equals(info.getRedType()))
                        holder.getTitleText().setText(info.getDesc());
                    else
                        holder.getTitleText().setText(String.format("%s-%s", info.getMoneyStart(), info.getMoneyEnd()));
                    break;
            }

            // 0 not completed, 1 claimable, 2 completed, 3 expired; only state 1 enables the
            // button and draws it in the card color.
            switch (info.getState()) {
                case 0:
                    holder.getButton().setBackground(DrawableUtil.createRoundRect(holder.getButton().getResources().getColor(ResourceIds.color.disabledColor),
                            DeviceInfo.dpToPx(10.0F)));
                    holder.getButton().setEnabled(false);
                    holder.getButton().setText("未完成");
                    break;
                case 1:
                    holder.getButton().setBackground(DrawableUtil.createRoundRect(holder.getButton().getResources().getColor(ResourceIds.color.cardBackground),
                            DeviceInfo.dpToPx(10.0F)));
                    holder.getButton().setEnabled(true);
                    holder.getButton().setText("可领取");
                    // Captures this bind's info; the listener is looked up at click time, and a
                    // null listener makes the click do nothing.
                    holder.getButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getListener() != null) {
                                getListener().onTaskClick(info);
                            }
                        }
                    });
                    break;
                case 2:
                    holder.getButton().setBackground(DrawableUtil.createRoundRect(holder.getButton().getResources().getColor(ResourceIds.color.disabledColor),
                            DeviceInfo.dpToPx(10.0F)));
                    holder.getButton().setEnabled(false);
                    holder.getButton().setText("已完成");
                    break;
                case 3:
                    holder.getButton().setBackground(DrawableUtil.createRoundRect(holder.getButton().getResources().getColor(ResourceIds.color.disabledColor),
                            DeviceInfo.dpToPx(10.0F)));
                    holder.getButton().setEnabled(false);
                    holder.getButton().setText("已过期");
                    break;
            }

        } else {
            // With no entry, all texts are cleared and the button's click handler is removed; the
            // end-time line's visibility keeps whatever the last bind set.
            holder.getRewardText().setText("");
            holder.getTitleText().setText("");
            holder.getDescriptionText().setText("");
            holder.getButton().setText("");
            holder.getButton().setOnClickListener(null);
        }
    }

    /**
     * Caches the row's four TextViews by id when the row is created.
     */
    public static class RedLevelTaskViewHolder extends RecyclerView.ViewHolder {
        public final TextView rewardText;
        public final TextView descriptionText;
        public final TextView titleText;
        public final TextView button;

        public RedLevelTaskViewHolder(@NonNull View itemView) {
            super(itemView);
            // secondaryView is the reward, quaternaryView the end time, tertiaryView the title and
            // primaryView the button.
            rewardText = itemView.findViewById(ResourceIds.id.secondaryView);
            descriptionText = itemView.findViewById(ResourceIds.id.quaternaryView);
            titleText = itemView.findViewById(ResourceIds.id.tertiaryView);
            button = itemView.findViewById(ResourceIds.id.primaryView);
        }

        public TextView getRewardText() {
            return rewardText;
        }

        public TextView getDescriptionText() {
            return descriptionText;
        }

        public TextView getTitleText() {
            return titleText;
        }

        public TextView getButton() {
            return button;
        }
    }

    /**
     * Called with the bound entry when a claimable button is tapped.
     */
    public interface OnRedLevelTaskClickListener {
        void onTaskClick(RedLevelTaskInfo task);
    }

    public void setListener(RedLevelTaskAdapter.OnRedLevelTaskClickListener listener) {
        this.listener = listener;
    }

    public RedLevelTaskAdapter.OnRedLevelTaskClickListener getListener() {
        return listener;
    }
}

/*
 * Binds RedPowerTaskInfo entries to task_item rows with an end-time line, a reward and title
 * chosen by reward type, and an action button whose look follows the entry's state.
 * onCreateViewHolder inflates the row and rounds the button's background, the holder caches four
 * TextViews, and onBindViewHolder fills them for the entry at each position. Only state 1 makes
 * the button clickable, and its click hands the bound entry to the listener registered through
 * setListener.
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
import com.ixtero.sdk.common.entity.RedPowerTaskInfo;

public class RedPowerTaskAdapter extends BaseRecyclerAdapter<RedPowerTaskInfo, RedPowerTaskAdapter.RedPowerTaskViewHolder> {

    /**
     * While this is null, clicks on a claimable button do nothing.
     */
    public RedPowerTaskAdapter.OnRedPowerTaskClickListener listener;

    @NonNull
    @Override
    public RedPowerTaskAdapter.RedPowerTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.layout.task_item, parent, false);
        // Gives the button its initial rounded card background with a 10 dp radius; binds with
        // state 0 to 3 overwrite it.
        View primaryView = view.findViewById(ResourceIds.id.primaryView);
        primaryView.setBackground(DrawableUtil.createRoundRect(parent.getResources().getColor(ResourceIds.color.cardBackground),
                DeviceInfo.dpToPx(10.0F)));
        return new RedPowerTaskAdapter.RedPowerTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RedPowerTaskAdapter.RedPowerTaskViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RedPowerTaskInfo info = getDataAtIndex(position);

        if (info != null) {
            // A null, empty or literal "null" end time blanks the line; other values are shown as
            // they are.
            if ("null".equals(info.getEndTime()) || TextUtils.isEmpty(info.getEndTime()))
                holder.getDescriptionText().setText("");
            else
                holder.getDescriptionText().setText(String.format("%s", info.getEndTime()));

            // With any other reward type, or with none, both the reward text and the title keep what the
            // reused row showed.
            switch (info.getRedType() == null ? "" : info.getRedType()) {
                // Fixed amount: money 8 shows "+8元", and null shows nothing; in both reward cases
                // the title is the description.
                case "0":
                    holder.getRewardText().setText(info.getMoney() != null ? String.format("+%s元", info.getMoney()) : "");
                    holder.getTitleText().setText(info.getDesc());
                    break;
                case "1":
                    // Range: start 2 and end 6 show "2元-6元".
                    holder.getRewardText().setText(String.format("%s元-%s元", info.getMoneyStart(), info.getMoneyEnd()));
                    holder.getTitleText().setText(info.getDesc());
                    break;
            }

            // 0 not completed, 1 claimable, 2 completed, 3 expired; only state 1 enables the
            // button and uses the card color.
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
                    // Captures this bind's info and reads the listener only when clicked.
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
            // A null entry clears every text and removes the button's click handler so that a
            // reused row reports nothing.
            holder.getRewardText().setText("");
            holder.getTitleText().setText("");
            holder.getDescriptionText().setText("");
            holder.getButton().setText("");
            holder.getButton().setOnClickListener(null);
        }
    }

    /**
     * Caches the row's four TextViews by id once per created row.
     */
    public static class RedPowerTaskViewHolder extends RecyclerView.ViewHolder {
        public final TextView button;
        public final TextView rewardText;
        public final TextView titleText;
        public final TextView descriptionText;

        public RedPowerTaskViewHolder(@NonNull View itemView) {
            super(itemView);
            // primaryView is the button, secondaryView the reward, tertiaryView the title and
            // quaternaryView the end time.
            button = itemView.findViewById(ResourceIds.id.primaryView);
            rewardText = itemView.findViewById(ResourceIds.id.secondaryView);
            titleText = itemView.findViewById(ResourceIds.id.tertiaryView);
            descriptionText = itemView.findViewById(ResourceIds.id.quaternaryView);
        }

        public TextView getDescriptionText() {
            return descriptionText;
        }

        public TextView getRewardText() {
            return rewardText;
        }

        public TextView getTitleText() {
            return titleText;
        }

        public TextView getButton() {
            return button;
        }
    }

    /**
     * Receives the bound entry when a claimable button is tapped.
     */
    public interface OnRedPowerTaskClickListener {
        void onTaskClick(RedPowerTaskInfo task);
    }

    public void setListener(RedPowerTaskAdapter.OnRedPowerTaskClickListener listener) {
        this.listener = listener;
    }

    public RedPowerTaskAdapter.OnRedPowerTaskClickListener getListener() {
        return listener;
    }
}

/*
 * Binds RedLevelOrPowerTaskInfo entries to rows of the task_item layout in a RecyclerView, filling
 * a title, an end-time line, a reward amount and an action button for each row. onCreateViewHolder
 * inflates a row and gives its primaryView a rounded card background, the holder caches four
 * TextViews by id, and onBindViewHolder fills them from the entry at the bound position. The
 * button's look and enabled state follow the entry's state code. Only a claimable entry (state 1)
 * gets a click handler, which forwards the entry to the listener set through setListener. The
 * listener is read at click time, so setting it after binding still takes effect.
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
import com.ixtero.sdk.common.entity.RedLevelOrPowerTaskInfo;

public class RedLevelOrPowerTaskAdapter extends BaseRecyclerAdapter<RedLevelOrPowerTaskInfo, RedLevelOrPowerTaskAdapter.LevelTaskViewHolder> {

    /**
     * Read through getListener when a claimable button is clicked; while it is null, those clicks
     * do nothing.
     */
    public RedLevelOrPowerTaskAdapter.OnLevelTaskClickListener listener;

    @NonNull
    @Override
    public RedLevelOrPowerTaskAdapter.LevelTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.layout.task_item, parent, false);
        // primaryView is the view the holder later keeps as the action button, so this is its
        // starting background; a bind with state 0 to 3 replaces it with a disabled-colored or
        // card-colored round rect of the same 10 dp radius.
        View primaryView = view.findViewById(ResourceIds.id.primaryView);
        primaryView.setBackground(DrawableUtil.createRoundRect(parent.getResources().getColor(ResourceIds.color.cardBackground),
                DeviceInfo.dpToPx(10.0F)));
        return new RedLevelOrPowerTaskAdapter.LevelTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RedLevelOrPowerTaskAdapter.LevelTaskViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // getDataAtIndex may yield null, which the else branch handles by blanking the row.
        RedLevelOrPowerTaskInfo info = getDataAtIndex(position);

        if (info != null) {
            holder.getTitleText().setText(info.getDesc());

            // An end time that is null, empty or the literal text "null" blanks the description
            // line; any other value is shown unchanged, since the %s format adds nothing to a
            // string.
            if ("null".equals(info.getEndTime()) || TextUtils.isEmpty(info.getEndTime()))
                holder.getDescriptionText().setText("");
            else
                holder.getDescriptionText().setText(String.format("%s", info.getEndTime()));

            // A reward type other than "0" or "1" leaves the reward text as the previous row put it,
            // because this switch has no default and nothing clears it first. A null reward type is
            // treated the same way.
            switch (info.getRedType() == null ? "" : info.getRedType()) {
                case "0":
                    // Fixed reward: a money value of 5 shows as "+5元"; a missing value shows
                    // nothing.
                    holder.getRewardText().setText(info.getMoney() != null ? String.format("+%s元", info.getMoney()) : "");
                    break;
                case "1":
                    // Range reward: start 1 and end 5 show as "1元-5元"; String.format prints a null
                    // bound as "null".
                    holder.getRewardText().setText(String.format("%s元-%s元", info.getMoneyStart(), info.getMoneyEnd()));
                    break;
            }

            // State codes map to button text: 0 not completed, 1 claimable, 2 completed, 3
            // expired. Only 1 enables the button and draws it in the card color; the others use
            // the disabled color. A code outside 0 to 3 leaves the button as the previous bind set
            // it.
            switch (info.getState()) {
                case 0:
                    holder.getActionButton().setBackground(DrawableUtil.createRoundRect(holder.getActionButton().getResources().getColor(ResourceIds.color.disabledColor),
                            DeviceInfo.dpToPx(10.0F)));
                    holder.getActionButton().setEnabled(false);
                    holder.getActionButton().setText("未完成");
                    break;
                case 1:
                    holder.getActionButton().setBackground(DrawableUtil.createRoundRect(holder.getActionButton().getResources().getColor(ResourceIds.color.cardBackground),
                            DeviceInfo.dpToPx(10.0F)));
                    holder.getActionButton().setEnabled(true);
                    holder.getActionButton().setText("可领取");
                    // The anonymous listener captures this bind's info, so a click reports the
                    // entry that was bound to the row at that time.
                    holder.getActionButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getListener() != null) {
                                getListener().onTaskClick(info);
                            }
                        }
                    });
                    break;
                case 2:
                    holder.getActionButton().setBackground(DrawableUtil.createRoundRect(holder.getActionButton().getResources().getColor(ResourceIds.color.disabledColor),
                            DeviceInfo.dpToPx(10.0F)));
                    holder.getActionButton().setEnabled(false);
                    holder.getActionButton().setText("已完成");
                    break;
                case 3:
                    holder.getActionButton().setBackground(DrawableUtil.createRoundRect(holder.getActionButton().getResources().getColor(ResourceIds.color.disabledColor),
                            DeviceInfo.dpToPx(10.0F)));
                    holder.getActionButton().setEnabled(false);
                    holder.getActionButton().setText("已过期");
                    break;
            }

        } else {
            // A null entry blanks every text and detaches the button's click handler, so a reused
            // row cannot report an earlier entry.
            holder.getRewardText().setText("");
            holder.getTitleText().setText("");
            holder.getDescriptionText().setText("");
            holder.getActionButton().setText("");
            holder.getActionButton().setOnClickListener(null);
        }
    }

    /**
     * Holds the four TextViews of one task_item row, looked up once when the row is created so
     * that binding does not search the view tree again.
     */
    public static class LevelTaskViewHolder extends RecyclerView.ViewHolder {
        public final TextView rewardText;
        public final TextView titleText;
        public final TextView descriptionText;
        public final TextView actionButton;

        public LevelTaskViewHolder(@NonNull View itemView) {
            super(itemView);
            // secondaryView holds the reward, tertiaryView the title, quaternaryView the end time
            // and primaryView the action button; the other two task adapters use the same mapping.
            rewardText = itemView.findViewById(ResourceIds.id.secondaryView);
            titleText = itemView.findViewById(ResourceIds.id.tertiaryView);
            descriptionText = itemView.findViewById(ResourceIds.id.quaternaryView);
            actionButton = itemView.findViewById(ResourceIds.id.primaryView);
        }

        public TextView getRewardText() {
            return rewardText;
        }

        public TextView getDescriptionText() {
            return descriptionText;
        }

        public TextView getActionButton() {
            return actionButton;
        }

        public TextView getTitleText() {
            return titleText;
        }
    }

    /**
     * Receives the bound entry when the user taps a claimable row's button.
     */
    public interface OnLevelTaskClickListener {
        void onTaskClick(RedLevelOrPowerTaskInfo task);
    }

    public void setListener(RedLevelOrPowerTaskAdapter.OnLevelTaskClickListener listener) {
        this.listener = listener;
    }

    public RedLevelOrPowerTaskAdapter.OnLevelTaskClickListener getListener() {
        return listener;
    }
}

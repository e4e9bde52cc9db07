/*
 * Shows game notices as a list of rounded cards, each with a title and a time line. The holder is
 * inflated from the notice row layout and gets its card background once. Binding fills the two
 * text views from the GameNoticeInfo at that position and gives only the first row a 20dp top
 * margin.
 */
package com.ixtero.sdk.adapter;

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
import com.ixtero.sdk.common.entity.GameNoticeInfo;

/**
 * 游戏公告列表适配器
 */
public class GameNoticeAdapter extends BaseRecyclerAdapter<GameNoticeInfo, GameNoticeAdapter.GameNoticeViewHolder> {

    public GameNoticeAdapter() {
    }

    @NonNull
    @Override
    public GameNoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes.gameNoticeItem, parent, false);
        view.findViewById(ResourceIds.IdRes.itemContainer).setBackground(DrawableUtil.createRoundRect(parent.getResources().getColor(ResourceIds.ColorRes.cardBackground), DeviceInfo.dpToPx(10)));
        return new GameNoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GameNoticeViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        GameNoticeInfo item = getDataAtIndex(position);
        // The margin is reset to 0 for other rows because a recycled holder may still carry the
        // 20dp from an earlier first-row bind. Params other than LinearLayout's are left
        // untouched.
        if (holder.getContainer().getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.getContainer().getLayoutParams();
            lp.topMargin = position == 0 ? DeviceInfo.dpToPx(20) : 0;
            holder.getContainer().setLayoutParams(lp);
        }
        if (item != null) {
            holder.getTitleText().setText(item.getTitle());
            // The lower text view shows the notice's time string as given.
            holder.getContentText().setText(item.getTime());
        } else {
            // For a null item both texts are cleared, so no stale notice remains on a reused row.
            holder.getTitleText().setText("");
            holder.getContentText().setText("");
        }
    }

    public static class GameNoticeViewHolder extends RecyclerView.ViewHolder {

        public final View container;
        public final TextView titleText;
        public final TextView contentText;

        public GameNoticeViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(ResourceIds.IdRes.itemContainer);
            titleText = itemView.findViewById(ResourceIds.IdRes.titleText);
            // contentText is the view with the timeText id, which is why binding puts the time
            // into it.
            contentText = itemView.findViewById(ResourceIds.IdRes.timeText);
        }

        private View getContainer() {
            return container;
        }

        private TextView getTitleText() {
            return titleText;
        }

        private TextView getContentText() {
            return contentText;
        }
    }

}

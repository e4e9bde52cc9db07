/*
 * Lists UserInfo entries as rounded rows showing each user's name and reports taps on a row's icon
 * to a listener. onCreateViewHolder inflates user_item and sets a 6 dp rounded background, and the
 * holder caches the name and icon views. onBindViewHolder fills the name and attaches an icon
 * click handler that passes the bound position and user to the listener set through setListener.
 */
package com.ixtero.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.user.UserInfo;

public class UserListAdapter extends BaseRecyclerAdapter<UserInfo, UserListAdapter.UserViewHolder> {

    public OnUserClickListener listener;

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.layout.user_item, parent, false);
        // The background does not depend on the entry, so it is set once per created row instead
        // of on every bind.
        view.setBackground(DrawableUtil.createRoundRect(parent.getResources().getColor(ResourceIds.color.userItemBackground), DeviceInfo.dpToPx(6.0F)));
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        UserInfo userInfo = getDataAtIndex(position);
        // The entry is used without a null check; a null user name shows as empty.
        holder.getNameText().setText(userInfo.getUserName() != null ? userInfo.getUserName() : "");
        // The handler captures position and userInfo as they were at this bind; the listener is
        // fetched at click time and may be null.
        holder.getIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onUserClick(position, userInfo);
                }
            }
        });
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final ImageView iconView;


        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(ResourceIds.id.nameView);
            iconView = itemView.findViewById(ResourceIds.id.iconView);
        }

        public TextView getNameText() {
            return nameText;
        }

        public ImageView getIconView() {
            return iconView;
        }
    }

    /**
     * Receives the position and user captured when the row was bound.
     */
    public interface OnUserClickListener {
        void onUserClick(int position, UserInfo user);
    }

    public void setListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    public OnUserClickListener getListener() {
        return listener;
    }
}

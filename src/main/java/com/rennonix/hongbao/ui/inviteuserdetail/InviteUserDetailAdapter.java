/*
 * Adapts a list of invite records to rows that show the invited user's name, registration time and
 * role level. Each row's views are found once in ViewHolder and filled on every bind from the item
 * at that position.
 */
package com.rennonix.hongbao.ui.inviteuserdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.hongbao.bean.response.InviteItem;
import com.rennonix.hongbao.utils.ResourceUtil;

import java.util.List;

public class InviteUserDetailAdapter extends RecyclerView.Adapter<InviteUserDetailAdapter.ViewHolder> {

    /**
     * The caller's list is held as is, not copied, so changes made through the caller's reference
     * appear here once the adapter is notified.
     */
    public List<InviteItem> list;

    public InviteUserDetailAdapter(List<InviteItem> inviteItems) {
        list = inviteItems;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayout(parent.getContext(), "hongbao_layout_item_invite_user_detail"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InviteItem itemBean = list.get(position);
        holder.gameUserName.setText(itemBean.userName);
        holder.timeView.setText(itemBean.regTime);
        // The level is printed with a 级 suffix, so a roleLevel of 12 shows as "12级".
        holder.levelView.setText(String.format("%s级", itemBean.roleLevel));
    }

    @Override
    public int getItemCount() {
        // The count is read from the list on each call, so it matches the rows only if every
        // change to the list is followed by a notify call.
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView gameUserName;
        TextView timeView;
        TextView levelView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            gameUserName = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "gameUserName"));
            levelView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "levelView"));
            timeView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "timeView"));
        }
    }

}

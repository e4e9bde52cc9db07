/*
 * Renders each KuGouMemberInfo as a read-only card showing a title, a description and a receive
 * time. onCreateViewHolder inflates each row and gives it a rounded background built in code. The
 * holder looks up its three text views once. onBindViewHolder refills them on every bind from the
 * item at that position, and clears them all when that item is null.
 */
package com.ixtero.sdk.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.KuGouMemberInfo;

public class ClaimTimeAdapter extends BaseRecyclerAdapter<KuGouMemberInfo, ClaimTimeAdapter.ClaimTimeViewHolder> {

	/**
	 * The member's id string is what this adapter reports as the item id, so two members with the
	 * same id report the same identity.
	 */
	@Override
	public String getItemId(KuGouMemberInfo data) {
		return data.getId();
	}

	@Override
	public ClaimTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes.item_kugou_member_claimed, parent, false);
		view.setBackground(DrawableUtil.createRoundRect(parent.getResources().getColor(ResourceIds.ColorRes.item_background), DeviceInfo.dpToPx(10)));
		return new ClaimTimeViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ClaimTimeViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		KuGouMemberInfo info = getDataAtIndex(position);
		if (info != null) {
			ClaimTimeViewHolder.getTitleView(holder).setText(info.getTitle() != null ? info.getTitle() : "");
			ClaimTimeViewHolder.getContentView(holder).setText(info.getDescribe() != null ? info.getDescribe() : "");
			// The time line appears only when receiveTime is non-empty. Both null and "" leave the
			// view blank, so the prefix label is never shown on its own.
			ClaimTimeViewHolder.getTimeView(holder).setText(!TextUtils.isEmpty(info.getReceiveTime()) ? String.format("领取时间：%s", info.getReceiveTime()) : "");
		} else {
			// Every field is reset because a recycled holder would otherwise keep showing the
			// previous member's text.
			ClaimTimeViewHolder.getTitleView(holder).setText("");
			ClaimTimeViewHolder.getContentView(holder).setText("");
			ClaimTimeViewHolder.getTimeView(holder).setText("");
		}
	}

	public static class ClaimTimeViewHolder extends RecyclerView.ViewHolder {

		public final TextView titleView;
		public final TextView contentView;
		public final TextView timeView;

		public ClaimTimeViewHolder(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(ResourceIds.IdRes.tv_title);
			contentView = itemView.findViewById(ResourceIds.IdRes.tv_content);
			timeView = itemView.findViewById(ResourceIds.IdRes.tv_time);
		}

		public static TextView getTimeView(ClaimTimeViewHolder viewHolder) {
			return viewHolder.timeView;
		}

		public static TextView getContentView(ClaimTimeViewHolder viewHolder) {
			return viewHolder.contentView;
		}

		public static TextView getTitleView(ClaimTimeViewHolder viewHolder) {
			return viewHolder.titleView;
		}

	}

}

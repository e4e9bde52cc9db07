/*
 * Displays GameRebateInfo cards with a title, a description and an action button, and forwards
 * button taps to a RebateClickListener. onCreateViewHolder gives the inner container and the
 * button rounded shapes. onBindViewHolder fills the text, adjusts the first row's top margin and
 * attaches a click handler that captures the bound item. The listener is read when the tap
 * happens, not at bind time, so calling setListener later also affects rows already on screen.
 */
package com.ixtero.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.GameRebateInfo;

public class GameRebateAdapter extends BaseRecyclerAdapter<GameRebateInfo, GameRebateAdapter.GameRebateViewHolder> {

	/**
	 * Null until setListener is called; taps are ignored while it is null.
	 */
	public RebateClickListener mRebateClickListener;

	@Override
	public GameRebateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes.item_game_rebate, parent, false);
		view.findViewById(ResourceIds.IdRes.layout_container).setBackground(DrawableUtil.createRoundRect(parent.getResources().getColor(ResourceIds.ColorRes.item_background), DeviceInfo.dpToPx(10)));
		view.findViewById(ResourceIds.IdRes.btn_action).setBackground(DrawableUtil.createRoundRect(parent.getResources().getColor(ResourceIds.ColorRes.primary), DeviceInfo.dpToPx(10)));
		return new GameRebateViewHolder(view);
	}

	@Override
	public void onBindViewHolder(GameRebateViewHolder holder, final int position) {
		super.onBindViewHolder(holder, position);
		final GameRebateInfo info = getDataAtIndex(position);

		// The margin is changed only when the container's params are LinearLayout.LayoutParams;
		// any other params are left as laid out.
		if (GameRebateViewHolder.getContainer(holder).getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) GameRebateViewHolder.getContainer(holder).getLayoutParams();
			// Both branches assign the margin. Without this, a recycled view that once sat at
			// position 0 would keep its 22.5dp top gap at other positions.
			layoutParams.topMargin = position == 0 ? DeviceInfo.dpToPx(22.5f) : 0;
			GameRebateViewHolder.getContainer(holder).setLayoutParams(layoutParams);
		}

		if (info != null) {
			GameRebateViewHolder.getTitleView(holder).setText(info.getFanLiName() != null ? info.getFanLiName() : "");
			// The description is shown without the text after its last newline. For example,
			// "a\nb\nc" is shown as "a\nb".
			GameRebateViewHolder.getContentView(holder).setText(info.getFanLiTxt() != null ? stripLastLine(info.getFanLiTxt()) : "");

			// The handler captures the info from this bind. The next bind of this holder replaces
			// it, so a tap always reports the item currently shown.
			GameRebateViewHolder.getActionView(holder).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getListener() != null) {
						getListener().onItemClick(info);
					}
				}
			});
		} else {
			GameRebateViewHolder.getTitleView(holder).setText("");
			GameRebateViewHolder.getContentView(holder).setText("");
			GameRebateViewHolder.getActionView(holder).setText("");
			// Removing the handler stops an empty row from reporting the item it showed before.
			GameRebateViewHolder.getActionView(holder).setOnClickListener(null);
		}
	}

	/**
	 * Cuts the text at its last "\n". Text with no newline is returned whole, and "abc\n" becomes
	 * "abc". Calling it with null throws, so bind checks for null before calling it.
	 */
	public final String stripLastLine(String text) {
		int lastIndex = text.lastIndexOf("\n");
		return lastIndex >= 0 ? text.substring(0, lastIndex) : text;
	}

	public void setListener(RebateClickListener listener) {
		mRebateClickListener = listener;
	}

	private RebateClickListener getListener() {
		return mRebateClickListener;
	}

	public static class GameRebateViewHolder extends RecyclerView.ViewHolder {

		public final View container;
		public final TextView actionView;
		public final TextView titleView;
		public final TextView contentView;

		public GameRebateViewHolder(View itemView) {
			super(itemView);
			container = itemView.findViewById(ResourceIds.IdRes.layout_container);
			actionView = itemView.findViewById(ResourceIds.IdRes.btn_action);
			titleView = itemView.findViewById(ResourceIds.IdRes.tv_rebate_title);
			contentView = itemView.findViewById(ResourceIds.IdRes.tv_rebate_content);
		}

		public static View getContainer(GameRebateViewHolder viewHolder) {
			return viewHolder.container;
		}

		public static TextView getActionView(GameRebateViewHolder viewHolder) {
			return viewHolder.actionView;
		}

		public static TextView getTitleView(GameRebateViewHolder viewHolder) {
			return viewHolder.titleView;
		}

		public static TextView getContentView(GameRebateViewHolder viewHolder) {
			return viewHolder.contentView;
		}

	}

	public interface RebateClickListener {
		void onItemClick(GameRebateInfo info);
	}

}

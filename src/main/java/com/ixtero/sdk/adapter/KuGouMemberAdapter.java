/*
 * Lists KuGouMemberInfo entries, each with a title, a description and a claim button. The button's
 * label, color and enabled state follow the item's status. The button background is rebuilt on
 * every bind because its color depends on status; the row background is set once at creation. Taps
 * go to a ClaimListener, which is fetched through getListener at tap time.
 */
package com.ixtero.sdk.adapter;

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

public class KuGouMemberAdapter extends BaseRecyclerAdapter<KuGouMemberInfo, KuGouMemberAdapter.KuGouMemberViewHolder> {

	/**
	 * Null until setListener is called; taps do nothing while it is null.
	 */
	public ClaimListener mClaimListener;

	public void setListener(ClaimListener listener) {
		mClaimListener = listener;
	}

	@Override
	public String getItemId(KuGouMemberInfo data) {
		return data.getId();
	}

	@Override
	public KuGouMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes.item_kugou_member, parent, false);
		view.setBackground(DrawableUtil.createRoundRect(parent.getResources().getColor(ResourceIds.ColorRes.item_background), DeviceInfo.dpToPx(10)));
		return new KuGouMemberViewHolder(view);
	}

	@Override
	public void onBindViewHolder(KuGouMemberViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		final KuGouMemberInfo info = getDataAtIndex(position);
		if (info != null) {
			KuGouMemberViewHolder.getNameView(holder).setText(info.getTitle() != null ? info.getTitle() : "");
			KuGouMemberViewHolder.getDetailView(holder).setText(info.getDescribe() != null ? info.getDescribe() : "");

			// Status 1 enables the button with the primary color. Status 2 disables it with the
			// disabled color and its own label. Any other value falls through to the last branch,
			// so 0 and 3 both show the third label.
			int status = info.getStatus();
			if (status == 1) {
				KuGouMemberViewHolder.getButton(holder).setEnabled(true);
				KuGouMemberViewHolder.getButton(holder).setText("可领取");
				KuGouMemberViewHolder.getButton(holder).setBackground(DrawableUtil.createRoundRect(KuGouMemberViewHolder.getButton(holder).getResources().getColor(ResourceIds.ColorRes.primary), DeviceInfo.dpToPx(10)));
			} else if (status == 2) {
				KuGouMemberViewHolder.getButton(holder).setEnabled(false);
				KuGouMemberViewHolder.getButton(holder).setText("已领取");
				KuGouMemberViewHolder.getButton(holder).setBackground(DrawableUtil.createRoundRect(KuGouMemberViewHolder.getButton(holder).getResources().getColor(ResourceIds.ColorRes.disabled), DeviceInfo.dpToPx(10)));
			} else {
				KuGouMemberViewHolder.getButton(holder).setEnabled(false);
				KuGouMemberViewHolder.getButton(holder).setText("未达标");
				KuGouMemberViewHolder.getButton(holder).setBackground(DrawableUtil.createRoundRect(KuGouMemberViewHolder.getButton(holder).getResources().getColor(ResourceIds.ColorRes.disabled), DeviceInfo.dpToPx(10)));
			}

			// The handler is attached for every status. Touch taps reach it only while the button
			// is enabled, which in practice means status 1 rows.
			KuGouMemberViewHolder.getButton(holder).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getListener() != null) {
						getListener().onItemClick(info);
					}
				}
			});
		} else {
			// The text is cleared, the background is greyed and the handler is removed, so a
			// recycled row neither shows nor reports the previous member.
			KuGouMemberViewHolder.getNameView(holder).setText("");
			KuGouMemberViewHolder.getDetailView(holder).setText("");
			KuGouMemberViewHolder.getButton(holder).setText("");
			KuGouMemberViewHolder.getButton(holder).setBackground(DrawableUtil.createRoundRect(KuGouMemberViewHolder.getButton(holder).getResources().getColor(ResourceIds.ColorRes.disabled), DeviceInfo.dpToPx(10)));
			KuGouMemberViewHolder.getButton(holder).setOnClickListener(null);
		}
	}

	private ClaimListener getListener() {
		return mClaimListener;
	}

	public static class KuGouMemberViewHolder extends RecyclerView.ViewHolder {

		public final TextView button;
		public final TextView nameView;
		public final TextView detailView;

		public KuGouMemberViewHolder(View itemView) {
			super(itemView);
			button = itemView.findViewById(ResourceIds.IdRes.btn_action);
			nameView = itemView.findViewById(ResourceIds.IdRes.tv_title);
			detailView = itemView.findViewById(ResourceIds.IdRes.tv_content);
		}

		public static TextView getDetailView(KuGouMemberViewHolder viewHolder) {
			return viewHolder.detailView;
		}

		public static TextView getNameView(KuGouMemberViewHolder viewHolder) {
			return viewHolder.nameView;
		}

		public static TextView getButton(KuGouMemberViewHolder viewHolder) {
			return viewHolder.button;
		}
	}

	public interface ClaimListener {
		void onItemClick(KuGouMemberInfo info);
	}

}

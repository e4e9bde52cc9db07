/*
 * Lists FeatureInfo entries as cards with an optional remote icon, a name, a description and a
 * red-point badge. Glide loads icons asynchronously, and the icon view's tag decides whether a
 * finished load may still write to the row. On each bind, shouldShowRedPoint decides whether the
 * badge shows. It compares version strings from RedDotHelper against values stored in
 * RedPointStore, both reached through getInstance().
 */
package com.ixtero.sdk.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.RedPointStore;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.FeatureInfo;
import com.ixtero.sdk.common.entity.RedPointInfo;
import com.ixtero.sdk.config.RedDotHelper;

public class FeatureAdapter extends BaseRecyclerAdapter<FeatureInfo, FeatureAdapter.FeatureViewHolder> {

	@Override
	public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes.item_feature, parent, false);
		view.setBackground(DrawableUtil.createRoundRect(parent.getResources().getColor(ResourceIds.ColorRes.item_background), DeviceInfo.dpToPx(10)));
		// The same 10dp value rounds the badge's corners.
		int radius = DeviceInfo.dpToPx(10);
		// Of the eight values, only the second and fourth pairs carry the radius. As a result,
		// just two of the badge's corners are rounded and the other two stay square.
		float[] radii = new float[]{0, 0, radius, radius, 0, 0, radius, radius};
		view.findViewById(ResourceIds.IdRes.tv_red_point).setBackground(DrawableUtil.createRoundRadii(parent.getResources().getColor(ResourceIds.ColorRes.badge_background), radii));
		return new FeatureViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final FeatureViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		FeatureInfo info = getDataAtIndex(position);

		if (info != null) {
			if (!TextUtils.isEmpty(info.getIcon())) {
				FeatureViewHolder.getIconView(holder).setVisibility(View.VISIBLE);
				// The target writes only while the view's tag still names this URL, so a load that
				// ends after the holder is recycled is dropped. The application context
				// keeps the request from holding the activity.
				final String iconUrl = info.getIcon();
				FeatureViewHolder.getIconView(holder).setTag(iconUrl);
				// The old drawable is cleared before the load starts, so a recycled row does not
				// briefly show the previous feature's icon.
				FeatureViewHolder.getIconView(holder).setImageDrawable(null);
				Glide.with(holder.itemView.getContext().getApplicationContext()).load(iconUrl).into(new SimpleTarget<Drawable>() {
					@Override
					public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
						// A mismatch means the view was rebound, either to another URL or to no
						// icon. In that case the drawable is discarded.
						if (FeatureViewHolder.getIconView(holder) != null && iconUrl.equals(FeatureViewHolder.getIconView(holder).getTag())) {
							FeatureViewHolder.getIconView(holder).setImageDrawable(resource);
						}
					}

					@Override
					public void onLoadFailed(Drawable errorDrawable) {
						if (FeatureViewHolder.getIconView(holder) != null && iconUrl.equals(FeatureViewHolder.getIconView(holder).getTag())) {
							FeatureViewHolder.getIconView(holder).setImageDrawable(null);
							// On failure only this row is changed: the image is cleared and the
							// primary color fills the icon's background instead.
							FeatureViewHolder.getIconView(holder).setBackgroundColor(FeatureViewHolder.getIconView(holder).getResources().getColor(ResourceIds.ColorRes.primary));
						}
					}
				});
			} else {
				// With the tag set to null, any load still pending for this view fails its
				// equality check, because iconUrl.equals(null) is false.
				FeatureViewHolder.getIconView(holder).setTag(null);
				FeatureViewHolder.getIconView(holder).setVisibility(View.GONE);
			}

			FeatureViewHolder.getTitleView(holder).setText(info.getName() != null ? info.getName() : "");
			FeatureViewHolder.getDescView(holder).setText(info.getDescribe() != null ? info.getDescribe() : "");

			// The feature's moduleId is the key looked up in both RedDotHelper and RedPointStore.
			FeatureViewHolder.getRedPointView(holder).setVisibility(shouldShowRedPoint(info.getModuleId()) ? View.VISIBLE : View.GONE);
		} else {
			// Every field is reset so that a recycled row shows no stale icon, text or badge.
			FeatureViewHolder.getIconView(holder).setVisibility(View.VISIBLE);
			FeatureViewHolder.getIconView(holder).setTag(null);
			FeatureViewHolder.getIconView(holder).setImageDrawable(null);
			FeatureViewHolder.getTitleView(holder).setText("");
			FeatureViewHolder.getDescView(holder).setText("");
			FeatureViewHolder.getRedPointView(holder).setVisibility(View.GONE);
		}
	}

	/**
	 * 是否需要显示红点
	 */
	public final boolean shouldShowRedPoint(int id) {
		// Returns true only if every gate passes. First, the record under 999 must exist, have a
		// non-zero state and a version, and that version must differ from the value stored for its
		// module id. Then the record for id must exist, have state 1, carry id as its module id,
		// have a version, and that version must differ from its stored value.
		RedPointInfo globalRedPointInfo = RedDotHelper.getInstance().getRedPoint(999);
		if (globalRedPointInfo == null || globalRedPointInfo.getState() == 0 || TextUtils.isEmpty(globalRedPointInfo.getVersion())) {
			return false;
		}
		String globalValue = RedPointStore.getInstance().getRedPointValue(globalRedPointInfo.getModuleId());
		// An empty stored value counts as not matching. For example, version "3" with stored "3"
		// hides every badge, while stored "2" or nothing lets the check continue.
		if (!TextUtils.isEmpty(globalValue) && globalRedPointInfo.getVersion().equals(globalValue)) {
			return false;
		}

		RedPointInfo redPointInfo = RedDotHelper.getInstance().getRedPoint(id);
		// The id != moduleId test rejects a record whose module id does not match the id it was
		// looked up by.
		if (redPointInfo == null || redPointInfo.getState() != 1 || id != redPointInfo.getModuleId() || TextUtils.isEmpty(redPointInfo.getVersion())) {
			return false;
		}

		String value = RedPointStore.getInstance().getRedPointValue(redPointInfo.getModuleId());
		// The same version comparison applies per module. A stored value equal to the record's
		// version hides the badge, and a missing value keeps it.
		if (!TextUtils.isEmpty(value) && redPointInfo.getVersion().equals(value)) {
			return false;
		}

		return true;
	}

	public static class FeatureViewHolder extends RecyclerView.ViewHolder {

		public final ImageView iconView;
		public final TextView titleView;
		public final TextView descView;
		public final TextView redPointView;

		public FeatureViewHolder(View itemView) {
			super(itemView);
			iconView = itemView.findViewById(ResourceIds.IdRes.iv_icon);
			titleView = itemView.findViewById(ResourceIds.IdRes.tv_name);
			descView = itemView.findViewById(ResourceIds.IdRes.tv_content);
			redPointView = itemView.findViewById(ResourceIds.IdRes.tv_red_point);
		}

		public static TextView getRedPointView(FeatureViewHolder viewHolder) {
			return viewHolder.redPointView;
		}

		public static ImageView getIconView(FeatureViewHolder viewHolder) {
			return viewHolder.iconView;
		}

		public static TextView getTitleView(FeatureViewHolder viewHolder) {
			return viewHolder.titleView;
		}

		public static TextView getDescView(FeatureViewHolder viewHolder) {
			return viewHolder.descView;
		}

	}

}

/*
 * Shows read-only claim records, each with a description, a money amount and an insert time. The
 * holder looks up the three text views once. Binding copies the fields in and clears all three
 * when the item at that position is null.
 */
package com.ixtero.sdk.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.RedClaimRecordInfo;

public class RedClaimRecordAdapter extends BaseRecyclerAdapter<RedClaimRecordInfo, RedClaimRecordAdapter.RecordViewHolder> {

	@Override
	public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes.item_red_claim_record, parent, false);
		return new RecordViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecordViewHolder holder, final int position) {
		super.onBindViewHolder(holder, position);
		final RedClaimRecordInfo info = getDataAtIndex(position);
		if (info != null) {
			// Both a null and an empty description show as a blank title.
			RecordViewHolder.getTitleView(holder).setText(!TextUtils.isEmpty(info.getDesc()) ? info.getDesc() : "");
			RecordViewHolder.getAmountView(holder).setText(info.getMoney());
			// Both a null and an empty insert time show as a blank time.
			RecordViewHolder.getTimeView(holder).setText(!TextUtils.isEmpty(info.getInsertTime()) ? info.getInsertTime() : "");
		} else {
			// All three views are cleared so that a recycled row shows no previous record.
			RecordViewHolder.getTitleView(holder).setText("");
			RecordViewHolder.getTimeView(holder).setText("");
			RecordViewHolder.getAmountView(holder).setText("");
		}
	}

	public void setListener(RecordListener listener) {
	}

	public static class RecordViewHolder extends RecyclerView.ViewHolder {

		public final TextView titleView;
		public final TextView timeView;
		public final TextView amountView;

		public RecordViewHolder(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(ResourceIds.IdRes.tv_record_title);
			timeView = itemView.findViewById(ResourceIds.IdRes.tv_record_time);
			amountView = itemView.findViewById(ResourceIds.IdRes.tv_record_amount);
		}

		public static TextView getTitleView(RecordViewHolder viewHolder) {
			return viewHolder.titleView;
		}

		public static TextView getAmountView(RecordViewHolder viewHolder) {
			return viewHolder.amountView;
		}

		public static TextView getTimeView(RecordViewHolder viewHolder) {
			return viewHolder.timeView;
		}

	}

	public interface RecordListener {

	}

}

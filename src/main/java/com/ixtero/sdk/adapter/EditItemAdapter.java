/*
 * Shows a list of ConfigInfo options in which the checked option is highlighted, and a checked
 * custom option becomes an editable field. Highlighting works only through the item view's
 * selected state, drawn against the two-shape selector built in onCreateViewHolder. For a custom
 * option, a text watcher writes each edit straight back into that option's ConfigInfo.
 * getSelectedText reads the first checked item's name from the same data list, so it returns typed
 * text with no extra sync step.
 */
package com.ixtero.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.sdk.bean.ConfigInfo;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.container.ui.widget.TextWatcherEditText;
import com.ixtero.sdk.listener.SimpleTextWatcher;

import java.util.List;

public class EditItemAdapter extends BaseRecyclerAdapter<ConfigInfo, EditItemAdapter.EditViewHolder> {

	@Override
	public EditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes.item_edit_option, parent, false);
		// DrawableUtil.createSelector combines the two rounded shapes here. Binding switches
		// between them only by calling setSelected on the item view.
		view.setBackground(DrawableUtil.createSelector(
				DrawableUtil.createRoundRect(parent.getResources().getColor(ResourceIds.ColorRes.primary), DeviceInfo.dpToPx(15)),
				DrawableUtil.createRoundRect(parent.getResources().getColor(ResourceIds.ColorRes.option_normal), DeviceInfo.dpToPx(15))
		));
		return new EditViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final EditViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		final ConfigInfo item = getDataAtIndex(position);
		if (item != null) {
			// Listeners must be cleared first because the holder is reused. A watcher left over
			// from an earlier bind would write this row's text into another item's name.
			EditViewHolder.getInputView(holder).clearListeners();
			holder.itemView.setSelected(item.isChecked());
			EditViewHolder.getLabelView(holder).setTextColor(EditViewHolder.getLabelView(holder).getResources().getColor(item.isCustom() ? ResourceIds.ColorRes.text_custom : ResourceIds.ColorRes.text_normal));
			EditViewHolder.getLabelView(holder).setText(item.isCustom() ? "自定义" : (item.getName() != null ? item.getName() : ""));
			// The name is set before the new watcher is attached, so filling the field here does
			// not call setName.
			EditViewHolder.getInputView(holder).setText(item.getName() != null ? item.getName() : "");
			if (item.isCustom()) {
				// Only custom items get a watcher. Each text change replaces the item's name with
				// the field's full current text; for example, typing "a" then "b" leaves the name
				// as "ab".
				EditViewHolder.getInputView(holder).addTextChangedListener(new SimpleTextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						item.setName(String.valueOf(s));
					}
				});
			}
			// The input is shown only when the item is both checked and custom. In every other
			// case the label is shown and the input is hidden.
			if (item.isChecked()) {
				if (item.isCustom()) {
					EditViewHolder.getInputView(holder).setVisibility(View.VISIBLE);
					EditViewHolder.getLabelView(holder).setVisibility(View.GONE);
				} else {
					EditViewHolder.getLabelView(holder).setVisibility(View.VISIBLE);
					EditViewHolder.getInputView(holder).setVisibility(View.GONE);
				}
			} else {
				EditViewHolder.getLabelView(holder).setVisibility(View.VISIBLE);
				EditViewHolder.getInputView(holder).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Scans in list order and returns the name of the first checked item. Returns null when the
	 * list is null or empty, or when no item is checked.
	 */
	public String getSelectedText() {
		List<ConfigInfo> datas = getDatas();
		if (datas != null) {
			int count = datas.size();
			for (int i = 0; i < count; i++) {
				if (datas.get(i).isChecked()) {
					return datas.get(i).getName();
				}
			}
		}
		return null;
	}

	public static class EditViewHolder extends RecyclerView.ViewHolder {

		public final TextView labelView;
		public final TextWatcherEditText inputView;

		public EditViewHolder(View itemView) {
			super(itemView);
			labelView = itemView.findViewById(ResourceIds.IdRes.tv_option);
			inputView = itemView.findViewById(ResourceIds.IdRes.et_option_input);
		}

		public static TextWatcherEditText getInputView(EditViewHolder viewHolder) {
			return viewHolder.inputView;
		}

		public static TextView getLabelView(EditViewHolder viewHolder) {
			return viewHolder.labelView;
		}

	}

}

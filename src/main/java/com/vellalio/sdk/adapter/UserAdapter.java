/*
 * Adapter for the quick-login account list: prepare loads the accounts saved through UserManager,
 * and each row shows a username with a delete icon. Tapping the icon removes that account from
 * both the list and the stored logins, then redraws the list.
 */
package com.vellalio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.bean.account.UserEntity;
import com.vellalio.sdk.util.MResource;

public class UserAdapter extends SimpleDataAdapter<UserEntity> {

	public void prepare(Context context) {
		setData(UserManager.getInstance().getLoginUserList(context));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row is inflated only when none is recycled; otherwise the ViewHolder kept in the
		// row's tag is reused, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout",
					"vellalio_layout_userlogininfo_list_item"), parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final UserEntity pt = (UserEntity) getDataList().get(position);

		if (pt != null) {
			holder.setup(pt, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the first entry with a matching username; the break leaves the loop
					// at once, because going on with a for-each after remove could throw
					// ConcurrentModificationException.
					for (UserEntity ui : getDataList()) {
						if (ui.username.equals(pt.username)) {
							getDataList().remove(ui);
							UserManager.getInstance().deleteQuickUser(v.getContext(), ui.username);
							break;
						}
					}
					notifyDataSetChanged();
				}
			});
		}

		return convertView;
	}

	static class ViewHolder {
		TextView accountTv;
		ImageView deleteIv;

		ViewHolder(View convertView) {
			accountTv = (TextView) convertView.findViewById(MResource.getIdByName(convertView.getContext(), "id",
					"vellalio_id_userlogininfolv_tv_name"));
			deleteIv = (ImageView) convertView.findViewById(MResource.getIdByName(convertView.getContext(), "id",
					"vellalio_id_userlogininfolv_iv_delete"));
		}

		void setup(UserEntity account, View.OnClickListener listener) {
			accountTv.setText(account.username);
			deleteIv.setOnClickListener(listener);
		}
	}

}

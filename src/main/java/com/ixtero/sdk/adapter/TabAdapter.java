/*
 * Renders ResponseInfo entries as selectable tab rows by reusing that type's fields. The code is
 * used as a drawable resource id for the icon, the message as the label, success as the selected
 * flag, and total as the value reported for the selection. The label and check icon show selection
 * through setSelected. The holder installs their color list and selector drawable once, when it is
 * created. getSelectedIndex scans the same data list for the first selected entry.
 */
package com.ixtero.sdk.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.sdk.bean.ResponseInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;

import java.util.List;

public class TabAdapter extends BaseRecyclerAdapter<ResponseInfo, TabAdapter.TabViewHolder> {

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes.item_tab, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ResponseInfo info = getDataAtIndex(position);
        if (info != null) {
            // info.getCode() must be a valid drawable resource id, because Resources.getDrawable
            // throws NotFoundException for an unknown id.
            TabViewHolder.getIconView(holder).setImageDrawable(holder.itemView.getResources().getDrawable(info.getCode()));
            TabViewHolder.getLabelView(holder).setText(info.getMessage());
			// The label and the check icon both follow isSuccess, so their selected appearance
			// switches together.
			TabViewHolder.getLabelView(holder).setSelected(info.isSuccess());
            TabViewHolder.getCheckView(holder).setSelected(info.isSuccess());
            // Only the last row hides its divider. With three items, positions 0 and 1 show it and
            // position 2 hides it.
            TabViewHolder.getDividerView(holder).setVisibility(position != getItemCount() - 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns getTotal() of the first entry whose isSuccess is true, not its loop index. Returns
     * -1 when the list is null or empty, or when no entry is selected.
     */
    public int getSelectedIndex() {
        List<ResponseInfo> datas = getDatas();
        if (datas != null) {
            int count = datas.size();
            for (int i = 0; i < count; i++) {
                if (datas.get(i).isSuccess()) {
                    return datas.get(i).getTotal();
                }
            }
        }
        return -1;
    }

    public static class TabViewHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;
        public final TextView labelView;
        public final ImageView checkView;
        public final View dividerView;

        public TabViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(ResourceIds.IdRes.iv_tab_icon);
            labelView = itemView.findViewById(ResourceIds.IdRes.tv_tab_label);
            checkView = itemView.findViewById(ResourceIds.IdRes.iv_tab_check);
            dividerView = itemView.findViewById(ResourceIds.IdRes.tab_divider);

            // The colors and check drawable do not depend on the item, so they are installed once
            // per holder. Binding only flips the selected state.
            labelView.setTextColor(getSelectedColors());
            checkView.setImageDrawable(DrawableUtil.createSelector(itemView.getResources().getDrawable(ResourceIds.DrawableRes.ic_tab_checked), itemView.getResources().getDrawable(ResourceIds.DrawableRes.ic_tab_unchecked)));
        }

        public static ImageView getIconView(TabViewHolder viewHolder) {
            return viewHolder.iconView;
        }

        public static TextView getLabelView(TabViewHolder viewHolder) {
            return viewHolder.labelView;
        }

        public static ImageView getCheckView(TabViewHolder viewHolder) {
            return viewHolder.checkView;
        }

        public static View getDividerView(TabViewHolder viewHolder) {
            return viewHolder.dividerView;
        }

        /**
         * A new ColorStateList is built on each call. State sets are matched in order, so a
         * selected label takes the first color, and the empty set matches every other state and
         * gives the second.
         */
        public final ColorStateList getSelectedColors() {
            return new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_selected},
                            new int[]{}
                    },
                    new int[]{
                            //前一个是选中的，后一个是默认的
                            Color.parseColor("#FC8F2A"),
                            Color.parseColor("#DEDFDF")
                    }
            );
        }

    }

}

/*
 * Shows ResultInfo entries as a single-choice list: each row's label is the entry's data string,
 * and its container background marks whether it is the selected row. selectedPosition is the only
 * selection state. A tap stores the row's current adapter position there, redraws every row with
 * notifyDataSetChanged so the old and new selections swap backgrounds, and then passes the tapped
 * entry to the listener set through setListener.
 */
package com.ixtero.sdk.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.bean.ResultInfo;

public class SelectableItemAdapter extends BaseRecyclerAdapter<ResultInfo, SelectableItemAdapter.SelectableItemViewHolder> {

    /**
     * -1 matches no position, so every row starts with the unselected background until the first
     * tap.
     */
    public int selectedPosition = -1;
    public OnItemSelectedListener listener;

    @NonNull
    @Override
    public SelectableItemAdapter.SelectableItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.layout.selectable_item, parent, false);
        return new SelectableItemAdapter.SelectableItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectableItemAdapter.SelectableItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ResultInfo data = getDataAtIndex(position);

        if (data != null) {
            // An empty or null data string clears the label; the background is always reset.
            if (!TextUtils.isEmpty(data.getData())) {
                holder.getLabel().setText(data.getData() != null ? data.getData() : "");
            } else {
                holder.getLabel().setText("");
            }

            // The comparison uses the bound index, so the highlight stays with a position, not
            // with a particular entry, if the list contents change.
            if (position == selectedPosition) {
                holder.getContainer().setBackground(holder.getContainer().getResources().getDrawable(ResourceIds.drawable.selected_background));
            } else {
                holder.getContainer().setBackground(holder.getContainer().getResources().getDrawable(ResourceIds.drawable.unselected_background));
            }
        } else {
            holder.getLabel().setText("");
        }

        // Set on every bind, replacing the previous handler. getAdapterPosition is read at click
        // time, so the stored index is where the row is then, while data is the entry captured at
        // this bind.
        holder.itemView.setOnClickListener(v -> {
            int data_position = holder.getAdapterPosition();
            selectedPosition = data_position;
            // Rebinds all rows; this is what removes the old highlight, because the previously
            // selected index is not kept anywhere else.
            notifyDataSetChanged();
            if (getListener() != null) {
                getListener().onItemSelected(data);
            }
        });
    }

    /**
     * Non-static holder caching the label and its RelativeLayout container.
     */
    public class SelectableItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;
        public final RelativeLayout container;

        public SelectableItemViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(ResourceIds.id.labelView);
            container = itemView.findViewById(ResourceIds.id.containerView);
        }

        public TextView getLabel() {
            return label;
        }

        public RelativeLayout getContainer() {
            return container;
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(ResultInfo result);
    }

    public void setListener(SelectableItemAdapter.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public OnItemSelectedListener getListener() {
        return listener;
    }
}

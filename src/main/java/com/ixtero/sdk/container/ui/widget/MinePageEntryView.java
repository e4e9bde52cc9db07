/*
 * Shows a list of PageRequest entries as a four-column vertical grid, with each cell an icon over
 * a label. The adapter inflates the mineEntryItem layout and, when binding, uses the entry's page
 * number as a drawable resource id and its keyword as the label text. The item decoration uses
 * countRows and rowIndexOf to give the outer rows 20dp of vertical padding and the inner row edges
 * 7.5dp. Clicks reach the optional itemClickListener through onItemClicked.
 */
package com.ixtero.sdk.container.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.sdk.bean.PageRequest;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.ui.widget.container.ItemCollectionView;

import java.util.ArrayList;

public class MinePageEntryView extends ItemCollectionView<PageRequest, MinePageEntryView.EntryViewHolder> {

    /**
     * Serves as both the grid span count and the divisor for all row arithmetic, so changing it
     * keeps the two in step.
     */
    private static final int ROW_ITEM_COUNT = 4;

    public BaseRecyclerAdapter.OnItemClickListener<PageRequest> itemClickListener;

    public MinePageEntryView(Context context) {
        super(context);
    }

    @Override
    public BaseRecyclerAdapter<PageRequest, EntryViewHolder> createAdapter() {
        return new BaseRecyclerAdapter<PageRequest, EntryViewHolder>() {

            @Override
            public EntryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes.mineEntryItem, parent,
                        false);
                return new EntryViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(EntryViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                PageRequest data = getDataAtIndex(position);
                // A null entry leaves the recycled cell showing whatever it was last bound to.
                if (data != null) {
                    // getPageNo() must hold a drawable resource id here; any other number makes
                    // getDrawable throw.
                    EntryViewHolder.getIcon(holder).setImageDrawable(holder.itemView.getResources().getDrawable(data.getPageNo()));
                    EntryViewHolder.getLabel(holder).setText(data.getKeyword());
                }
            }
        };
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);
                int itemCount = state.getItemCount();
                int rowCount = countRows(itemCount);
                // With a single row, e.g. 3 items, every cell gets 20dp above and below.
                if (rowCount == 1) {
                    outRect.set(0, DeviceInfo.dpToPx(20), 0, DeviceInfo.dpToPx(20));
                } else {
                    // With two or more rows, the first row gets 20dp on top and 7.5dp below, the
                    // last row gets the reverse, and middle rows get 7.5dp on each side, so
                    // adjacent rows sit 15dp apart. E.g. 9 items make 3 rows, and position 5 falls
                    // in row 2, a middle row.
                    int rowIndex = rowIndexOf(position);
                    if (rowIndex == 1) {
                        outRect.set(0, DeviceInfo.dpToPx(20), 0, DeviceInfo.dpToPx(7.5f));
                    } else if (rowIndex == rowCount) {
                        outRect.set(0, DeviceInfo.dpToPx(7.5f), 0, DeviceInfo.dpToPx(20));
                    } else {
                        outRect.set(0, DeviceInfo.dpToPx(7.5f), 0, DeviceInfo.dpToPx(7.5f));
                    }
                }
            }
        };
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), ROW_ITEM_COUNT);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public void onItemClicked(int position, PageRequest data) {
        if (itemClickListener != null) {
            itemClickListener.onItemClicked(position, data);
        }
    }

    @Override
    public void setDatas(ArrayList<PageRequest> list) {
        super.setDatas(list);
    }

    /**
     * Ceiling division: 8 items give 2 rows, 9 give 2 + 1 = 3, and 0 items give 0.
     */
    public final int countRows(int itemCount) {
        int rows = itemCount / ROW_ITEM_COUNT + (itemCount % ROW_ITEM_COUNT > 0 ? 1 : 0);
        return rows;
    }

    /** Returns the 1-based row of the item at the given position. */
    public final int rowIndexOf(int position) {
        // Turns the 0-based position into a count and rounds up: position 3 gives 4/4 = 1, and
        // position 4 gives 5/4 + 1 = 2.
        int rowIndex = (position + 1) / ROW_ITEM_COUNT + ((position + 1) % ROW_ITEM_COUNT > 0 ? 1 : 0);
        return rowIndex;
    }

    /**
     * Replaces any earlier listener; null turns click forwarding off.
     */
    public void setItemClickListener(BaseRecyclerAdapter.OnItemClickListener<PageRequest> l) {
        this.itemClickListener = l;
    }

    public MinePageEntryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MinePageEntryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class EntryViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;

        /**
         * Views are looked up once per holder, so binding does no lookups. The item layout must
         * contain both ids, or findViewById yields null and binding fails.
         */
        public EntryViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(ResourceIds.IdRes.mineEntryIcon);
            label = itemView.findViewById(ResourceIds.IdRes.mineEntryLabel);
        }

        public static ImageView getIcon(EntryViewHolder holder) {
            return holder.icon;
        }

        public static TextView getLabel(EntryViewHolder holder) {
            return holder.label;
        }
    }

}

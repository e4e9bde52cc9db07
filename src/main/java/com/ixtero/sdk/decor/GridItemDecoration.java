/*
 * Adds spacing around the cells of a grid laid out by a GridLayoutManager. Every cell gets spacing
 * on its top and left. Cells in the last line along the scroll axis also get spacing on the far
 * edge in that direction. Cells whose position plus one is a multiple of the span count get
 * spacing on the other far edge.
 */
package com.ixtero.sdk.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    public final int verticalSpacing; // 上下间距
    public final int horizontalSpacing; // 左右间距

    public GridItemDecoration(int verticalSpacing, int horizontalSpacing) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Assumes the list uses a GridLayoutManager, because the cast throws for any other layout
        // manager.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int totalItemCount = layoutManager.getItemCount();
        // Holds the number of items in the last, incomplete line, and 0 when that line is full;
        // for example, 10 items over 3 spans give 1, so only position 9 passes the check below (9
        // > 10 - 1 - 1).
        int childCount = totalItemCount % layoutManager.getSpanCount();
        int itemPosition = parent.getChildAdapterPosition(view);

        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            // With a full last line, for example 9 items over 3 spans, positions above 9 - 3 - 1 =
            // 5 (that is, 6 to 8) get the bottom spacing.
            if ((childCount == 0 && itemPosition > totalItemCount - layoutManager.getSpanCount() - 1) || (childCount != 0 && itemPosition > totalItemCount - childCount - 1)) {
                outRect.bottom = verticalSpacing;
            }
            // Marks the last column: with 3 spans, positions 2, 5, 8 and so on get right spacing.
            if ((itemPosition + 1) % layoutManager.getSpanCount() == 0) {
                outRect.right = horizontalSpacing;
            }
            outRect.top = verticalSpacing;
            outRect.left = horizontalSpacing;
        } else {
            // In a horizontal grid the roles swap: the last line along the scroll gets right
            // spacing, and every span-count-th cell gets bottom spacing.
            if ((childCount == 0 && itemPosition > totalItemCount - layoutManager.getSpanCount() - 1) || (childCount != 0 && itemPosition > totalItemCount - childCount - 1)) {
                outRect.right = horizontalSpacing;
            }
            if ((itemPosition + 1) % layoutManager.getSpanCount() == 0) {
                outRect.bottom = verticalSpacing;
            }
            outRect.top = verticalSpacing;
            outRect.left = horizontalSpacing;
        }
    }
}

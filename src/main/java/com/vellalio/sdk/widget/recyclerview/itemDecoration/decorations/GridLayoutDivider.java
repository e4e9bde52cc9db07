package com.vellalio.sdk.widget.recyclerview.itemDecoration.decorations;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellalio.sdk.widget.recyclerview.itemDecoration.CheckUtil;
import com.vellalio.sdk.widget.recyclerview.itemDecoration.annotation.DecorationOrientType;
import com.vellalio.sdk.widget.recyclerview.itemDecoration.painter.base.IDividerPainter;

/**
 * Spaces and paints the gaps of a grid (a linear list is a grid of one span): dividers between
 * lines across the scroll direction, side dividers between spans, and optionally along the edges.
 */
public class GridLayoutDivider extends RecyclerView.ItemDecoration {
    private final Builder b;
    private final Paint paint = new Paint();

    private GridLayoutDivider(Builder builder) {
        b = builder;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // NO_POSITION (-1) for a view being removed or not yet bound, which gets no offsets.
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (position < 0) {
            return;
        }
        int span = spanCount(parent);
        int column = position % span;
        int line = position / span;
        // Items on the last line take the bottom edge divider in place of a between-lines gap.
        int lastLine = (count - 1) / span;
        int side = b.sideDividerThickness;
        // The side thickness is split so every cell loses the same width. With side 12 and 3
        // spans, edges on gives 12+4, 8+8, 4+12; edges off gives 0+8, 4+4, 8+0, and each inner gap
        // is 12.
        int before = b.drawLREdges ? side - column * side / span : column * side / span;
        int after = b.drawLREdges ? (column + 1) * side / span : side - (column + 1) * side / span;
        // Only the first line can get a leading edge, because gaps between lines come from the
        // upper item's bottom offset.
        int top = line == 0 ? (b.drawTopEdge ? b.dividerThickness : 0) : 0;
        int bottom = line == lastLine ? (b.drawBottomEdge ? b.dividerThickness : 0) : b.dividerThickness;
        // For horizontal scrolling the same values turn: line gaps go left and right, span gaps
        // top and bottom.
        if (b.orientation == RecyclerView.VERTICAL) {
            outRect.set(before, top, after, bottom);
        } else {
            outRect.set(top, before, bottom, after);
        }
    }

    @Override
    public void onDraw(@NonNull final Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Recomputed per child so the painted strips match the space reserved for it.
            getItemOffsets(offsets, child, parent, state);
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), btm = child.getBottom();
            boolean vertical = b.orientation == RecyclerView.VERTICAL;
            // Top and bottom strips span the child plus both side gaps, which fills the corners.
            // In a horizontal grid they are the span gaps, hence the side colour.
            painter(vertical ? b.dividerColor : b.sideDividerColor).drawDivider(canvas, r - l + offsets.left + offsets.right, offsets.top, l - offsets.left, t - offsets.top);
            painter(vertical ? b.dividerColor : b.sideDividerColor).drawDivider(canvas, r - l + offsets.left + offsets.right, offsets.bottom, l - offsets.left, btm);
            // Left and right strips cover only the child's height, because the corners are already
            // painted above.
            painter(vertical ? b.sideDividerColor : b.dividerColor).drawDivider(canvas, offsets.left, btm - t, l - offsets.left, t);
            painter(vertical ? b.sideDividerColor : b.dividerColor).drawDivider(canvas, offsets.right, btm - t, r, t);
        }
    }

    private IDividerPainter painter(final int color) {
        return new IDividerPainter() {
            @Override
            public void drawDivider(Canvas canvas, int width, int height, int left, int top) {
                // Zero-thickness strips are skipped. The shared Paint is recoloured before each
                // strip.
                if (width > 0 && height > 0) {
                    paint.setColor(color);
                    canvas.drawRect(left, top, left + width, top + height, paint);
                }
            }
        };
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any other layout manager counts as one span.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    public static class Builder {
        /**
         * Must match the layout manager's orientation, since it decides which offsets are line
         * gaps.
         */
        private int orientation = LinearLayoutManager.VERTICAL;
        private boolean drawTopEdge;
        private boolean drawBottomEdge;
        private boolean drawLREdges;
        /**
         * Colours default to 0, which paints fully transparent.
         */
        private int dividerColor;
        private int sideDividerColor;
        private int dividerThickness;
        private int sideDividerThickness;

        public Builder setOrientation(@DecorationOrientType int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder drawTopEdgeDivider(boolean draw) {
            drawTopEdge = draw;
            return this;
        }

        public Builder drawBottomEdgeDivider(boolean draw) {
            drawBottomEdge = draw;
            return this;
        }

        public Builder drawLREdgesDivider(boolean draw) {
            drawLREdges = draw;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public Builder setSideDividerColor(int color) {
            sideDividerColor = color;
            return this;
        }

        public Builder setDividerThickness(int thickness) {
            dividerThickness = CheckUtil.ensureNatural(thickness);
            return this;
        }

        public Builder setSideDividerThickness(int thickness) {
            sideDividerThickness = CheckUtil.ensureNatural(thickness);
            return this;
        }

        public GridLayoutDivider build() {
            return new GridLayoutDivider(this);
        }
    }
}

/*
 * Draws solid separators between RecyclerView items in a linear layout and reserves room for them.
 * The constructor fixes the orientation and fills an unset size or color (-1) with defaults in
 * initPaint. getItemOffsets adds dividerSize after each item: below it in vertical lists and to
 * its right in horizontal ones. onDraw then paints a bar in that gap for every attached child,
 * through drawHorizontal or drawVertical. A Drawable in divider, when one is set, is drawn into
 * the same bounds before the painted rect.
 */
package com.ixtero.sdk.decor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.core.SdkFacade;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    public Paint paint;
    public Drawable divider;
    /**
     * -1 stands for the default here, and initPaint replaces it, so after construction the field
     * holds a real pixel size.
     */
    public int dividerSize = -1;
    /**
     * As an ARGB int, -1 is opaque white, so asking for white gets the default color instead.
     */
    public int dividerColor = -1;

    public final int orientation;

    public DividerDecoration(int orientation, int dividerSize, int dividerColor) {
        // Only the two LinearLayoutManager orientations are accepted; any other value throws
        // before any field is set.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }

        this.orientation = orientation;

        this.dividerSize = dividerSize;
        this.dividerColor = dividerColor;

        // Runs in the constructor so paint exists before the first draw.
        initPaint();
    }

    public final void initPaint() {
        if (dividerColor == -1) {
            dividerColor = ContextCompat.getColor(SdkFacade.getContext(), ResourceIds.color.divider);
        }
        if (dividerSize == -1) {
            // The default is one dp converted to pixels for the current screen density.
            dividerSize = DeviceInfo.dpToPx(1.0F);
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 画横线, 这里的parent其实是显示在屏幕显示的这个list
     */
    public final void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        // The bar spans the list's content width, between the left and right padding.
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just past the child's bottom margin, inside the gap getItemOffsets reserved;
            // for example, bottom 200, margin 8 and size 3 give a bar from 208 to 211.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            // initPaint always sets paint, so the rect is drawn even when a drawable is present,
            // on top of it.
            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }

        }

    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets the offset, the last one included.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }

    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The super call comes first; the bars are drawn after it.
        super.onDraw(canvas, parent, state);

        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(canvas, parent);
        } else {
            drawVertical(canvas, parent);
        }
    }


    /**
     * 画竖线, 这里的parent其实是显示在屏幕显示的这个list
     */
    public final void drawVertical(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        // Each vertical bar spans the full content height between the top and bottom padding.
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors drawHorizontal: the bar starts past the right margin and is dividerSize
            // wide.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }


}

package com.pelvodex.paymentpay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages side by side, each as wide as this view. snapToScreen scrolls to a page (an index past
 * either end goes to the nearest page) and a horizontal drag snaps to the page that shows most; the
 * listener hears each change of page.
 */
public class ScrollLayout extends ViewGroup {

    private final Scroller scroller;
    private final int touchSlop;
    private int curScreen;
    private float downX, downY, lastX;
    private OnScreenChangeListener listener;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getCurScreen() {
        return curScreen;
    }

    public void setOnScreenChangeListener(OnScreenChangeListener listener) {
        this.listener = listener;
    }

    public void snapToScreen(int whichScreen) {
        // Clamps to a real page: with 3 pages, 5 becomes 2 and -1 becomes 0. With no pages it
        // becomes 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int delta = whichScreen * getWidth() - getScrollX();
        // Duration in milliseconds equals the distance in pixels, so a whole 720 px page takes 720
        // ms.
        int duration = Math.abs(delta);
        if (delta != 0) {
            scroller.startScroll(getScrollX(), 0, delta, 0, duration);
            invalidate();
        }
        // The listener hears only a change of page index, and refreshCurrentData is always false
        // from here.
        if (whichScreen != curScreen) {
            curScreen = whichScreen;
            if (listener != null) {
                listener.onScreenChange(curScreen, getWidth(), false, duration);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is forced to exactly this view's size, so each page is one full screen.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i spans i*width to (i+1)*width. At 720 px, child 2 spans 1440 to 2160.
            child.layout(i * width, 0, (i + 1) * width, b - t);
        }
        // Jumps to the current page only when no snap is animating, so a relayout mid-scroll
        // leaves the animation running.
        if (scroller.isFinished()) {
            scrollTo(curScreen * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset turns false once the snap ends. Until then, postInvalidate keeps the
        // frames coming.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            // Takes over only a drag past the touch slop that is more horizontal than vertical.
            // Taps and vertical scrolls stay with the children.
            return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running snap so the drag can take over.
                scroller.abortAnimation();
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
                // A finger moving left scrolls right. The result is held between the first and
                // last page.
                int x = Math.max(0, Math.min(maxX, getScrollX() + (int) (lastX - ev.getX())));
                scrollTo(x, 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Before layout the width is 0, and dividing by it would throw.
                if (getWidth() > 0) {
                    // Adding half a page picks the page that shows most. At 720 px, scrollX 1100
                    // gives (1100+360)/720 = 2.
                    snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
                }
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public interface OnScreenChangeListener {
        void onScreenChange(int currentScreen, int displayWidth, Boolean refreshCurrentData, int duration);
    }
}

/*
 * Swaps other views into the slot held by a target view and can put the target back. On first use,
 * captureLocation records the target's parent, its index there and its layout params.
 */
package com.ixtero.sdk.viewswap;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSwapper implements ViewSwapTarget {
    public final View target;

    public int childIndex;

    public ViewGroup parent;

    public ViewGroup.LayoutParams layoutParams;

    public ViewSwapper(View target) {
        this.target = target;
    }

    @Override
    public void restore() {
        replace(target);
    }

    public final void captureLocation() {
        layoutParams = target.getLayoutParams();
        if (target.getParent() != null) {
            parent = (ViewGroup) target.getParent();
        } else {
            // A detached target falls back to the content view of its root.
            parent = target.getRootView().findViewById(android.R.id.content);
        }

        if (parent == null) {
            return;
        }

        // If the target is not among the children, childIndex keeps its earlier value, which is 0
        // at first.
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            if (target == parent.getChildAt(i)) {
                childIndex = i;
                return;
            }
        }
    }

    @Override
    public void replace(View view) {
        if (parent == null) {
            captureLocation();
        }

        // Nothing changes when the given view already sits at the slot. Otherwise the view is
        // detached from any current parent and then put at the recorded index with the target's
        // layout params.
        if (parent.getChildAt(childIndex) != view) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

            this.parent.removeViewAt(childIndex);
            this.parent.addView(view, childIndex, layoutParams);
            view.setMinimumHeight(this.parent.getMeasuredHeight());
        }
    }

    @Override
    public View inflate2(int resourceId) {
        // Inflated with a null root, so the view has no layout params until replace adds it.
        return LayoutInflater.from(target.getContext()).inflate(resourceId, null);
    }

}

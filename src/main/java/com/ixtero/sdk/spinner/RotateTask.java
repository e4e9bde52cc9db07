/*
 * Drives a RotateView's spin. Each run adds 30 degrees, wraps the angle back below 360, redraws,
 * and reposts itself after the view's frame delay while the view is spinning.
 */
package com.ixtero.sdk.spinner;

public final class RotateTask implements Runnable {

    public final RotateView view;

    public RotateTask(RotateView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        RotateView.setDegrees(view, RotateView.getDegrees(view) + 30.0f);
        // Example: 330 plus 30 gives 360, which wraps to 0.
        RotateView.setDegrees(view, RotateView.getDegrees(view) < 360.0f ? RotateView.getDegrees(view) : RotateView.getDegrees(view) - 360.0f);
        view.invalidate();
        if (RotateView.isSpinning(view)) {
            view.postDelayed(this, RotateView.getFrameDelay(view));
        }
    }
}

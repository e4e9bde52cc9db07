package com.ixtero.sdk.floatview;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtero.framework.utils.BroadcastUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.RedPointStore;
import com.ixtero.sdk.common.entity.RedPointInfo;
import com.ixtero.sdk.config.RedDotHelper;
import com.ixtero.sdk.dialog.HomeContainer;
import com.ixtero.sdk.observable.ObservableValue;

import java.util.Hashtable;

/**
 * The float ball over the game's activity: it can be dragged, shows a red dot while the server has a red point the
 * player has not seen, and opens the home panel on a click. The settings page hides and shows it by broadcast.
 */
public class RedPointFloatView {
    /**
     * Static so the last hide or show choice carries over to the ball of the next activity.
     */
    private static boolean sVisible = true;
    /**
     * Only the most recently attached ball gets red-dot updates.
     */
    private static RedPointFloatView sAttached;
    /**
     * The observer is added once and forwards each change to whichever ball is attached.
     */
    private static boolean sObserving;

    private final Activity activity;
    private FrameLayout ball;
    private View redDot;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than SHOW, which means HIDE, hides the ball.
            sVisible = "com.ixtero.sdk.SHOW_FLOAT_VIEW".equals(intent.getAction());
            if (ball != null) {
                ball.setVisibility(sVisible ? View.VISIBLE : View.GONE);
            }
        }
    };

    public RedPointFloatView(Activity activity) {
        this.activity = activity;
    }

    /** The SDK's own activities get no ball. */
    public static boolean isHostActivity(Activity activity) {
        String name = activity.getClass().getName();
        // Matched by class-name prefix, so any class under these packages gets no ball.
        return name.startsWith("com.ixtero.sdk.") || name.startsWith("com.torvovio.");
    }

    public static boolean isFloatVisible() {
        return sVisible;
    }

    public void attach() {
        // 48 dp ball; the label is a circle because its radius is half that size.
        int size = DeviceInfo.dpToPx(48f);
        ball = new FrameLayout(activity);
        TextView label = new TextView(activity);
        label.setText("SDK");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setBackground(DrawableUtil.createRoundRect(Color.parseColor("#FF3F51B5"), size / 2f));
        ball.addView(label, new FrameLayout.LayoutParams(size, size));
        int dotSize = DeviceInfo.dpToPx(10f);
        redDot = new View(activity);
        redDot.setBackground(DrawableUtil.createRoundRect(Color.RED, dotSize / 2f));
        ball.addView(redDot, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));
        // Applies the last broadcast choice, since the receiver is registered only below.
        ball.setVisibility(sVisible ? View.VISIBLE : View.GONE);
        ball.setOnTouchListener(new DragListener());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Starts at the left edge, vertically centred, on top of the activity's content.
        content.addView(ball, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));

        IntentFilter filter = new IntentFilter("com.ixtero.sdk.SHOW_FLOAT_VIEW");
        filter.addAction("com.ixtero.sdk.HIDE_FLOAT_VIEW");
        // Paired with detach, which unregisters it.
        BroadcastUtil.registerReceiver(receiver, filter);
        sAttached = this;
        if (!sObserving) {
            sObserving = true;
            RedDotHelper.getInstance().observeRedPoints(new ObservableValue.ValueListener<Hashtable<Integer, RedPointInfo>>() {
                @Override
                public void onRedPointsChanged(Hashtable<Integer, RedPointInfo> oldValue, Hashtable<Integer, RedPointInfo> newValue) {
                    if (sAttached != null) {
                        sAttached.updateRedDot(newValue);
                    }
                }
            });
        }
        // Each attach reloads the points; until they arrive, the dot follows the last loaded map.
        RedDotHelper.getInstance().requestRedDotConfig();
        // null makes updateRedDot read the current map from RedDotHelper.
        updateRedDot(null);
    }

    public void detach() {
        clearContainer();
        BroadcastUtil.unregisterReceiver(receiver);
        if (sAttached == this) {
            sAttached = null;
        }
    }

    public void clearContainer() {
        if (ball != null && ball.getParent() instanceof ViewGroup) {
            ((ViewGroup) ball.getParent()).removeView(ball);
        }
    }

    /** The panel stays attached after it closes (removeAfterDismiss false): the same one is shown again. */
    public void showFloatDialog() {
        // Reuses a fragment already added under this tag instead of adding a second one.
        Fragment shown = activity.getFragmentManager().findFragmentByTag("HomeContainer");
        (shown instanceof HomeContainer ? (HomeContainer) shown : new HomeContainer())
                .show(activity.getFragmentManager(), "HomeContainer");
    }

    /** A point counts while it is on (state 1) and its version is not the one the player saw. */
    private void updateRedDot(Hashtable<Integer, RedPointInfo> points) {
        boolean unseen = false;
        // Either of these two modules is enough to show the dot.
        for (int id : new int[]{998, 999}) {
            RedPointInfo point = points != null ? points.get(id) : RedDotHelper.getInstance().getRedPoint(id);
            // An empty version never counts, and a version equal to the stored one counts as seen.
            if (point != null && point.getState() == 1 && !TextUtils.isEmpty(point.getVersion())
                    && !point.getVersion().equals(RedPointStore.getInstance().getRedPointValue(id))) {
                unseen = true;
            }
        }
        // redDot is created in attach, so this must not run before attach.
        redDot.setVisibility(unseen ? View.VISIBLE : View.GONE);
    }

    private class DragListener implements View.OnTouchListener {
        private float downX, downY, startX, startY;
        private boolean dragging;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = view.getX();
                    startY = view.getY();
                    dragging = false;
                    // Returning true on DOWN is what brings the MOVE and UP events.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                    int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                    // Moves within the touch slop stay a tap; once past it, dragging lasts until
                    // the finger lifts.
                    if (dragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                        dragging = true;
                        // Raw screen offsets from the start position, so the ball does not jump as
                        // it moves under the finger.
                        view.setX(startX + dx);
                        view.setY(startY + dy);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // A release with no drag counts as a click.
                    if (!dragging) {
                        showFloatDialog();
                    }
                    return true;
                default:
                    // Other actions, CANCEL included, are not handled, so a cancelled press opens
                    // nothing.
                    return false;
            }
        }
    }
}

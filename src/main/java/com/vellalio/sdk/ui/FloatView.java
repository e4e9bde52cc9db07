/*
 * Keeps one draggable floating icon in a window added straight to the WindowManager of the context
 * given to init, which has to be called before showFloat because view creation and the touch
 * handling read that context. createFloatView adds the layout hidden and showFloat makes it
 * visible. hideFloat and removeFloat detach the layout and drop the reference, so the next
 * showFloat rebuilds it if the user is logged in. Dragging moves the window through the shared
 * wmParams, and releasing snaps it to the left or right edge. A message queued by resetTime slides
 * the icon half out of view after 3 seconds without interaction, and the animating and hide flags
 * block input while a slide runs and turn the next touch into a pull-back.
 */
package com.vellalio.sdk.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.ViewManager;
import com.vellalio.sdk.util.DimensionUtil;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.util.MgLog;
import com.vellalio.sdk.util.SimpleAnimateUtils;
import com.vellalio.sdk.view.OnClick;
import com.sy.sdk.screen.ScreenFactory;
import com.rennonix.hongbao.utils.FileUtil;

public class FloatView {

    /**
     * Created lazily by getInstance; it keeps the context from init, the window params and the
     * flags for as long as the process holds it.
     */
    private static FloatView instance = null;
    private Context mContext;

    private ImageView mFloatView;
    private RelativeLayout mFloatLayout;
    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;

    private int mWidth;
    private int mHeight;
    private int mStatusHeight;
    public static boolean isGiveFromSDK_N = false;
    /**
     * The what code of the idle-timeout message; resetTime queues it and hendler reacts to it, and
     * no other message code is used.
     */
    private final int MOBILE_QUERY = 1;
    /**
     * mStartTime and mEndTime bracket one press, and a gap over 200 ms marks the gesture as a drag
     * whose click is swallowed.
     */
    private long mStartTime = 0;
    private long mEndTime = 0;
    private boolean isInterceptClick = false;
    /**
     * True while a snap, tuck or pull-back animation runs; the touch listener consumes every event
     * then, so a drag cannot fight the running animation.
     */
    private boolean animating = false;
    /**
     * Set once the icon has been tucked half out of view; while set, a touch or click slides it
     * back instead of dragging or opening the page.
     */
    private boolean hide = false;

    /**
     * Synchronized so two threads calling this first still share one instance and one hendler.
     */
    public static synchronized FloatView getInstance() {
        if (instance == null) {
            instance = new FloatView();
        }
        return instance;
    }

    private FloatView() {

    }

    /**
     * Each call replaces mContext and builds and adds a fresh layout, so it should run before
     * showFloat and with a context that can host windows.
     */
    public void init(Context context) {
        this.mContext = context;
        createFloatView();
    }

    /**
     * 隐藏
     */
    public void hideFloat() {
        // removeViewImmediate is only called on an attached layout, since the WindowManager throws
        // for a view it does not hold; clearing the reference afterwards makes showFloat recreate
        // the view.
        if (mFloatLayout != null && mFloatLayout.isAttachedToWindow()) {
            mFloatLayout.clearAnimation();
            mFloatLayout.setVisibility(View.GONE);
            mWindowManager.removeViewImmediate(mFloatLayout);
        }
        mFloatLayout = null;
    }

    /**
     * 移除
     */
    public void removeFloat() {
        // Detaches through removeView without the attached check of hideFloat, then clears the
        // reference the same way.
        if (mFloatLayout != null) {
            mFloatLayout.setVisibility(View.GONE);
        }
        if (mWindowManager != null) {
            if (mFloatLayout != null) {
                mWindowManager.removeView(mFloatLayout);
            }
        }
        mFloatLayout = null;
    }

    /**
     * 显示
     */
    public void showFloat() {
        // A missing layout is rebuilt only for a logged-in user; when nobody is logged in and no
        // layout exists, nothing appears, but the tuck timer is still restarted.
        if (UserManager.getInstance().isLogin() && mFloatLayout == null) {
            createFloatView();
        }
        // Only a hidden layout is changed, and updateViewLayout pushes the current wmParams so the
        // icon reappears where it was left.
        if (mFloatLayout != null && mFloatLayout.getVisibility() != View.VISIBLE) {
            mFloatLayout.setVisibility(View.VISIBLE);
            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
        }
        resetTime();
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of whichever
     * thread first calls getInstance, and that thread needs a Looper.
     */
    private Handler hendler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            /** 空闲超时后将悬浮球收起一半到屏幕边缘 */
            if (message.what == MOBILE_QUERY && mWindowManager != null && mFloatLayout != null) {
                animating = true;
                final float to;
                // An x of 0, or one equal to the navigation bar height, counts as the left edge
                // and the offset is negative; any other x counts as the right edge. Example: a 120
                // px wide icon snapped to the right gets 0.5 × 120 = 60.
                if (wmParams.x != 0 && wmParams.x != getNavigationBarHeight()) {
                    to = 0.5f;
                } else {
                    to = -0.5f;
                }
                SimpleAnimateUtils.objectAnimate(mFloatView, (to * mFloatView.getMeasuredWidth())).addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animating = false;
                        hide = true;
                    }
                });
            }
        }
    };

    private void createFloatView() {

        // New params on every creation reset x and y to 0, so a rebuilt icon starts at the left
        // edge, vertically centred.
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wmParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        wmParams.format = 1;

        // FLAG_NOT_FOCUSABLE leaves key input with the window below, and FLAG_WATCH_OUTSIDE_TOUCH
        // delivers the ACTION_OUTSIDE events that restart the idle timer in the listener below.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;


        // With START and CENTER_VERTICAL, x is measured from the left edge and y from the screen's
        // vertical centre, which is why the drag code subtracts mHeight / 2.
        wmParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

        // Screen size is read once here, so edge snapping and the y conversion keep these values
        // until the view is recreated.
        mWidth = DimensionUtil.getWidth(mContext);
        mHeight = DimensionUtil.getHeight(mContext);

        mStatusHeight = getStatusHeight(mContext);


        wmParams.x = 0;
        wmParams.y = 0;
        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);

        mFloatLayout = (RelativeLayout) inflater.inflate(
                MResource.getIdByName(mContext, "layout", "vellalio_layout_view_float"), null);
        // Returning false only observes outside taps without consuming them.
        mFloatLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    resetTime();
                }
                return false;
            }
        });
        // Added while GONE, so nothing is visible until showFloat.
        mFloatLayout.setVisibility(View.GONE);
        mWindowManager.addView(mFloatLayout, wmParams);

        // init needs the inflated layout to find the image view, so it must follow the inflation.
        init();
        resetTime();
    }


    private void init() {
        mFloatView = (ImageView) mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "vellalio_id_float_iv_float"));
        // Measuring with UNSPECIFIED specs fills getMeasuredWidth and getMeasuredHeight before any
        // layout pass; the drag offsets and the tuck distance depend on them.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Only an asset value exactly equal to "true" swaps in the animated GIF; otherwise the
        // image from the layout stays.
        if (TextUtils.equals(FileUtil.assetFileName(mContext, "isHongBao"), "true")) {
            Glide.with(mContext).asGif()
                    .load(MResource.getIdByName(mContext, "drawable", "vellalio_ic_hongbao_entrance")).into(mFloatView);
        }

        mFloatView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (hide) {
                    pullFloatViewHide();
                } else {
                    /** 不在收起状态时打开悬浮窗页面 */
                    ViewManager.startFloatActivity(mContext);
                }
            }
        }));
        /**
         * 悬浮球的触摸监听：处理拖动、松手贴边以及收起状态的恢复
         */
        mFloatView.setOnTouchListener(new View.OnTouchListener() {


            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so during an animation or a pull-back no
                // click is delivered.
                if (animating) {
                    return true;
                }
                if (hide) {
                    pullFloatViewHide();
                    return true;
                }


                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Each press clears the drag flag; the posted task cancels a pending tuck
                        // and restores the normal or GIF image after this event returns.
                        isInterceptClick = false;
                        mStartTime = System.currentTimeMillis();
                        hendler.post(new Runnable() {
                            @Override
                            public void run() {
                                hendler.removeMessages(MOBILE_QUERY);
                                if (TextUtils.equals(FileUtil.assetFileName(mContext, "isHongBao"), "true")) {
                                    Glide.with(mContext).asGif()
                                            .load(MResource.getIdByName(mContext, "drawable", "vellalio_ic_hongbao_entrance")).into(mFloatView);
                                } else {
                                    mFloatView.setImageResource(MResource.getIdByName(mContext, "drawable", "vellalio_image_float_normal"));
                                }

                            }
                        });
                        MgLog.msg("Down wmparams.y =" + wmParams.y + "...sheight ="
                                + mStatusHeight / 2 + "...mHeight =" + mHeight / 2);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        wmParams.alpha = 10f;
                        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            // Landscape centres the icon under the finger, then subtracts the
                            // navigation bar height and adds the notch height when a notch is
                            // reported. Example: rawX 500, width 100, no bar or notch gives 450.
                            wmParams.x = ((int) event.getRawX()) - mFloatView.getMeasuredWidth() / 2 - getNavigationBarHeight() +
                                    (ScreenFactory.createScreen().isNotchSupport(mContext) ? ScreenFactory.createScreen().getNotchHeight(mContext) : 0);
                        } else {
                            // Portrait puts the icon's right edge at the finger. Example: rawX
                            // 500, width 100 gives x 400.
                            wmParams.x = ((int) event.getRawX());
                            wmParams.x = wmParams.x - mFloatView.getMeasuredWidth();
                        }
                        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            // Raw y is shifted to an offset from the vertical centre. Example in
                            // portrait: mHeight 2000, rawY 1500, icon height 100 gives 1500 − 1000
                            // − 50 = 450.
                            wmParams.y = ((int) event.getRawY()) - mHeight / 2;
                        } else {
                            wmParams.y = ((int) event.getRawY()) - mHeight / 2 - mFloatView.getMeasuredHeight() / 2;
                        }
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        mEndTime = System.currentTimeMillis();
                        // A press held over 200 ms becomes a drag and the listener returns true,
                        // so the click is suppressed; a shorter drag still produces a click.
                        if ((mEndTime - mStartTime) > 200) {
                            isInterceptClick = true;
                        }

                        // Release on the left half snaps to x 0; on the right half it snaps to
                        // mWidth in landscape, and in portrait to mWidth minus twice the bar
                        // height, which is mWidth because getNavigationBarHeight returns 0 in
                        // portrait. Example: mWidth 1080, rawX 700 gives target 1080.
                        float target = 0;
                        if ((int) event.getRawX() > mWidth / 2) {
                            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                target = mWidth;
                            } else {
                                target = mWidth - getNavigationBarHeight() * 2;
                            }
                        }
                        animating = true;
                        SimpleAnimateUtils.floatAnimate(wmParams.x, target, new SimpleAnimateUtils.SimpleFloatCallback() {
                            @Override
                            public void onValue(float value) {
                                // The layout may be removed during the animation, and updating a
                                // detached view would throw, so late frames are dropped.
                                if (mFloatLayout == null) {
                                    return;
                                }
                                wmParams.x = (int) value;
                                mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                            }

                            @Override
                            public void onFinish() {
                                animating = false;
                            }
                        });
                        // Restarting the timer here makes the tuck happen 3 seconds after the icon
                        // is dropped.
                        resetTime();
                        break;
                    default:
                        break;
                }
                /** 长按拖动后拦截CLICK事件，避免松手时误触发点击 */
                return isInterceptClick;
            }
        });
    }

    /**
     * Slides the icon back to offset 0 and clears hide at the end; it does not restart the tuck
     * timer, so the next tuck waits for a release, a showFloat or an outside touch.
     */
    private void pullFloatViewHide() {
        animating = true;
        SimpleAnimateUtils.objectAnimate(mFloatView,0).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                hide = false;
            }
        });
    }

    /**
     * Removing before sending keeps at most one tuck message pending, counted from the latest
     * call.
     */
    private void resetTime() {
        hendler.removeMessages(MOBILE_QUERY);
        Message message = hendler.obtainMessage(MOBILE_QUERY);
        hendler.sendMessageDelayed(message, 3000);
    }

    /**
     * Reads the status bar height from the internal platform dimension through reflection; any
     * failure is caught and -1 is returned.
     */
    private int getStatusHeight(Context context) {

        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * The real bar height is returned only in landscape when isShowNavBar detects a bar; otherwise
     * it is 0.
     */
    private int getNavigationBarHeight() {
        Resources resources = mContext.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        if (!isShowNavBar(mContext) || mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            height = 0;
        }
        return height;
    }

    /**
     * 是否存在NavigationBar
     */
    public boolean isShowNavBar(Context context) {
        // Compares the activity window's visible frame height with the real display height minus
        // the status bar, and any difference counts as a bar. Example: real 2400, status 80,
        // visible 2320 gives false; a context that is not an Activity gives false.
        if (context == null) {
            return false;
        }
        Rect outRect1 = new Rect();

        try {
            (((Activity) context).getWindow()).getDecorView().getWindowVisibleDisplayFrame(outRect1);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return false;
        }
        int activityHeight = outRect1.height();
        int statuBarHeight = getStatusHeight(mContext);
        int remainHeight = getRealHeight() - statuBarHeight;
        return activityHeight != remainHeight;
    }

    /**
     * 获取屏幕的实际高度
     */
    public int getRealHeight() {
        // getRealSize includes the system decorations, so this is the full panel height.
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point.y;
    }
}

/*
 * Builds the main red-packet screen and its countdown. It chooses one of two layouts from an asset
 * flag and a manifest flag, fills the header from ConfigInfoManager.roleInfo, and sets up a tab
 * pager with two or three child fragments depending on another manifest flag. Once the views
 * exist, a BaseInfoPresenter requests base info, and its baseInfo callback fills the text, starts
 * a once-per-second countdown, fills a rotating ViewFlipper and passes the bean to the invite
 * fragment. A Timer thread advances the four countdown fields only by posting messages to a
 * main-looper Handler, which then updates the views.
 */
package com.rennonix.hongbao.ui.hongbaocenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.hongbao.ConfigInfoManager;
import com.rennonix.hongbao.HongBaoActivity;
import com.rennonix.hongbao.IViewContract;
import com.rennonix.hongbao.bean.response.BaseInfoBean;
import com.rennonix.hongbao.presenter.BaseInfoPresenter;
import com.rennonix.hongbao.ui.MyHongBaoFragment;
import com.rennonix.hongbao.ui.inviteuserdetail.InviteRuleFragment;
import com.rennonix.hongbao.utils.ActivityUtil;
import com.rennonix.hongbao.utils.FileUtil;
import com.rennonix.hongbao.utils.ResourceUtil;
import com.vellalio.sdk.ui.gift.FragmentAdapter;
import com.vellalio.sdk.view.OnClick;
import com.rennonix.hongbao.widget.tab.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页
 */
public class HongBaoCenterFragment extends BaseFirstFragment implements IViewContract.IBaseInfoView {

    /**
     * Written twice: first from roleInfo in initView, then from the server bean in baseInfo, so
     * the later server value wins.
     */
    private TextView timeView;
    private TextView dayView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    /**
     * Filled only when base info arrives; until then it keeps the layout's default text.
     */
    private TextView bonusView;
    private TextView activityRuleView;
    private ViewFlipper viewFlipper;
    /**
     * Always created in tabLayout, even when the invite tab is not added, so baseInfo can always
     * hand it the bean.
     */
    private InviteHongBaoFragment inviteHongBaoFragment;

    /**
     * Must stay in the same order and have the same length as the titles list in tabLayout,
     * because tab index i maps to fragment i.
     */
    List<Fragment> fragments = new ArrayList<>();

    private BaseInfoPresenter presenter;
    /**
     * Created by startRun and cancelled either by the handler when the countdown reaches zero or
     * in onDestroy.
     */
    private Timer mTimer;
    /**
     * 天
     */
    private long mDay = 0;
    /**
     * 小时
     */
    private long mHour = 0;
    /**
     * 分钟
     */
    private long mMin = 0;
    /**
     * 秒
     */
    private long mSecond = 0;

    @Override
    public View getContentView() {
        // The embedded layout is used only when isEmbeddedAndHongBao is true. Inflating with a
        // null root means the layout's root layout_ attributes are not resolved against a parent
        // here.
        mContentView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayout(getActivity(), isEmbeddedAndHongBao(getActivity()) ? "hongbao_fragment_hongbao_center_embedded" : "hongbao_fragment_hongbao_center"), null);
        return mContentView;
    }

    /**
     * Both conditions must hold. TextUtils.equals returns false for a null read or for any text
     * other than exactly "true", so a missing asset gives the normal layout.
     */
    public static boolean isEmbeddedAndHongBao(Context context) {
        boolean isHongBao = TextUtils.equals(FileUtil.assetFileName(context, "isHongBao"), "true");
        return isHongBao && isEmbedded(context);
    }

    /**
     * A missing metaData bundle, a missing HB_EMBEDDED key, or a failed package lookup all leave
     * the result false.
     */
    private static boolean isEmbedded(Context context) {
        boolean isEmbedded = false;
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appinfo = null;
        try {
            // GET_META_DATA is required; without it appinfo.metaData is not populated and the flag
            // always reads false.
            appinfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appinfo.metaData;
            if (bundle != null) {
                isEmbedded = bundle.getBoolean("HB_EMBEDDED", false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only logged, so the method falls through and returns false.
            e.printStackTrace();
        }
        return isEmbedded;
    }

    /**
     * Nothing is loaded here; all loading starts from initFragment.
     */
    @Override
    public void firstLoadData() {

    }

    @Override
    public void initFragment() {
        // initView must run first because the presenter's baseInfo callback writes to views that
        // initView looks up.
        initView();
        initData();
    }

    private void initData() {
        // The presenter stays attached to this fragment until onDestroy detaches it.
        presenter = new BaseInfoPresenter();
        presenter.attachView(this);
        // The result comes back through baseInfo, which this class implements for IBaseInfoView.
        presenter.getBaseInfo();
    }

    private void initView() {
        TextView userNameView = (TextView) mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "userNameView"));
        timeView = (TextView) mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "timeView"));
        TextView levelView = (TextView) mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "levelView"));
        TextView myHongBaoView = (TextView) mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "myHongBaoView"));
        dayView = (TextView) mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "dayView"));
        hourView = (TextView) mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "hourView"));
        minuteView = (TextView) mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "minuteView"));
        secondView = (TextView) mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "secondView"));
        bonusView = (TextView) mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "bonusView"));
        activityRuleView = (TextView) mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "activityRuleView"));
        viewFlipper = (ViewFlipper) mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "viewFlipper"));
        View topBgView = (View) mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "topBgView"));
        // The background is picked once, from the orientation at view creation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            topBgView.setBackgroundResource(ResourceUtil.getDrawable(mContentView.getContext(), "bg_hongbao_main_top"));
        } else {
            topBgView.setBackgroundResource(ResourceUtil.getDrawable(mContentView.getContext(), "bg_hongbao_main_top_port"));
        }

        RelativeLayout emptyLayout = (RelativeLayout) mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "emptyLayout"));
        // With role info present, the empty layout is hidden and the header is filled. Otherwise
        // only the empty layout is shown, and the header views keep their layout defaults.
        if (ConfigInfoManager.roleInfo != null) {
            emptyLayout.setVisibility(View.GONE);
            userNameView.setText(ConfigInfoManager.roleInfo.roleName);
            // For example, a roleLevel of 35 shows as "35级".
            levelView.setText(String.format("%s级", ConfigInfoManager.roleInfo.roleLevel));
            timeView.setText(String.format("已创角%s", ConfigInfoManager.roleInfo.createdAngle));
        } else {
            //没数据
            emptyLayout.setVisibility(View.VISIBLE);
        }

        myHongBaoView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyHongBaoFragment myHongBaoFragment = new MyHongBaoFragment();
                // Navigation goes through ActivityUtil using the host context held in mContext.
                ActivityUtil.goChildFragmentForWord(mContext, myHongBaoFragment);
            }
        }));

        tabLayout();
    }

    private void tabLayout() {
        List<String> titles = new ArrayList<>();
        titles.add("等级红包");
        titles.add("充值红包");
        // isInvite reads the same manifest value both times, so titles and fragments gain or skip
        // the third entry together and stay the same length.
        if (isInvite(mContext))
            titles.add("邀请红包");
        fragments.add(new LevelHongBaoFragment());
        fragments.add(new RechargeHongBaoFragment());
        inviteHongBaoFragment = new InviteHongBaoFragment();
        if (isInvite(mContext))
            fragments.add(inviteHongBaoFragment);

        TabLayout tabLayout = (TabLayout)mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "tabLayout"));
        ViewPager2 viewPager = (ViewPager2) mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "viewPager"));
        // The adapter is hosted by this fragment and reads the fragments list built above.
        FragmentAdapter adapter = new FragmentAdapter(this, fragments);

        tabLayout.initView(true, titles);
        tabLayout.bindViewPager(viewPager);
        viewPager.setAdapter(adapter);
    }

    /**
     * Uses the same lookup as isEmbedded but with key HB_INVITE. A missing bundle, a missing key
     * or a failed lookup gives false.
     */
    private boolean isInvite(Context context) {
        boolean isInvite = false;
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appinfo = null;
        try {
            appinfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appinfo.metaData;
            if (bundle != null) {
                isInvite = bundle.getBoolean("HB_INVITE", false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isInvite;
    }

    @Override
    public void baseInfo(BaseInfoBean baseInfoBean) {
        // For example, a bonus of 8.8 shows as "8.8元".
        bonusView.setText(String.format("%s元", baseInfoBean.bonus));
        timeView.setText(String.format("已创角%s", baseInfoBean.createdAngle));
        // The bean's countdown is treated as an epoch time in seconds, so the remainder is in
        // seconds. For example, 90061 s gives 1 day, 1 hour, 1 minute and 1 second (90061/86400=1,
        // 3661/3600=1, 61/60=1, 61%60=1).
        long countdown = baseInfoBean.countdown - System.currentTimeMillis() / 1000;
        mDay = countdown / (60 * 60 * 24);
        mHour = countdown % (60 * 60 * 24) / (60 * 60);
        mMin = countdown % (60 * 60) / (60);
        mSecond = countdown % 60;
        // The first tick fires with no delay and decrements before anything is displayed. So 1d 1h
        // 1m 1s first appears as 01 01 01 00.
        startRun();
        // Adds one TextView per carousel entry, in list order. An empty carousel adds no views,
        // but flipping is still started.
        for (int i = 0; i < baseInfoBean.carousel.size(); i++) {
            TextView textView = new TextView(mContext);
            textView.setText(baseInfoBean.carousel.get(i).title);
            textView.setTextColor(Color.parseColor("#ff333333"));
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            viewFlipper.addView(textView);
            viewFlipper.setAutoStart(true);
        }
        // Each view is shown for 3000 ms before the next one.
        viewFlipper.setFlipInterval(3000);
        viewFlipper.startFlipping();

        activityRuleView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this response's bean, so the rule page shows the
                // activityRule from the latest baseInfo call.
                InviteRuleFragment inviteRuleFragment = new InviteRuleFragment("活动规则", baseInfoBean.activityRule);
                // A HongBaoActivity host navigates through its own method; any other host goes
                // through ActivityUtil.
                if(mContext instanceof HongBaoActivity){
                    ((HongBaoActivity) mContext).goChildFragmentForWord(inviteRuleFragment);
                }else{
                    ActivityUtil.goChildFragmentForWord(mContext, inviteRuleFragment);
                }

            }
        }));

        // This only passes the bean along. The invite fragment uses it when it binds its invite
        // controls.
        inviteHongBaoFragment.setData(baseInfoBean);
    }

    /**
     * 做倒计时
     */
    private void computeTime() {
        // Decrements one second and borrows through minutes, hours and days. For example, 1d 0h 0m
        // 0s becomes 0d 23h 59m 59s.
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                if (mHour < 0) {
                    mHour = 23;
                    mDay--;
                    // Borrowing past zero days means the time has run out, so every field is
                    // clamped to zero instead of wrapping.
                    if (mDay < 0) {

                        // 倒计时结束
                        mDay = 0;
                        mHour = 0;
                        mMin = 0;
                        mSecond = 0;
                    }
                }
            }
        }
    }

    private void startRun() {
        mTimer = new Timer();

        // The task runs on the Timer's background thread and only posts a what=1 message, so all
        // view updates happen on the main thread.
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                timeHandler.sendMessage(message);
            }
        };
        // No initial delay, then every 1000 ms.
        mTimer.schedule(mTimerTask, 0, 1000);

    }

    /**
     * Bound to the main looper so that handleMessage can safely touch views.
     */
    private final Handler timeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    computeTime();
                    dayView.setText(getTv(mDay));
                    hourView.setText(getTv(mHour));
                    minuteView.setText(getTv(mMin));
                    secondView.setText(getTv(mSecond));
                    // The tick that reaches all zeros still displays 00 00 00 00 before the timer
                    // stops.
                    if (mSecond == 0 && mDay == 0 && mHour == 0 && mMin == 0) {
                        mTimer.cancel();
                    }
                    break;
            }

        }
    };

    /**
     * Pads to two digits: 5 becomes "05" and 12 stays "12". Values of 100 or more, such as 120
     * days, are shown in full.
     */
    private String getTv(long time) {
        if (time >= 10) {
            return time + "";
        } else {
            return "0" + time;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further tick messages from being posted to the handler.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (presenter != null) {
            // Detaches the presenter that was attached in initData.
            presenter.detachView();
        }
    }

    @Override
    public void closePageFragment() {

    }
}

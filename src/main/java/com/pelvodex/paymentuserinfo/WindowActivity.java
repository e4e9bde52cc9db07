/*
 * Shows a user-center window: a tab strip beside a ScrollLayout whose pages are the gift bag,
 * activity, coupons and open service layouts, plus the user's name, avatar, close, settings and
 * logout controls. onCreate loads the layout and runs bindViews, which looks up the views, fills
 * in the user, builds the pages and wires the clicks. adjustLayoutForOrientation then sizes the
 * content panel, and it runs again on every resume. Tab taps and ScrollLayout page changes both go
 * through selectTab, which keeps the visible page and the highlighted tab in step. Logout sends
 * its request through AccountFactory and leaves the outcome to LogoutCallback.
 */
package com.pelvodex.paymentuserinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvodex.DensityUtil;
import com.pelvodex.ImageLoader;
import com.pelvodex.LoadingDialog;
import com.pelvodex.ResourceHelper;
import com.pelvodex.ThreadPoolManager;
import com.pelvodex.paymentmain.business.AccountFactory;
import com.pelvodex.paymentmain.ui.ZeusBaseActivity;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.vo.UserBean;
import com.pelvodex.paymentpay.ui.ScrollLayout;
import com.pelvodex.paymentuserinfo.ui.ActivityLayout;
import com.pelvodex.paymentuserinfo.ui.CouponsLayout;
import com.pelvodex.paymentuserinfo.ui.GiftBagLayout;
import com.pelvodex.paymentuserinfo.ui.OpenServiceLayout;

/**
 * Registers itself on its own ScrollLayout for both page changes and touches; see
 * regieterScrollLayoutListener.
 */
public class WindowActivity extends ZeusBaseActivity implements
		OnTouchListener, ScrollLayout.OnScreenChangeListener {

	// 跟布局控件，横版和竖版
	public RelativeLayout rootLayout, contentLayout, topLayout;
	public ImageView verticalImage, horizontalImage;
	// 控制的内容布局
	public ScrollLayout scrollLayout = null;
	// 左边的五个布局
	public LinearLayout giftBagTab, activityTab, couponsTab, openServiceTab,
			introductionTab;
	// 左边的布局的文本控件
	public TextView giftBagText, activityText, openServiceText,
			introductionText, couponsText;
	// 用户名称文本控件
	public TextView nameText;
	// 跟内容相对应的图标布局
	public ImageView giftBagIcon, activityIcon, openServiceIcon,
			introductionIcon, couponsIcon;
	// 用户头像
	public ImageView headImage;
	// 用户注销登陆
	public ImageView logoutIcon;
	// 设置入口
	public ImageView settingIcon;

	// 界面切换用
	public boolean tabSelected;

	public GiftBagLayout giftBagLayout;
	public ActivityLayout activityLayout;
	public CouponsLayout couponsLayout;
	public OpenServiceLayout openServiceLayout;

	// 关闭按钮
	public View closeView;
	/**
	 * This is the same params object contentLayout holds. adjustLayoutForOrientation edits its
	 * width and height in place, then sets it back so the view lays out again.
	 */
	public RelativeLayout.LayoutParams contentParams;
	/**
	 * Static, so the last orientation seen is shared by every instance. It starts true and keeps
	 * its old value when the configuration reports neither portrait nor landscape.
	 */
	public static boolean isLandscape = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceHelper.getLayoutId("activity_window"));
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Must run before adjustLayoutForOrientation, which reads contentParams, contentLayout,
		// rootLayout and the two images that bindViews assigns.
		bindViews();

		adjustLayoutForOrientation(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-applied on every resume, and the gift bag page is asked for its data each time, so
		// returning to the window refreshes the first page.
		adjustLayoutForOrientation(this);
		giftBagLayout.getData();
	}

	/**
	 * Returns the resulting isLandscape. Any exception, for example views not yet bound, is
	 * printed, and the previous value is returned unchanged.
	 */
	public boolean adjustLayoutForOrientation(Context mContext) {
		try {
			int ori = mContext.getResources().getConfiguration().orientation; // 获取屏幕方向

			// 2 and 1 are Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT. Landscape
			// gives a content panel 360dp wide and full height, shows the horizontal image, and
			// pins the activity to landscape.
			if (ori == 2) {// 横向
				isLandscape = true;
				contentParams.width = DensityUtil.dipToPx(360, this);
				contentParams.height = LayoutParams.MATCH_PARENT;
				final int width = contentParams.width;
				final int height = contentParams.height;
				contentLayout.setLayoutParams(contentParams);
				verticalImage.setVisibility(View.GONE);
				horizontalImage.setVisibility(View.VISIBLE);

				rootLayout.setBackgroundResource(ResourceHelper.getDrawableId("window_bg_s"));
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (ori == 1) {// 竖向
				isLandscape = false;
				// Portrait mirrors the landscape branch: the panel is full width and 464dp tall,
				// the vertical image is shown, and the activity is pinned to portrait.
				contentParams.width = LayoutParams.MATCH_PARENT;
				contentParams.height = DensityUtil.dipToPx(464, this);

				final int width = contentParams.width;
				final int height = contentParams.height;
				contentLayout.setLayoutParams(contentParams);

				horizontalImage.setVisibility(View.GONE);
				verticalImage.setVisibility(View.VISIBLE);

				rootLayout.setBackgroundResource(ResourceHelper.getDrawableId("window_bg"));
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isLandscape;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves each touch unconsumed, so ScrollLayout's own touch handling still
		// runs after this listener.
		return false;
	}

	/**
	 * Tab indexes are 0 gift bag, 1 activity, 2 coupons, 3 open service, 4 introduction; 0 to 3
	 * follow the order pages are added in addContentViews. Each case gives one tab the green text
	 * and visible icon and dims the other four; any other value leaves the tab styling as it was.
	 */
	public void selectTab(int tab) {
		final int selectTab = tab;
		// A Handler built with no looper binds to the calling thread's looper, so the update runs
		// on that thread after the current click or screen-change callback returns.
		Handler handler = new Handler();
		handler.post(new Runnable() {
					@Override
					public void run() {

						// Snaps only when ScrollLayout reports a different page. When the call
						// comes from onScreenChange for the page already shown, only the tab
						// styling is updated.
						if (tab != scrollLayout.getCurScreen()) {
							scrollLayout.snapToScreen(tab);
						}
						switch (selectTab) {
						case 0:
							giftBagText.setTextColor(Color.parseColor("#99CC33"));
							giftBagIcon.setVisibility(View.VISIBLE);

							activityText.setTextColor(Color
									.parseColor("#B4B6C4"));
							activityIcon.setVisibility(View.INVISIBLE);

							openServiceText.setTextColor(Color
									.parseColor("#B4B6C4"));
							openServiceIcon.setVisibility(View.INVISIBLE);

							introductionText.setTextColor(Color
									.parseColor("#B4B6C4"));
							introductionIcon.setVisibility(View.INVISIBLE);

							couponsText.setTextColor(Color
									.parseColor("#B4B6C4"));
							couponsIcon.setVisibility(View.INVISIBLE);

							break;

						case 1:
							giftBagText.setTextColor(Color.parseColor("#B4B6C4"));
							giftBagIcon.setVisibility(View.INVISIBLE);

							activityText
									.setTextColor(Color.parseColor("#99CC33"));
							activityIcon.setVisibility(View.VISIBLE);

							openServiceText.setTextColor(Color
									.parseColor("#B4B6C4"));
							openServiceIcon.setVisibility(View.INVISIBLE);

							introductionText.setTextColor(Color
									.parseColor("#B4B6C4"));
							introductionIcon.setVisibility(View.INVISIBLE);

							couponsText.setTextColor(Color
									.parseColor("#B4B6C4"));
							couponsIcon.setVisibility(View.INVISIBLE);
							break;

						case 2:
							couponsText.setTextColor(Color
									.parseColor("#99CC33"));
							couponsIcon.setVisibility(View.VISIBLE);

							giftBagText.setTextColor(Color
									.parseColor("#B4B6C4"));
							giftBagIcon.setVisibility(View.INVISIBLE);

							activityText.setTextColor(Color
									.parseColor("#B4B6C4"));
							activityIcon.setVisibility(View.INVISIBLE);

							openServiceText.setTextColor(Color
									.parseColor("#B4B6C4"));
							openServiceIcon.setVisibility(View.INVISIBLE);

							introductionText.setTextColor(Color
									.parseColor("#B4B6C4"));
							introductionIcon.setVisibility(View.INVISIBLE);
							break;
						case 3:
							giftBagText.setTextColor(Color.parseColor("#B4B6C4"));
							giftBagIcon.setVisibility(View.INVISIBLE);

							activityText.setTextColor(Color
									.parseColor("#B4B6C4"));
							activityIcon.setVisibility(View.INVISIBLE);

							openServiceText
									.setTextColor(Color.parseColor("#99CC33"));
							openServiceIcon.setVisibility(View.VISIBLE);

							introductionText.setTextColor(Color
									.parseColor("#B4B6C4"));
							introductionIcon.setVisibility(View.INVISIBLE);

							couponsText.setTextColor(Color
									.parseColor("#B4B6C4"));
							couponsIcon.setVisibility(View.INVISIBLE);
							break;
						case 4:
							giftBagText.setTextColor(Color.parseColor("#B4B6C4"));
							giftBagIcon.setVisibility(View.INVISIBLE);

							activityText.setTextColor(Color
									.parseColor("#B4B6C4"));
							activityIcon.setVisibility(View.INVISIBLE);

							openServiceText.setTextColor(Color
									.parseColor("#B4B6C4"));
							openServiceIcon.setVisibility(View.INVISIBLE);

							introductionText.setTextColor(Color
									.parseColor("#99CC33"));
							introductionIcon.setVisibility(View.VISIBLE);

							couponsText.setTextColor(Color
									.parseColor("#B4B6C4"));
							couponsIcon.setVisibility(View.INVISIBLE);
							break;
						default:
							break;
						}

					}
				});

	}

	/**
	 * Only the page index is used, to bring the tab strip in line with the page ScrollLayout now
	 * shows; the width, refresh flag and duration are ignored.
	 */
	@Override
	public void onScreenChange(int currentScreen, int diaplayWidth,
			Boolean refreshCurrentData, int duration) {
		selectTab(currentScreen);

	}

	public void closeWindow() {
		this.finish();
	}

	/**
	 * The order of addView calls fixes each page's screen index, which selectTab relies on.
	 * Listeners are registered only after all pages exist.
	 */
	private void addContentViews() {
		giftBagLayout = new GiftBagLayout(this);
		scrollLayout.addView(giftBagLayout);

		activityLayout = new ActivityLayout(this);
		scrollLayout.addView(activityLayout);

		couponsLayout = new CouponsLayout(this);
		scrollLayout.addView(couponsLayout);

		openServiceLayout = new OpenServiceLayout(this);
		scrollLayout.addView(openServiceLayout);
		regieterScrollLayoutListener();
	}

	/**
	 * Every lookup must come before the three calls at the end, which use nameText, headImage,
	 * scrollLayout and the tab, close, logout and setting views.
	 */
	private void bindViews() {
		contentLayout = (RelativeLayout) this.findViewById(ResourceHelper.getViewId("relate"));
		rootLayout = (RelativeLayout) this.findViewById(ResourceHelper.getViewId("relativelayout"));
		topLayout = (RelativeLayout) this.findViewById(ResourceHelper.getViewId("top_relate"));

		verticalImage = (ImageView) this.findViewById(ResourceHelper.getViewId("img_vertical"));
		horizontalImage = (ImageView) this
				.findViewById(ResourceHelper.getViewId("img_transverse"));

		contentParams = (RelativeLayout.LayoutParams) contentLayout
				.getLayoutParams();

		giftBagTab = (LinearLayout) this.findViewById(ResourceHelper.getViewId("giftbagLinear"));
		activityTab = (LinearLayout) this
				.findViewById(ResourceHelper.getViewId("activityLinear"));
		openServiceTab = (LinearLayout) this
				.findViewById(ResourceHelper.getViewId("openserviceLinear"));
		introductionTab = (LinearLayout) this
				.findViewById(ResourceHelper.getViewId("introductionLinear"));
		couponsTab = (LinearLayout) this
				.findViewById(ResourceHelper.getViewId("couponsLinear"));

		giftBagText = (TextView) this.findViewById(ResourceHelper.getViewId("tv_giftbag"));
		activityText = (TextView) this
				.findViewById(ResourceHelper.getViewId("tv_activity"));
		openServiceText = (TextView) this
				.findViewById(ResourceHelper.getViewId("tv_openservice"));
		introductionText = (TextView) this
				.findViewById(ResourceHelper.getViewId("tv_Introduction"));
		couponsText = (TextView) this
				.findViewById(ResourceHelper.getViewId("tv_coupons"));

		nameText = (TextView) this.findViewById(ResourceHelper.getViewId("nameTv"));

		giftBagIcon = (ImageView) this.findViewById(ResourceHelper.getViewId("giftbagIv"));
		activityIcon = (ImageView) this.findViewById(ResourceHelper
				.getViewId("activitybagIv"));
		openServiceIcon = (ImageView) this.findViewById(ResourceHelper
				.getViewId("openserviceIv"));
		introductionIcon = (ImageView) this.findViewById(ResourceHelper
				.getViewId("introductionIv"));
		couponsIcon = (ImageView) this.findViewById(ResourceHelper.getViewId("couponsIv"));

		headImage = (ImageView) this.findViewById(ResourceHelper.getViewId("ivHead"));

		scrollLayout = (ScrollLayout) this
				.findViewById(ResourceHelper.getViewId("sl_usercenter"));// 这里是主要的内容布局

		closeView = this.findViewById(ResourceHelper.getViewId("view"));
		logoutIcon = (ImageView) this.findViewById(ResourceHelper.getViewId("loginOutIv"));
		settingIcon = (ImageView) this.findViewById(ResourceHelper.getViewId("setingIv"));

		showLoginUserName();
		addContentViews();
		bindClickListeners();
	}

	private void bindClickListeners() {
		giftBagTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tabSelected = true;
				selectTab(0);
			}
		});

		activityTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tabSelected = true;
				selectTab(1);
			}
		});

		couponsTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tabSelected = true;
				selectTab(2);

			}
		});

		openServiceTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tabSelected = true;
				selectTab(3);
			}
		});

		introductionTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tabSelected = true;
				selectTab(4);
			}
		});

		closeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WindowActivity.this.finish();
			}
		});

		// An empty listener makes the top area clickable, so taps on it are consumed there instead
		// of reaching the views beneath it.
		topLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		logoutIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});

		settingIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens PaymentCenterMain and finishes this window, so going back does not return
				// here.
				Intent centerIntent = new Intent(WindowActivity.this,
						PaymentCenterMain.class);
				WindowActivity.this.startActivity(centerIntent);
				WindowActivity.this.finish();
			}
		});
	}

	private void showLoginUserName() {

		// A null NOW_LOGIN_USER throws here. The exception is logged, and the avatar load still
		// starts.
		try {
			// 设置登录的用户名称
			nameText.setText(PaymentConstants.NOW_LOGIN_USER.getName());
		} catch (Exception e) {
			PaymentLog.getInstance().E("UsercenterLayout", e);
		}
		// 设置登录的用户头像
		loadAvatar();

	}

	/**
	 * Downloads on ThreadPoolManager's pool so the UI thread is not blocked, then posts the bitmap
	 * to the main looper, because views may only be changed there.
	 */
	private void loadAvatar() {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				try {
					// A null user throws here and is only logged, so the head image keeps whatever
					// it showed before.
					String url = PaymentConstants.NOW_LOGIN_USER.getAvator()
							+ "&type=sdk";
					final Bitmap avatar = ImageLoader.getInstance()
							.loadBitmap(url);
					// A null bitmap posts nothing, leaving the head image unchanged.
					if (avatar != null) {
						Handler handler = new Handler(
								WindowActivity.this.getMainLooper());
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Rounds the corners with radius 90 on the main thread before
								// display.
								Bitmap avatarbmp = ImageLoader
										.toRoundCorner(
												avatar,
												90);
								headImage
										.setImageBitmap(avatarbmp);
							}
						});
					}
				} catch (Exception e) {
					PaymentLog.getInstance().E("UsercenterLayout", e);
				}
			}
		};

		ThreadPoolManager.getInstance().execute(runnable);
	}

	/**
	 * With no logged-in user, it shows a toast and sends no request. Otherwise it shows a loading
	 * dialog, which LogoutCallback dismisses on each outcome it handles, and sends the logout for
	 * the user's name.
	 */
	public final void logout() {
		UserBean user = PaymentConstants.NOW_LOGIN_USER;
		if (user == null) {
			Toast.makeText(this, "你已经注销过了！", Toast.LENGTH_SHORT).show();
			return;
		}

		LoadingDialog mDialog = new LoadingDialog(this);
		mDialog.setMessage("正在注销。。");
		mDialog.show();
		AccountFactory loginFactory = AccountFactory.createFactory(this);
		loginFactory.loginOut(user.getName(), new LogoutCallback(
				this, mDialog));
	}

	/**
	 * 注册ScrollLayout的切屏和触摸监听。
	 */
	private void regieterScrollLayoutListener() {

		// This activity receives both callbacks: page changes go to onScreenChange and then
		// selectTab, and touches go to onTouch, which does not consume them.
		scrollLayout.setOnScreenChangeListener(this);
		scrollLayout.setOnTouchListener(this);

	}




}

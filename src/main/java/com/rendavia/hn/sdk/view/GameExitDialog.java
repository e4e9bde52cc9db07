/*
 * Builds a custom exit-confirmation window entirely in code and shows it as soon as it is
 * constructed. The constructor does not show this Dialog itself. It creates and shows a separate
 * AlertDialog and replaces that dialog's window content with the layout from createContentViews,
 * sized from the screen and its orientation. Button listeners are attached afterwards through the
 * setters, and dismiss closes the inner AlertDialog. widthpx and heightpx must be computed before
 * the layout is built, because the card and the button row read them.
 */
package com.rendavia.hn.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GameExitDialog extends Dialog {

	private Activity context;
	
	private AlertDialog mGameExitDialog;
	
	private TextView mTitle, mMessage;

	private Button btn_cancel, btn_sure;

	private int widthpx;

	private int heightpx;

	public GameExitDialog(Activity activity) {
		super(activity);
		context = activity;
		
		Configuration mConfiguration = activity.getResources().getConfiguration();
        // 获取屏幕方向，判断横竖屏 ; 横屏:Configuration.ORIENTATION_LANDSCAPE = 2   竖屏:Configuration.ORIENTATION_PORTRAIT = 1;
        int screenDirection = mConfiguration.orientation;
        
        // Landscape takes half the screen in each direction, and portrait takes 80% of the width
        // and 40% of the height; adding 0.5 before the int cast rounds to the nearest pixel. A
        // 1080x1920 portrait screen gives 864.5 and 768.5, truncated to 864 by 768; a 1920x1080
        // landscape screen gives 960 by 540.
        if (screenDirection == Configuration.ORIENTATION_LANDSCAPE) {
			widthpx= (int) (getScreenWidth_px(context)*0.5+0.5);
			heightpx = (int) (getScreenHeight_px(context)*0.5+0.5);
		} else {
			widthpx= (int) (getScreenWidth_px(context)*0.8+0.5);
			heightpx = (int) (getScreenHeight_px(context)*0.4+0.5);
		}
		
		
		mGameExitDialog = new AlertDialog.Builder(activity).create();
		// show() runs before setContentView, so the replacement content lands after the
		// AlertDialog has installed its own layout, and the window is already visible when the
		// constructor returns.
		mGameExitDialog.show();
		Window window = mGameExitDialog.getWindow();
		window.setContentView(createContentViews(context));
	}

	public View createContentViews(Activity activity) {
		// Nests two full-size transparent layouts around a centered card of widthpx by heightpx;
		// the title, a one-pixel divider, the message and the button row all sit inside the card.
		RelativeLayout layout_view = new RelativeLayout(activity);
		RelativeLayout.LayoutParams params_view = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layout_view.setBackgroundColor(Color.parseColor("#00000000"));
		layout_view.setLayoutParams(params_view);

		RelativeLayout layout_root = new RelativeLayout(activity);
		RelativeLayout.LayoutParams params_root = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layout_root.setBackgroundColor(Color.parseColor("#00000000"));
		layout_root.setLayoutParams(params_root);

		RelativeLayout layout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthpx, heightpx);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layout.setBackgroundColor(Color.parseColor("#FFFAFA"));
		layout.setLayoutParams(params);

		RelativeLayout.LayoutParams mTitleparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mTitleparams.topMargin = 20;
		mTitleparams.leftMargin = 20;
		mTitle = new TextView(activity);
		// The divider's BELOW rule refers to this id, so the two must stay equal; the message is
		// centered in the card independently of both.
		mTitle.setId(489);
		mTitle.setText("退出游戏");
		mTitle.setTextSize(21);
		mTitle.setTextColor(Color.GRAY);
		mTitle.setLayoutParams(mTitleparams);
		
		RelativeLayout.LayoutParams mViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,1);
		mViewParams.topMargin = 20;
		mViewParams.addRule(RelativeLayout.BELOW, 489);
		View mView = new View(activity);
		mView.setId(189);
		mView.setBackgroundColor(Color.GRAY);
		mView.setLayoutParams(mViewParams);
		
		RelativeLayout.LayoutParams mMessageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mMessageParams.topMargin = 35;
		mMessageParams.bottomMargin = 30;
		mMessageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mMessage = new TextView(activity);
		mMessage.setId(589);
		mMessage.setText("亲爱的主人，您确定要退出嘛~");
		mMessage.setTextSize(18);
		mMessage.setTextColor(Color.GRAY);
		mMessage.setLayoutParams(mMessageParams);
		
		LinearLayout linearlayout = new LinearLayout(activity);
		RelativeLayout.LayoutParams relatParams = new RelativeLayout.LayoutParams(widthpx, LayoutParams.WRAP_CONTENT);
		relatParams.topMargin = 10;
		relatParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		linearlayout.setLayoutParams(relatParams);
		linearlayout.setOrientation(LinearLayout.HORIZONTAL);

		// Both buttons share this one params object, so they get the same width, weight 1 and
		// margins, and split the row equally.
		LinearLayout.LayoutParams btnrelatParams = new LinearLayout.LayoutParams(widthpx, LayoutParams.WRAP_CONTENT);
		btnrelatParams.weight =1; 
		btnrelatParams.setMargins(20, 0, 20, 30);
		btn_sure = new Button(activity);
		btn_sure.setId(920722);
		btn_sure.setText("确认");
		btn_sure.setTextSize(18);
		btn_sure.setTextColor(Color.WHITE);  
		btn_sure.setGravity(Gravity.CENTER);
		btn_sure.setBackgroundColor(Color.parseColor("#6BABF7"));
		btn_sure.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				
				// Switches to a darker shade while pressed and back on release; returning false
				// lets the button still handle the touch, so click listeners fire.
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					v.setBackgroundColor(Color.parseColor("#5E9AE2"));
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					v.setBackgroundColor(Color.parseColor("#6BABF7"));
				}
				
				return false;
			}
		});
		btn_sure.setLayoutParams(btnrelatParams);

		btn_cancel = new Button(activity);
		btn_cancel.setId(920723);
		btn_cancel.setText("取消");
		btn_cancel.setTextSize(18);
		btn_cancel.setTextColor(Color.WHITE);
		btn_cancel.setBackgroundColor(Color.parseColor("#CCCCCC"));
		btn_cancel.setGravity(Gravity.CENTER);
		btn_cancel.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					v.setBackgroundColor(Color.parseColor("#B5B5B5"));
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					v.setBackgroundColor(Color.parseColor("#CCCCCC"));
				}
				
				return false;
			}
		});
		btn_cancel.setLayoutParams(btnrelatParams);

		linearlayout.addView(btn_sure);
		linearlayout.addView(btn_cancel);

		layout.addView(mTitle);
		layout.addView(mView);
		layout.addView(mMessage);
		layout.addView(linearlayout);
		layout_root.addView(layout);
		layout_view.addView(layout_root);

		return layout_view;
	}

	/**
	 * The buttons are plain Buttons rather than AlertDialog buttons, so a click does nothing until
	 * a listener is set here, and that listener must call dismiss itself to close the window.
	 */
	public void setPositiveOnClickListener(View.OnClickListener listener) {
		if (mGameExitDialog != null && btn_sure != null) {
			btn_sure.setOnClickListener(listener);
		}
	}

	public void setNegativeOnClickListener(View.OnClickListener listener) {
		if (mGameExitDialog != null && btn_cancel != null) {
			btn_cancel.setOnClickListener(listener);
		}
	}

	/**
	 * Closes the inner AlertDialog, the window the constructor showed, without calling
	 * super.dismiss.
	 */
	@Override
	public void dismiss() {
		if (mGameExitDialog != null) {
			mGameExitDialog.dismiss();
		}
	}
	
	 /**
	  * Reads the pixel size from the activity's default display; the constructor calls it before
	  * any layout exists.
	  */
	 public int getScreenWidth_px(Activity activity){   
         DisplayMetrics metric = new DisplayMetrics();   
         activity.getWindowManager().getDefaultDisplay().getMetrics(metric);   
           int width = metric.widthPixels;  // 屏幕宽度（像素）   
           return width;   
     }   
	 public int getScreenHeight_px(Activity activity){   
         DisplayMetrics metric = new DisplayMetrics();   
         activity.getWindowManager().getDefaultDisplay().getMetrics(metric);   
           int height = metric.heightPixels;  // 屏幕高度（像素）   
           return height;   
     }   

	/**
	 * Overwrites the default title and message; it needs the views built in the constructor and
	 * returns this for chaining.
	 */
	public Dialog setText(String title,String content) {

		mTitle.setText(title);
		mMessage.setText(content);
		return this;
	}

	public Dialog setTextColor(int title_color,int message_color) {
		mTitle.setTextColor(Color.GRAY);
		mMessage.setTextColor(Color.GRAY);
		return this;
	}

}

/*
 * Adds a title bar above every screen. onCreateView inflates the bar, lets the base build the
 * content, and stacks both in a full-size vertical LinearLayout. onViewCreated then finds the back
 * button and title and makes back finish the screen. topView, backButton and titleView are only
 * set during view creation, so the show, hide and title setters do nothing when called before it.
 */
package com.ixtero.sdk.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.framework.base.BasePresenter;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.ResourceIds;

public abstract class ViewStateFragment<P extends BasePresenter<?>> extends PresenterFragment<P> {
  public View topView;
  public ImageView backButton;
  public TextView titleView;

  public View getTopView() {
    return this.topView;
  }

  public void hideBackButton() {
    // INVISIBLE keeps the button's space in the layout, while the bar and title use GONE and give
    // theirs up.
    if (backButton != null) {
      backButton.setVisibility(View.INVISIBLE);
    }
  }

  public void hideTopView() {
    if (this.topView != null) {
      this.topView.setVisibility(View.GONE);
    }
  }

  public void hideTitle() {
    if (titleView != null) {
      titleView.setVisibility(View.GONE);
    }
  }

  public void showTopView() {
    if (this.topView != null) {
      this.topView.setVisibility(View.VISIBLE);
    }
  }

  public final LinearLayout createRootLayout(Context context) {
    LinearLayout layout = new LinearLayout(context);
    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    layout.setOrientation(LinearLayout.VERTICAL);
    return layout;
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // These lookups search the whole wrapper, so the ids may sit in the title bar or the content;
    // the back button must be found, since its listener is set without a null check.
    backButton = view.findViewById(ResourceIds.IdRes.backButton);
    titleView = view.findViewById(ResourceIds.IdRes.titleText);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finishActivity(ViewStateFragment.this);
      }
    });
  }

  public void setTitleRes(int resId) {
    if (titleView != null) {
      titleView.setText(resId);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with the container for its layout parameters but not attached, because it is added
    // to the wrapper below.
    topView = inflater.inflate(ResourceIds.LayoutRes.titleBar, container, false);
    View view = super.onCreateView(inflater, container, savedInstanceState);
    LinearLayout layout = createRootLayout(container.getContext());
    // Added first, so the bar sits above the content in the vertical layout.
    layout.addView(topView);
    layout.addView(view);
    if (topView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topView.getLayoutParams();
      // Gives the bar a 10 dp top margin, converted to pixels by DeviceInfo.
      params.topMargin = DeviceInfo.dpToPx(10.0F);
      topView.setLayoutParams(params);
    }
    return layout;
  }

  public void setTitleText(String text) {
    if (titleView != null) {
      titleView.setText(text);
    }
  }

  public static void finishActivity(ViewStateFragment fragment) {
    fragment.finish();
  }
}

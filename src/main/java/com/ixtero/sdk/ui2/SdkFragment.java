/*
 * Serves as the common base for the SDK's screens. It points the base fragment at the shared
 * container layout and reports whether the screen can still be used. It also offers keyboard,
 * orientation and toast helpers. Every availability check the screens call is routed through
 * isUsable, so that one method decides the answer for all of them.
 */
package com.ixtero.sdk.ui2;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixtero.framework.container.base.BaseFragment;
import com.ixtero.framework.utils.ToastUtil;
import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.ResourceIds;

public class SdkFragment extends BaseFragment {

  @Override
  public int getLayoutResId() {
    return ResourceIds.LayoutRes.containerLayout;
  }

  @Override
  public int fragmentContainerId() {
    return ResourceIds.IdRes.fragmentContainer;
  }

  public boolean isUsable() {
    // True only when AppUtil considers the host activity alive and the fragment is not being
    // removed; a detached fragment passes null to AppUtil, so its answer depends on how AppUtil
    // treats null.
    return AppUtil.isAlive((Object) getActivity()) && !isRemoving();
  }

  /** The screens' names for isUsable. */
  public boolean isViewAlive() {
    return isUsable();
  }

  public boolean isAlive() {
    return isUsable();
  }

  public boolean isActive() {
    return isUsable();
  }

  public boolean isAttached() {
    return isUsable();
  }

  public boolean isReady() {
    return isUsable();
  }

  public boolean isFragmentActive() {
    return isUsable();
  }

  public boolean isFragmentAlive() {
    return isUsable();
  }

  public boolean isViewActive() {
    return isUsable();
  }

  public boolean isViewAttached() {
    return isUsable();
  }

  public boolean isViewAvailable() {
    return isUsable();
  }

  public boolean isViewValid() {
    return isUsable();
  }

  /** The root of the screen's layout. */
  public View getContentView() {
    // getView is null before onCreateView returns and after the view is destroyed.
    return getView();
  }

  public void hideKeyboard() {
    if (getActivity() == null) {
      return;
    }
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    // Without a focused view there is no window token, so the keyboard is left as it is;
    // HIDE_NOT_ALWAYS also leaves open a keyboard that was shown with SHOW_FORCED.
    if (getActivity().getCurrentFocus() != null) {
      imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  public boolean isPortrait() {
    // Reads the system-wide configuration, not the activity's, so the answer can differ from the
    // screen's own configuration.
    Configuration configuration = Resources.getSystem().getConfiguration();
    return configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
  }

  public void hideKeyboardIn(Context context) {
    if (getActivity() == null || context == null) {
      return;
    }
    // The service comes from the given context, but the focused view, and so the token, always
    // comes from this fragment's activity.
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (getActivity().getCurrentFocus() != null) {
      imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  public boolean isPortraitIn(Context context) {
    if (context != null) {
      // Uses the context's own configuration; a null context falls back to the system-wide check
      // above.
      Configuration configuration = context.getResources().getConfiguration();
      return configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }
    return isPortrait();
  }

  public void showToastText(String text) {
    ToastUtil.show(text);
  }

  public void showToastRes(int resId) {
    ToastUtil.show(resId);
  }

  @Override
  public void startFragmentForResult(Fragment fragment, int requestCode) {
    super.startFragmentForResult(fragment, requestCode);
  }

  @Override
  public void startFragmentForResult(Fragment fragment, int requestCode, boolean flag) {
    super.startFragmentForResult(fragment, requestCode, flag);
  }
}

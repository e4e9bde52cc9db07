/*
 * Ties a presenter's lifetime to the fragment. The presenter is created in onCreate, and each
 * later lifecycle callback and activity result is forwarded to it. Every forward is guarded, so a
 * subclass may return null from createPresenter and have none of them happen.
 */
package com.ixtero.sdk.ui2;

import android.content.Intent;
import android.os.Bundle;

import com.ixtero.framework.base.BasePresenter;

public abstract class PresenterFragment<P extends BasePresenter<?>> extends SdkFragment {
  public P presenter;

  public abstract P createPresenter();

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (presenter != null) {
      presenter.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created after super.onCreate, so the fragment is set up before the presenter's own onCreate
    // runs.
    presenter = createPresenter();
    if (presenter != null) {
      presenter.onCreate();
    }
  }

  @Override
  public void onDestroy() {
    if (presenter != null) {
      // Torn down before the base's onDestroy, the reverse of the creation order.
      presenter.onDestroy();
    }
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (presenter != null) {
      presenter.onPause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (presenter != null) {
      presenter.onResume();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    if (presenter != null) {
      presenter.onStart();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (presenter != null) {
      presenter.onStop();
    }
  }
}

package com.ixtero.framework.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity with a presenter, which subclasses set: shows getLayoutResId() in onCreate and ends the presenter
 * in onDestroy.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends Activity {
    public P mPresenter;

    public abstract int getLayoutResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
    }

    @Override
    public void onDestroy() {
        // The presenter, if a subclass set one, is ended before super.onDestroy.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}

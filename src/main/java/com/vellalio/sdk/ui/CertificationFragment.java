package com.vellalio.sdk.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.vellalio.sdk.PresenterManager;
import com.vellalio.sdk.mvp.Iface.ICertificationFragmentPresenter;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.util.MgLog;

/**
 * Real-name screen that swallows the back key and all touches so the user cannot leave or reach
 * views underneath.
 */
public class CertificationFragment extends Fragment implements View.OnTouchListener {
    private ICertificationFragmentPresenter mCertificationPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mParentView;
        // The layout id is looked up by name at run time, like the other SDK resources.
        mParentView = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "vellalio_layout_fragment_certification"), container, false);
        // The presenter is fetched by name, so the cast fails if that name maps to another type.
        mCertificationPresenter = (ICertificationFragmentPresenter) PresenterManager.getInstance(getContext()).getPresenter("CertificationFragmentPresenter");
        mCertificationPresenter.onCreateView(this, mParentView, savedInstanceState);

        // 拦截返回键
        mParentView.setFocusableInTouchMode(true);
        // The root must hold focus, or its key listener never receives the back key.
        mParentView.requestFocus();
        mParentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Consuming the up event is enough, because the activity acts on back at key up
                // and so never sees the press.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Consuming only the back key's ACTION_UP; other keys pass through.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        result = true;
                    }
                }
                // Returning false leaves every other key and every down event to the normal
                // handling.
                return result;
            }
        });
        return mParentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 防止fragment的后面视图响应点击事件
        view.setOnTouchListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is set in onCreateView and is told here after the fragment's own teardown.
        mCertificationPresenter.onDestroy();
        MgLog.msg("CertificationFragment onDestroy");
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes every touch on the root view.
        return true;
    }
}

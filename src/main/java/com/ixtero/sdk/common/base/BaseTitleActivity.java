/*
 * Adds a back button to an MVP activity. After the parent onCreate, initTitleBar finds the title
 * bar views and shows the back button. The button is wired to a shared listener that calls
 * onBackClicked, and onBackClicked finishes the activity unless overridden. Subclasses can later
 * hide the button or swap its image through setBackIcon.
 */
package com.ixtero.sdk.common.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixtero.framework.base.BaseMvpActivity;
import com.ixtero.framework.base.BasePresenter;
import com.ixtero.sdk.common.ResourceIds;

public abstract class BaseTitleActivity<P extends BasePresenter> extends BaseMvpActivity<P> {
    public ImageButton backButton;

    /**
     * Only backButton is kept; the title bar and title text views are looked up but not stored.
     */
    public final void initTitleBar() {
        ViewGroup titlebarView = (ViewGroup) findViewById(ResourceIds.id.title_bar);
        backButton = (ImageButton) findViewById(ResourceIds.id.back_button);
        TextView titleView = (TextView) findViewById(ResourceIds.id.title_text);
        setBackVisible(true);
    }

    /**
     * One listener instance is reused, so showing the button again reattaches the same handler.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackClicked();
        }
    };

    public void onBackClicked() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
    }

    public void setBackVisible(boolean visible) {
        setBackIcon(visible, 0);
    }

    /**
     * A resId of 0 keeps the current image; for example, setBackVisible(true) passes 0 and only
     * shows the button. If the layout has no back_button view, backButton is null and the call
     * does nothing.
     */
    public void setBackIcon(boolean visible, int resId) {
        if (backButton != null) {
            if (visible) {
                if (resId != 0) {
                    backButton.setImageResource(resId);
                }
                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(backClickListener);
            } else {
                backButton.setVisibility(View.GONE);
            }
        }
    }
}

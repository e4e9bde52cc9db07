package com.pelvodex.paymentuserinfo.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The activities page. No source of activities is in the SDK, so it says that there are none.
 */
public class ActivityLayout extends FrameLayout {

    public ActivityLayout(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText("暂无活动");
        // The text fills the layout so the message centres on the whole page. It is a literal, not
        // a resource.
        addView(text, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}

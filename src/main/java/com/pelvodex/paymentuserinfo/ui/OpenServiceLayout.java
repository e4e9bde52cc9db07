package com.pelvodex.paymentuserinfo.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The open-servers page. No source of server openings is in the SDK, so it says that there are
 * none.
 */
public class OpenServiceLayout extends FrameLayout {

    public OpenServiceLayout(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText("暂无开服信息");
        // The text fills the layout so the message centres on the whole page. It is a fixed
        // literal, not a resource.
        addView(text, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}

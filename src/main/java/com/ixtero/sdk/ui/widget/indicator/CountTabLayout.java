/*
 * A tab that adds a count label such as "(5)" after its title. The label is created and added on
 * the first setCounts call, then shown for positive counts and hidden for zero or negative ones.
 */
package com.ixtero.sdk.ui.widget.indicator;

import android.content.Context;
import android.widget.TextView;

import com.ixtero.sdk.common.ResourceIds;

public class CountTabLayout extends TabLayout {
    public TextView countView;

    public CountTabLayout(Context context, CharSequence tabName, int counts) {
        super(context, tabName);
        if (counts > 0) {
            setCounts(counts);
        }
    }

    /**
     * Needs the label to exist, so call it only after setCounts has run once; a tab built with a
     * count of 0 has no label yet.
     */
    public final void hideCount() {
        countView.setVisibility(GONE);
    }

    public final void showCount() {
        countView.setVisibility(VISIBLE);
    }

    public void setCounts(int counts) {
        if (countView == null) {
            countView = new TextView(getContext(), null, ResourceIds.StyleIds.tabCountStyle);
            addView(countView);
        }
        if (counts > 0) {
            showCount();
            countView.setText("(" + counts + ")");
        } else {
            hideCount();
        }
    }
}

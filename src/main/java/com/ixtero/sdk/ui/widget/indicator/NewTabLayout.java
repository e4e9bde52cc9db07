/*
 * A tab holding only its title, adding nothing to the base tab layout.
 */
package com.ixtero.sdk.ui.widget.indicator;

import android.content.Context;

public class NewTabLayout extends TabLayout {

    public NewTabLayout(Context context, CharSequence title) {
        super(context, title);
    }
}

/*
 * Callback receiving the position of a tapped tab title.
 */
package com.vellalio.sdk.widget.tab;

public interface TabTitleOnClickListener{
    void onTabClick(int position);
}

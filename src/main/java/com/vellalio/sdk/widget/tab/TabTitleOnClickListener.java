package com.vellalio.sdk.widget.tab;

/**
 * Reports the position of the tab title that was tapped.
 */
interface TabTitleOnClickListener{
    void onTabClick(int position);
}

/*
 * A portrait menu entry for a FloatItemInfoPort. It inflates a layout found by name through
 * ResourceUtil into itself and shows the item's title. The caller picks the selected entry and
 * calls one of two style methods to switch between its checked and unchecked looks. A click
 * anywhere on the entry reports its item to the listener, if one has been set.
 */
package com.rennonix.hongbao.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennonix.hongbao.utils.ResourceUtil;
import com.vellalio.sdk.widget.FloatItemInfoPort;

public class MainMenuItemPortView extends LinearLayout implements View.OnClickListener {

    private ImageView iconView;

    private TextView titleView;

    private View dividerView;

    MainMenuItemClickListener mainMenuItemClickListener;

    LinearLayout contentView;

    FloatItemInfoPort floatItemInfo;

    public MainMenuItemPortView(Context context, FloatItemInfoPort item) {
        super(context);
        this.floatItemInfo = item;
        initView(context, item);
        initListener();
    }

    private void initView(Context context, FloatItemInfoPort item) {
        // Passing this with attachToRoot true makes the layout's views children of this entry, so
        // the findViewById calls below search them.
        LayoutInflater.from(context).inflate(ResourceUtil.getLayout(getContext(), "hongbao_menu_item_main_port"), this, true);
        contentView = (LinearLayout) findViewById(ResourceUtil.getViewId(getContext(), "menu_item_root"));
        iconView = (ImageView) findViewById(ResourceUtil.getViewId(getContext(), "menu_icon_view"));
        titleView = (TextView) findViewById(ResourceUtil.getViewId(getContext(), "menu_title_view"));
        dividerView = findViewById(ResourceUtil.getViewId(getContext(), "divider"));
        titleView.setText(item.title);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        contentView.setLayoutParams(layoutParams);
    }

    /**
     * Unchecked look: a grey 14 sp title, the unchecked icon as background, and a divider that is
     * hidden but still takes its space.
     */
    public void reSetItemMenuStyle() {
        titleView.setTextColor(Color.parseColor("#A8B0CC"));
        titleView.setTextSize(14);
        iconView.setBackgroundResource(floatItemInfo.uncheckedIcon);
        dividerView.setVisibility(INVISIBLE);
    }

    /**
     * Checked look: a darker 16 sp title, the checked icon, and a visible divider.
     */
    public void reSetItemMenuStyleToTrue() {
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(16);
        iconView.setBackgroundResource(floatItemInfo.checkedIcon);
        dividerView.setVisibility(VISIBLE);
    }

    private void initListener() {
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is registered only on this view, so the id comparison matches its own
        // clicks.
        int id = v.getId();
        if (id == this.getId()) {
            if (mainMenuItemClickListener != null) {
                mainMenuItemClickListener.onItemClick(floatItemInfo);
            }
        }
    }

    public void setMainMenuItemClickListener(MainMenuItemClickListener mainMenuItemClickListener) {
        this.mainMenuItemClickListener = mainMenuItemClickListener;
    }

    public interface MainMenuItemClickListener {
        public void onItemClick(FloatItemInfoPort item);
    }
}

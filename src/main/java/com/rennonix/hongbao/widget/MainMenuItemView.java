/*
 * A menu entry for a FloatItemInfo that inflates a layout by name through ResourceUtil, shows the
 * item's title, and toggles its background between selected and unselected colours. Clicks on the
 * inflated content report the item to a listener set afterwards.
 */
package com.rennonix.hongbao.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennonix.hongbao.utils.ResourceUtil;
import com.vellalio.sdk.widget.FloatItemInfo;

public class MainMenuItemView extends LinearLayout implements View.OnClickListener {

    View contentView;

    private View itemView;

    MainMenuItemClickListener mainMenuItemClickListener;

    FloatItemInfo floatItemInfo;

    public MainMenuItemView(Context context, FloatItemInfo item) {
        super(context);
        this.floatItemInfo = item;
        initView(context, item);
        initListener();
    }

    private void initView(Context context, FloatItemInfo item) {
        // The layout is inflated with a null root, so its root's layout attributes are ignored and
        // addView gives it default parameters instead.
        contentView = LayoutInflater.from(context).inflate(ResourceUtil.getLayout(getContext(), "hongbao_menu_item_main"), null);
        addView(contentView);
        itemView = contentView.findViewById(ResourceUtil.getViewId(getContext(), "menu_item_view"));
        TextView titleView = (TextView) contentView.findViewById(ResourceUtil.getViewId(getContext(), "menu_title_view"));
        titleView.setText(item.title);

    }

    /**
     * Unselected: an opaque dark background.
     */
    public void reSetItemMenuStyle() {
        itemView.setBackgroundColor(Color.parseColor("#363B3F"));
    }

    /**
     * Selected: white at low alpha over whatever is behind it.
     */
    public void reSetItemMenuStyleToTrue() {
        itemView.setBackgroundColor(Color.parseColor("#1affffff"));
    }

    private void initListener() {
        // The click listener sits on the inflated content, not on this view, so onClick compares
        // against contentView's id.
        contentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == contentView.getId()) {
            if (mainMenuItemClickListener != null) {
                mainMenuItemClickListener.onItemClick(floatItemInfo);
            }
        }
    }

    public void setMainMenuItemClickListener(MainMenuItemClickListener mainMenuItemClickListener) {
        this.mainMenuItemClickListener = mainMenuItemClickListener;
    }

    public interface MainMenuItemClickListener {
        public void onItemClick(FloatItemInfo item);
    }
}

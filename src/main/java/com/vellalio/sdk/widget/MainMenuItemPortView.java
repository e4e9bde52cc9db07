/*
 * Builds one item of a menu row. The layout is inflated into this view, the title comes from the
 * given FloatItemInfoPort, and the item width is an equal share of the window's shorter side. The
 * owner switches selection with reSetItemMenuStyle and reSetItemMenuStyleToTrue, which take the
 * unchecked and checked icons from that same data. Clicks on the item pass that data to the
 * listener from setMainMenuItemClickListener; with none set, clicks do nothing.
 */
package com.vellalio.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellalio.sdk.util.MResource;
import com.sy.sdk.utils.DisplayUtil;

public class MainMenuItemPortView extends LinearLayout implements View.OnClickListener {

    private ImageView     iconView;
    private TextView      titleView;
    private View          dividerView;
    LinearLayout          contentView;
    FloatItemInfoPort     floatItemInfo;
    MainMenuItemClickListener mainMenuItemClickListener;

    public  MainMenuItemPortView(Context context, FloatItemInfoPort data, int menuSize) {
        super(context);
        floatItemInfo = data;
        initView(context,data, menuSize);
        initListener();
    }

    private void initView(Context context,FloatItemInfoPort data, int menuSize) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view makes the inflated children its descendants, so the findViewById
        // calls below search this view itself.
        inflater.inflate(MResource.getIdByName(getContext(),"layout","vellalio_menu_item_main_port"),this,true);
        contentView = (LinearLayout) findViewById(MResource.getIdByName(getContext(),"id","vellalio_menu_item_root"));
        iconView = (ImageView) findViewById(MResource.getIdByName(getContext(),"id","vellalio_menu_icon_view"));
        titleView = (TextView) findViewById(MResource.getIdByName(getContext(),"id","vellalio_menu_title_view"));
        dividerView = (View) findViewById(MResource.getIdByName(getContext(),"id","vellalio_divider"));
        titleView.setText(data.title);

        //item栏的宽度处理
        int width = DisplayUtil.getWindowsWidth((Activity) getContext());
        int height = DisplayUtil.getWindowsHeight((Activity) getContext());

        int itemWidth = 0;
        // Width comes from the shorter window side, so the row fits in both orientations: a
        // 2340x1080 landscape window and a 1080x2340 portrait one with menuSize 5 both give 216
        // px; menuSize 0 throws ArithmeticException.
        if (width > height) {
            //横屏展示
            itemWidth = height / menuSize;
        } else {
            //竖屏正常展示
            itemWidth = (width) / menuSize;
        }
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.width = itemWidth;
        contentView.setLayoutParams(lp);
    }

    /**
     * Unselected look; the divider goes INVISIBLE rather than GONE, so it keeps its space and the
     * item does not shift when toggled.
     */
    public void reSetItemMenuStyle(){
        titleView.setTextColor(Color.parseColor("#A8B0CC"));
        titleView.setTextSize(14);
        iconView.setBackgroundResource(floatItemInfo.uncheckedIcon);
        dividerView.setVisibility(View.INVISIBLE);
    }

    public void reSetItemMenuStyleToTrue(){
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(16);
        iconView.setBackgroundResource(floatItemInfo.checkedIcon);
        dividerView.setVisibility(View.VISIBLE);
    }

    private void initListener() {
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == getId()) {
            if(mainMenuItemClickListener != null)
            mainMenuItemClickListener.onItemClick(floatItemInfo);
        }
    }

    public void setMainMenuItemClickListener(MainMenuItemClickListener mainMenuItemClickListener) {
        this.mainMenuItemClickListener = mainMenuItemClickListener;
    }

    public interface MainMenuItemClickListener {
        void onItemClick(FloatItemInfoPort floatItemInfo);
    }
}

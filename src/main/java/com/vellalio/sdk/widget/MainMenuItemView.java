/*
 * Builds one menu item from a layout that is inflated detached and then added as the only child.
 * Its icon, always the checked icon, and its title come from the given FloatItemInfo. Selection is
 * shown only through the inner item view's background, switched by reSetItemMenuStyle and
 * reSetItemMenuStyleToTrue. Clicks on the inflated content pass the data to the listener from
 * setMainMenuItemClickListener; with none set, they are ignored.
 */
package com.vellalio.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellalio.sdk.util.MResource;

public class MainMenuItemView extends LinearLayout implements View.OnClickListener {

    private View          itemView;
    View   contentView;
    FloatItemInfo         floatItemInfo;
    MainMenuItemClickListener mainMenuItemClickListener;

    public MainMenuItemView(Context context, FloatItemInfo data) {
        super(context);
        floatItemInfo = data;
        initView(context,data);
        initListener();
    }

    private void initView(Context context,FloatItemInfo data) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null root, the layout root's layout_ attributes are not applied; addView then
        // gives it default LinearLayout parameters.
        contentView = inflater.inflate(MResource.getIdByName(getContext(),"layout","vellalio_menu_item_main"),null);
        addView(contentView);

        itemView = contentView.findViewById(MResource.getIdByName(contentView.getContext(),"id","vellalio_menu_item_view"));
        ImageView iconView = (ImageView) contentView.findViewById(MResource.getIdByName(contentView.getContext(),"id","vellalio_menu_icon_view"));
        iconView.setBackgroundResource(data.checkedIcon);
        TextView titleView = (TextView) contentView.findViewById(MResource.getIdByName(contentView.getContext(),"id","vellalio_menu_title_view"));
        titleView.setText(data.title);
    }

    public void reSetItemMenuStyle(){
        itemView.setBackgroundColor(Color.parseColor("#363B3F"));
    }

    public void reSetItemMenuStyleToTrue(){
        // ARGB string: white with alpha 0x1a, about 10% opacity, giving a light highlight.
        itemView.setBackgroundColor(Color.parseColor("#1affffff"));
    }

    private void initListener() {
        contentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener sits on contentView, so this matches its clicks; if the layout root has no
        // id, both sides are NO_ID and still match.
        if (id == contentView.getId()) {
            if(mainMenuItemClickListener != null)
            mainMenuItemClickListener.onItemClick(floatItemInfo);
        }
    }

    public void setMainMenuItemClickListener(MainMenuItemClickListener mainMenuItemClickListener) {
        this.mainMenuItemClickListener = mainMenuItemClickListener;
    }

    public interface MainMenuItemClickListener {
        void onItemClick(FloatItemInfo floatItemInfo);
    }
}

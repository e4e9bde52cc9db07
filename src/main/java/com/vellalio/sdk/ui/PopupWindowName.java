/*
 * Dropdown listing saved accounts, one row per entry, with a marker on the selected one. load()
 * inflates a row for each entity into the LinearLayout found in the constructor. Tapping a name
 * passes the entity and its index to the caller's Callback and closes the popup.
 */
package com.vellalio.sdk.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellalio.sdk.bean.account.UserNumberEntity;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;
import com.sy.sdk.utils.DisplayUtil;

import java.util.List;

public class PopupWindowName  extends PopupWindow{

    public PopupWindowName(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"layout","vellalio_layout_dialog_user_list"), null);
        parentView =  (LinearLayout) view.findViewById(MResource.getIdByName(context,"id","vellalio_account_linearLayout"));
        setContentView(view);
        setWidth(DisplayUtil.dip2px(context,180.0F));
        setHeight(DisplayUtil.dip2px(context,110.0F));
        // Focusable and outside-touchable, with a background drawable set, so a tap outside the
        // popup or the back key dismisses it.
        setOutsideTouchable(true);
        setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Row container filled by load(). Rows are only ever appended; nothing in this class removes
     * them.
     */
    private final LinearLayout parentView;

    public void show(View view) {
    }

    public void load(final List<UserNumberEntity> listName, final int defaultPosition, final PopupWindowName.Callback callback) {
        // A null or empty list adds nothing and leaves any existing rows in place.
        if ((listName == null) || (listName.size() <= 0)) {
            return;
        }
        for (int i = 0; i < listName.size(); i++) {
            addLayout(listName.get(i),defaultPosition, i,callback);
        }
    }

    /**
     * Only the name text is clickable, not the whole row. The callback must be non-null by the
     * time a row is tapped.
     */
    private  void addLayout(final UserNumberEntity name,int defaultPosition, final int position, final PopupWindowName.Callback callback) {
        View view = LayoutInflater.from(getContentView().getContext()).inflate(MResource.getIdByName(getContentView().getContext(),"layout","vellalio_layout_item_name"), null);
        final TextView accountNameTv = (TextView) view.findViewById(MResource.getIdByName(getContentView().getContext(),"id","vellalio_account_name_tv"));
        final ImageView accountSelectIv = (ImageView) view.findViewById(MResource.getIdByName(getContentView().getContext(),"id","vellalio_account_select_iv"));
        accountNameTv.setText(name.username);
        accountNameTv.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(name, position);
                dismiss();
            }
        }));
        // With three accounts and defaultPosition 1, only the second row shows the marker; a value
        // outside 0..size-1 marks none. INVISIBLE keeps the icon's space so the names stay
        // aligned.
        if (defaultPosition == position ) {
            accountSelectIv.setVisibility(View.VISIBLE);
        }  else {
            accountSelectIv.setVisibility(View.INVISIBLE);
        }
        parentView.addView(view);
    }

    public interface Callback {
        public void callback(UserNumberEntity uname, int position);
    }
}

/*
 * Builds a vertical tab with an icon above a title. Both children follow the tab's own selected
 * state, so a state-based icon drawable and a ColorStateList switch their look. Subclasses supply
 * every visual detail through the abstract getters, which the three-argument constructor reads
 * once via init; the one- and two-argument constructors chain into it. Selection changes go to a
 * single listener, which hears only selections, never deselections.
 */
package com.ixtero.sdk.container.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.listener.DialogAction;
import com.ixtero.sdk.ui.widget.RedPointImageView;

public abstract class DefaultFloatTab extends LinearLayout implements DialogAction {

    public RedPointImageView ivIcon;
    public TextView tvTitle;

    /**
     * Always COMPLEX_UNIT_DIP, so the title size is in dp and does not follow the user's font
     * scale.
     */
    public int textSizeUnit;

    /**
     * These fields are snapshots of the getters taken in init; changing them later does not by
     * itself restyle the children already built.
     */
    public String title;
    public float textSize;

    public int selectedIconRes;
    public int unselectedIconRes;
    public int selectedColorRes;
    public int normalColorRes;

    public OnFloatTabSelectedListener onSelectedListener;

    public DefaultFloatTab(Context context) {
        this(context, null);
    }

    /**
     * Runs from the constructor, so the abstract getters are called before any subclass field
     * initializer and must answer from constants. Ends by applying the default selection while no
     * listener is set, so no callback fires here.
     */
    public final void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        this.textSizeUnit = TypedValue.COMPLEX_UNIT_DIP;
        this.title = getTitle();
        this.textSize = getTextSize();

        this.selectedIconRes = getSelectedIconRes();
        this.unselectedIconRes = getUnselectedIconRes();
        this.selectedColorRes = getSelectedColorRes();
        this.normalColorRes = getNormalColorRes();

        ivIcon = new RedPointImageView(context) {
            @Override
            public int computeRadius(int d) {
                // One eighth of the passed value, e.g. 40 gives 5.
                return d / 8;
            }
        };
        ivIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);

        LinearLayout.LayoutParams ivParams = new LayoutParams(getIconWidth(), getIconHeight());
        ivParams.gravity = Gravity.CENTER_HORIZONTAL;
        ivIcon.setLayoutParams(ivParams);
        // The selector needs both drawables; if either id is 0, the icon instead gets a flat
        // background of the fixed normal tab text color, not normalColorRes.
        if (selectedIconRes != 0 && unselectedIconRes != 0) {
            Drawable iconDrawable = DrawableUtil.createSelector(getResources().getDrawable(selectedIconRes), getResources().getDrawable(unselectedIconRes));
            ivIcon.setImageDrawable(iconDrawable);
        } else {
            ivIcon.setBackgroundColor(getResources().getColor(ResourceIds.ColorRes.floatTabTextNormal));
        }

        tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(textSizeUnit, textSize);
        tvTitle.setTextColor(createTextColors());
        LinearLayout.LayoutParams tvParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.CENTER_HORIZONTAL;
        tvParams.topMargin = DeviceInfo.dpToPx(5);
        tvTitle.setLayoutParams(tvParams);

        addView(ivIcon, ivParams);
        addView(tvTitle, tvParams);

        setSelected(isSelectedByDefault());
    }

    public RedPointImageView getIvIcon() {
        return ivIcon;
    }

    /**
     * Notifies the new listener at once if the tab is already selected, because the default
     * selection in init happened before any listener existed.
     */
    public void setOnFloatTabSelectedListener(OnFloatTabSelectedListener listener) {
        this.onSelectedListener = listener;
        if (onSelectedListener != null) {
            if (isSelected()) {
                onSelectedListener.onTabSelected(this);
            }
        }
    }

    /**
     * The null checks cover calls that arrive before init has created the children. The listener
     * is told on every setSelected(true), even when the tab was already selected, and is told
     * nothing on false.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (ivIcon != null) {
            ivIcon.setSelected(selected);
        }
        if (tvTitle != null) {
            tvTitle.setSelected(selected);
        }
        if (onSelectedListener != null) {
            if (selected) {
                onSelectedListener.onTabSelected(this);
            }
        }
    }

    public final ColorStateList createTextColors() {
        // The first matching state wins, so the state_selected row must stay before the empty row,
        // which matches every state; if the rows were swapped, the selected color would never
        // show. Colors pair with the rows by index.
        int[][] state = new int[2][1];
        state[0] = new int[]{android.R.attr.state_selected};
        state[1] = new int[]{};

        int[] colors = new int[]{getResources().getColor(selectedColorRes), getResources().getColor(normalColorRes)};

        ColorStateList textColors = new ColorStateList(state, colors);
        return textColors;
    }

    public DefaultFloatTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultFloatTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public abstract boolean isSelectedByDefault();

    public abstract int getSelectedIconRes();

    public abstract int getUnselectedIconRes();

    public abstract int getIconHeight();

    public abstract int getIconWidth();


    public abstract String getTitle();

    public abstract float getTextSize();

    public abstract int getSelectedColorRes();

    public abstract int getNormalColorRes();

    public interface OnFloatTabSelectedListener {
        void onTabSelected(DialogAction tab);
    }

}

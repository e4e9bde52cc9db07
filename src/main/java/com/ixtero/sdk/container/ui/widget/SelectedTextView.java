/*
 * Adds a single-listener selection callback to a text view: the listener hears each
 * setSelected(true) and nothing on deselection.
 */
package com.ixtero.sdk.container.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixtero.sdk.ui.widget.AlphaTextView;

public class SelectedTextView extends AlphaTextView {

    public OnSelectedListener listener;

    public SelectedTextView(Context context) {
        super(context);
    }

    public SelectedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Notifies at once if the view is already selected, so a selection made before registration is
     * not missed.
     */
    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
        if (this.listener != null) {
            if (isSelected()) {
                this.listener.onSelected(this);
            }
        }
    }

    /**
     * Calls the listener even when the view was already selected, so repeated setSelected(true)
     * calls repeat the callback.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (listener != null) {
            if (selected) {
                listener.onSelected(this);
            }
        }
    }

    public interface OnSelectedListener {
        void onSelected(View view);
    }

}

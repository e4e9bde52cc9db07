package com.ixtero.sdk.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/** A PopupWindow built in one chain: size, touch flags, content view and the code that fills it. */
public class DropdownPopup<V extends View> extends PopupWindow {

    public DropdownPopup(Context context) {
        super(context);
    }

    /**
     * Gets both the popup and its content view.
     */
    public interface ViewInitializer<V> {
        void init(DropdownPopup<?> popup, V contentView);
    }

    /**
     * Unset, width and height stay 0 and focusable and outsideTouchable false; touchable starts
     * true. Sizes go to setWidth and setHeight as given.
     */
    public static class Builder<V extends View> {
        private int width;
        private int height;
        private boolean focusable;
        private boolean outsideTouchable;
        private boolean touchable = true;
        private View contentView;
        private ViewInitializer<?> initializer;

        public Builder<V> width(int width) {
            this.width = width;
            return this;
        }

        public Builder<V> height(int height) {
            this.height = height;
            return this;
        }

        public Builder<V> focusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder<V> outsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public Builder<V> touchable(boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        public Builder<V> contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * The initializer's type is not checked against the content view here; show casts it.
         */
        public Builder<V> init(ViewInitializer<?> initializer) {
            this.initializer = initializer;
            return this;
        }

        /** Makes the popup and fills its content; the caller then places it (showAsDropDown). */
        @SuppressWarnings("unchecked")
        public DropdownPopup<V> show(Context context) {
            DropdownPopup<V> popup = new DropdownPopup<>(context);
            popup.setWidth(width);
            popup.setHeight(height);
            popup.setFocusable(focusable);
            popup.setOutsideTouchable(outsideTouchable);
            popup.setTouchable(touchable);
            // A background, here a fully transparent color, is set so outside touches and back can
            // dismiss the popup on older Android versions.
            popup.setBackgroundDrawable(new ColorDrawable(0));
            // A null content view is passed on, and the initializer then gets null.
            popup.setContentView(contentView);
            // Runs after setContentView so the initializer can reach child views; one typed for
            // another view class fails when it uses the view.
            if (initializer != null) {
                ((ViewInitializer<View>) initializer).init(popup, contentView);
            }
            return popup;
        }
    }
}

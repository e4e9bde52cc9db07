/*
 * Builds GradientDrawable backgrounds with solid fills, rounded corners and optional strokes, and
 * combines two drawables into a selected-state selector. Each call constructs a new drawable
 * object.
 */
package com.ixtero.sdk.common;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.ViewGroup;

public class DrawableUtil {
	public static GradientDrawable createRoundRect (int color,float corners){
		GradientDrawable drawable = new GradientDrawable ();
		drawable.setDither (true);
		drawable.setCornerRadius (corners);
		drawable.setColor (color);
		return drawable;
	}
	
	public static GradientDrawable createStrokeRoundRect (int color,float corners,int strokeWidth, int strokeColor){
		// Reuses createRoundRect and adds the outline; setStroke takes its width in pixels.
		GradientDrawable drawable = createRoundRect (color,corners);
				drawable.setStroke (strokeWidth, strokeColor);
		return drawable;
	}
	
	public static GradientDrawable createRoundRadii (int color, float[] radii) {
		GradientDrawable drawable = new GradientDrawable ();
		drawable.setDither (true);
		drawable.setColor (color);
		// setCornerRadii expects eight values: an x and y radius for each corner, in the order
		// top-left, top-right, bottom-right, bottom-left.
		drawable.setCornerRadii (radii);
		return drawable;
	}
	
	public static StateListDrawable createSelector (Drawable pressedDrawable, Drawable normalDrawable) {
		StateListDrawable drawable = new StateListDrawable ();
		// pressedDrawable is shown while the view is selected, because the state used is
		// state_selected, not pressed.
		drawable.addState (new int[] {android.R.attr.state_selected}, pressedDrawable);
		// The empty state set matches every state, so it must be added last or it would hide the
		// selected entry.
		drawable.addState (new int[] {}, normalDrawable);
		return drawable;
	}
	
	public static Drawable createFixedWidthDrawable (int color, int width) {
        GradientDrawable gd = new GradientDrawable();
        gd.setDither(true);
        gd.setColor(color);
        // MATCH_PARENT is -1, so only the width becomes a real intrinsic size and the height
        // follows the bounds the view assigns.
        gd.setSize(width, ViewGroup.LayoutParams.MATCH_PARENT);
        return gd;
    }
}

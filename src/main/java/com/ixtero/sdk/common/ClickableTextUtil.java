/*
 * Builds one styled string from a source text and its items, and makes the first occurrence of
 * each item's text clickable, coloured by that item and not underlined. The result is placed into
 * the source's TextView. indexRange finds the span bounds, and appendSuffix is a separate string
 * helper.
 */
package com.ixtero.sdk.common;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 按文字位置设置可点击的片段，颜色由各片段提供
 */
public class ClickableTextUtil {

	public interface ClickableSource<Target> {
		ClickableItem[] getItems();

		String getText();

		Target getTarget();
	}

	public interface ClickableItem {
		String getText();

		int getColor();


		/**
		 * The span calls onClick2, which by default forwards to onTextClick, so an item can
		 * override either.
		 */
		default void onClick2() {
			onTextClick();
		}

		default void onTextClick() {
		}

	}

	public static void setClickableText(ClickableSource<TextView> source) {
		final ClickableItem[] items = source.getItems();

		SpannableStringBuilder style = new SpannableStringBuilder(source.getText());
		int i = 0;
		for (ClickableItem item : items) {
			int[] range = indexRange(source.getText(), item.getText());
			if (range != null) {
				// The index is captured per item so the span reads that item's colour and click
				// handler on every draw or tap. Items whose text is not found get no span but
				// still advance i.
				final int index = i;
				style.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						items[index].onClick2();
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setColor(items[index].getColor());
						ds.setUnderlineText(false);
					}
				}, range[0], range[1],
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			i++;
		}
		// A transparent highlight hides the press colour, and LinkMovementMethod lets the spans
		// receive taps.
		source.getTarget().setHighlightColor(Color.parseColor("#00000000"));
		source.getTarget().setMovementMethod(new LinkMovementMethod());
		source.getTarget().setText(style);
	}

	public static String appendSuffix(String origin,String append){
		if(TextUtils.isEmpty(origin) || TextUtils.isEmpty(append)){
			return origin;
		}
		// "file" with "/" gives "file/", and "file/" stays unchanged. Empty or null arguments
		// return origin as is.
		return origin.endsWith(append) ?  origin:origin+append;
	}

	public static int[] indexRange(String origin, String find) {
		if (TextUtils.isEmpty(origin) || TextUtils.isEmpty(find)) {
			return null;
		}
		if(!origin.contains(find)){
			return null;
		}
		int[] res = new int[2];
		res[0] = origin.indexOf(find);
		// The end is exclusive, matching setSpan: "agree to terms" with "terms" gives [9, 14].
		res[1] = res[0] + find.length();
		return res;
	}

}

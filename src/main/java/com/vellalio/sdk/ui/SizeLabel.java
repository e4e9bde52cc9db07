package com.vellalio.sdk.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

import java.lang.reflect.Field;

/**
 * Html tag handler of the agreement and notice texts: {@code <size value="16">…</size>} shows its text at that size
 * in dp.
 */
public class SizeLabel implements Html.TagHandler {
    private final Context context;
    private int start;
    private int size;

    public SizeLabel(Context context) {
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"size".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            // Marks where this tag's text begins; the closing tag spans from here to the end of
            // the output.
            start = output.length();
            String value = attribute(xmlReader, "value");
            // A missing or unreadable value gives 0, so no span is set; a value that is not a
            // number throws out of the handler.
            size = value == null ? 0 : Integer.parseInt(value.trim());
        } else if (size > 0 && output.length() > start) {
            // dp to pixels: value 16 at density 2.0 gives 32 px.
            int px = Math.round(size * context.getResources().getDisplayMetrics().density);
            output.setSpan(new AbsoluteSizeSpan(px), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** The attribute of the element being opened (the parser hands the handler no attributes). */
    private static String attribute(XMLReader reader, String name) {
        // Any failure to reach the parser's fields gives null, that is, no size.
        try {
            Object element = field(reader, "theNewElement");
            Object atts = field(element, "theAtts");
            return (String) atts.getClass().getMethod("getValue", String.class).invoke(atts, name);
        } catch (Exception e) {
            return null;
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}

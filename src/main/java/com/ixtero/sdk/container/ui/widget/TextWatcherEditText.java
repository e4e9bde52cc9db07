/*
 * Extends EditText with a way to drop every registered TextWatcher at once. TextView's public API
 * removes watchers only one at a time, so this reaches TextView's private listener list by
 * reflection.
 */
package com.ixtero.sdk.container.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.List;

public class TextWatcherEditText extends EditText {
    public TextWatcherEditText(Context context) {
        super(context);
    }

    public TextWatcherEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextWatcherEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Removes all TextWatchers registered on this view via TextView's private listener list. */
    public void clearListeners() {
        // The field is looked up on TextView itself, because getDeclaredField only sees fields
        // declared by that exact class, not inherited ones.
        Class<?> textViewClass = findAncestor(getClass(), "android.widget.TextView");
        if (textViewClass != null) {
            try {
                Field mListenersField = textViewClass.getDeclaredField("mListeners");
                mListenersField.setAccessible(true);
                Object mListeners = mListenersField.get(this);
                // A null value fails instanceof, so nothing happens if the field holds no list.
                if (mListeners instanceof List) {
                    ((List) mListeners).clear();
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // On a missing field or denied access, the trace is printed and the watchers stay
                // in place.
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks up the superclasses comparing fully qualified names, e.g. from this class through
     * EditText to android.widget.TextView. Returns null after Object if no name matches.
     */
    public Class<?> findAncestor(Class<?> clazz, String targetName) {
        if (clazz.getName().equals(targetName)) {
            return clazz;
        } else {
            if (clazz.getSuperclass() != null) {
                return findAncestor(clazz.getSuperclass(), targetName);
            } else {
                return null;
            }
        }
    }
}

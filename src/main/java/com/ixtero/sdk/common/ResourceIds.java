package com.ixtero.sdk.common;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Resource ids looked up by name at run time, so the SDK works inside any host package: each holder's int fields
 * are set from the resource of the field's name in the first registered package that has it (0 if none has).
 */
public class ResourceIds {
    private static final List<String> PACKAGES = new CopyOnWriteArrayList<>();
    private static Resources sResources;

    public static void init(Context context) {
        sResources = context.getResources();
        addPackage(context.getPackageName());
    }

    public static void addPackage(String packageName) {
        if (!PACKAGES.contains(packageName)) {
            PACKAGES.add(packageName);
        }
        resolve(id.class, "id");
        resolve(IdRes.class, "id");
        resolve(LayoutRes.class, "layout");
        resolve(StringRes.class, "string");
        resolve(ColorRes.class, "color");
        resolve(StyleRes.class, "style");
    }

    private static void resolve(Class<?> holder, String type) {
        for (Field field : holder.getFields()) {
            if (field.getType() != int.class || !Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            for (String packageName : PACKAGES) {
                int value = sResources.getIdentifier(field.getName(), type, packageName);
                if (value != 0) {
                    try {
                        field.setInt(null, value);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    break;
                }
            }
        }
    }

    public static class id {
        public static int title_bar;
        public static int back_button;
        public static int title_text;
    }

    public static class IdRes {
        public static int fragmentContainer;
        public static int backButton;
        public static int titleText;
        public static int contentText;
        public static int dialogRoot;
        public static int dialogContainer;
        public static int confirmButton;
        public static int cancelButton;
        public static int n0;
        public static int N0;
        public static int k;
        public static int j_2;
        public static int x;
    }

    public static class LayoutRes {
        public static int containerLayout;
        public static int titleBar;
        public static int confirmDialog;
        public static int webLinkDialog;
        public static int I;
    }

    public static class StringRes {
        public static int empty_phone_tip;
        public static int l;
        public static int q;
        public static int s;
    }

    public static class ColorRes {
        public static int dialogBackground;
        public static int confirmButtonBackground;
        public static int cancelButtonBackground;
        public static int c;
        public static int q;
    }

    public static class StyleRes {
        public static int commonDialog;
        public static int sdkDialog;
    }
}

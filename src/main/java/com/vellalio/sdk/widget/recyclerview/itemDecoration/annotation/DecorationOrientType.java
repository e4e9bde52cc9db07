package com.vellalio.sdk.widget.recyclerview.itemDecoration.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * RecyclerView Divider Orient
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DecorationOrientType {
}

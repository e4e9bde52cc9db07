/*
 * Marker annotation kept only in source and discarded at compile time.
 */
package com.vellalio.sdk.mvp.view.recyclerview.itemDecoration.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DecorationOrientType {

}

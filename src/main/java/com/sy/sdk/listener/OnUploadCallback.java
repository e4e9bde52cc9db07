/*
 * Reports that an upload succeeded, or gives the failure code and message.
 */
package com.sy.sdk.listener;

public interface OnUploadCallback {
    void upLoadSucced();

    void upLoadFail(int code, String msg);
}

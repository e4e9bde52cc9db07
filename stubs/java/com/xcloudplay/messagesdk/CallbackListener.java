// Stand-in for a cloud-gaming vendor's message SDK: the answer to init.
package com.xcloudplay.messagesdk;

public interface CallbackListener {
    void onSuccess(String message);

    void onError(String errorMsg);
}

package com.rendavia.hn.sdk.plugin;

import android.content.Intent;
import android.net.Uri;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.inter.IPayStateByGone;

/**
 * Opens the SDK server's own pages in the browser: the web pay page (10001), whose payment then stays pending until
 * the game comes back, or the account binding page (10002).
 */
public class ChSysDuPay_Papa {
    private static final int WEB_PAY = 10001;
    private static final ChSysDuPay_Papa instance = new ChSysDuPay_Papa();

    public static ChSysDuPay_Papa getInstance() {
        return instance;
    }

    /**
     * code is also the request code of startActivityForResult, so the result tells the pay page
     * (10001) from any other page.
     */
    public void payByMSDKForMyself(final String url, final int code) {
        // Only the pay page leaves a pending entry; CHSYSPayVerify empties the list once the
        // server calls the order paid.
        if (code == WEB_PAY) {
            HNMGSDK.getInstance().getGoPayList().add(new IPayStateByGone() {
            });
        }
        // The Activity is started on the main thread, whichever thread called.
        HNMGSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HNMGSDK.getInstance().getActivity().startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), code);
            }
        });
    }
}

package com.vellalio.sdk.bean.account;

/**
 * Whether paying asks for the real name: above 1 opens the real-name screen.
 */
public class PayPopupBean {
    /**
     * 0 and 1 both leave the real-name screen closed; only 2 and above open it.
     */
    public int isPayPopup;
}

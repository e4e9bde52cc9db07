package com.pelvodex.paymentuserinfo;

import com.pelvodex.paymentmain.ui.ZeusBaseActivity;

/**
 * The payment centre that the window's settings entry opens. The rest of the payment SDK is not in
 * this tree, so the screen is empty.
 */
public class PaymentCenterMain extends ZeusBaseActivity {
}

/*
 * Pay listener whose one-argument onPayFailed does nothing; subclasses implement the overload that
 * also carries an order id.
 */
package com.ixtero.sdk.api;

public abstract class OnPaymentListener implements OnPayListener {


    @Override
    public void onPayFailed(String message) {
    }

    public abstract void onPayFailed(String orderId, String message);
}

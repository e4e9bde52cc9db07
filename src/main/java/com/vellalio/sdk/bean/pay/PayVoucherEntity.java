package com.vellalio.sdk.bean.pay;

import java.util.List;

/**
 * Vouchers usable for a payment.
 */
public class PayVoucherEntity {
    public List<PayVoucherItem> data;
}

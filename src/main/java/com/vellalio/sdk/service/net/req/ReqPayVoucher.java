package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * Vouchers usable for a payment.
 */
public class ReqPayVoucher extends BaseRequset {
}

package com.vellalio.sdk.bean.pay;

import java.util.List;

/**
 * What an order can be paid with: the pay types, the two coin balances and the vouchers.
 */
public class PayInfoBean {
    public List<PayTypeEntity> payTypeList;
    public LebiEntity lebiEntity;
    public PlatformEntity platformEntity;
    public List<PayVoucherItem> payVoucherEntity;
}

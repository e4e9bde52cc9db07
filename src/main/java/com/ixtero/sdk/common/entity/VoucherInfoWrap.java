/*
 * Pairs a VoucherInfo with a voucher type code by wrapping it and forwarding getters to the
 * wrapped instance. Because it also extends VoucherInfo, it can be passed wherever a VoucherInfo
 * is expected.
 */
package com.ixtero.sdk.common.entity;

public class VoucherInfoWrap extends VoucherInfo {
    public static final int VOUCHER_NOVICE = 1;
    public static final int VOUCHER_MONTH = 2;
    public static final int VOUCHER_GAME = 3;

    private final VoucherInfo mVoucherInfo;
    private int mVoucherType;

    /**
     * The type is stored as given and is not checked against the three constants. voucherInfo must
     * be non-null, or every forwarding getter throws NullPointerException.
     */
    public VoucherInfoWrap(VoucherInfo voucherInfo, int type) {
        mVoucherInfo = voucherInfo;
        mVoucherType = type;
    }

    /**
     * Forwards to the wrapped voucher, not to this object's inherited fields, which the
     * constructor leaves at their defaults.
     */
    @Override
    public int getCanuse() {
        return mVoucherInfo.getCanuse();
    }

    @Override
    public String getCoupon() {
        return mVoucherInfo.getCoupon();
    }

    @Override
    public int getCouponId() {
        return mVoucherInfo.getCouponId();
    }

    @Override
    public String getCouponName() {
        return mVoucherInfo.getCouponName();
    }

    @Override
    public String getDesc2() {
        return mVoucherInfo.getDesc2();
    }

    @Override
    public String getDescribe() {
        return mVoucherInfo.getDescribe();
    }

    @Override
    public String getEndTime() {
        return mVoucherInfo.getEndTime();
    }

    @Override
    public JumpInfo getJumpInfo2() {
        return mVoucherInfo.getJumpInfo2();
    }

    @Override
    public String getMoney() {
        return mVoucherInfo.getMoney();
    }

    @Override
    public String getMoneyLevelDesc() {
        return mVoucherInfo.getMoneyLevelDesc();
    }

    @Override
    public String getStartTime() {
        return mVoucherInfo.getStartTime();
    }

    public int getVoucherType() {
        return mVoucherType;
    }
}

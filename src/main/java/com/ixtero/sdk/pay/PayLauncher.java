/*
 * Checks a payment request, maps its channel code to a payType, stores the request in static
 * fields, and opens the PayActivity fragment through the host fragment for a result. This state is
 * process-wide: startPay writes channel, payType, payIndex and payInfo, and the getters read them
 * back afterward. startPay does not touch orderNo, which changes only through setOrderNo or the
 * public field. PayActivity.paying acts as a guard, so while it is true a further startPay returns
 * false.
 */
package com.ixtero.sdk.pay;

import com.ixtero.framework.utils.ToastUtil;
import com.ixtero.sdk.account.PayActivity;
import com.ixtero.sdk.api.PayInfo;
import com.ixtero.sdk.channelselect.ChannelManager;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.ui2.SdkFragment;

/**
 * 支付启动器：
 * 1) 校验支付渠道、档位索引与商品信息；
 * 2) 把渠道编码映射为 payType；
 * 3) 将参数写入静态字段，再通过 startFragmentForResult 启动支付界面。
 */
public class PayLauncher {
    // ---------- 状态字段（在 startPay 期间写入） ----------
    /** 当前发起支付的渠道编码 */
    public static int channel;
    /** 由 channel 映射而来的 payType */
    public static int payType;
    /** 用户选中的档位索引 */
    public static int payIndex;
    /** 需要下单的商品信息 */
    public static PayInfo payInfo;
    /** 订单号 */
    public static String orderNo;


    public static int getChannel() {
        return channel;
    }

    public static String getOrderNo() {
        return orderNo;
    }

    public static PayInfo getPayInfo() {
        return payInfo;
    }

    public static int getPayIndex() {
        return payIndex;
    }

    public static int getPayType() {
        return payType;
    }

    public static void setPayType(int payType1) {
        payType = payType1;
    }

    public static void setOrderNo(String no) {
        orderNo = no;
    }

    /**
     * 发起支付，利用 SdkFragment 的 startFragmentForResult 启动支付界面。
     *
     * @param hostFragment 用来启动支付界面并接收结果的 SdkFragment
     * @return true 表示支付流程已成功发起；false 则代表检查失败或正在支付
     */
    public static boolean startPay(final SdkFragment hostFragment, int paychannel, int payIndex1, PayInfo payInfo1) {
        // -1 marks an unset channel or index; the toast and the false result come before any
        // static field is written.
        if (paychannel == -1 || payIndex1 == -1 || payInfo1 == null) {
            ToastUtil.show("支付参数错误");
            return false;
        }

        // A payment already in progress is refused silently, with no toast.
        if (PayActivity.paying) {
            return false;
        } else {
            // channel is written before the mapping, so when the mapping fails, channel holds the
            // rejected code while payType, payIndex and payInfo keep their earlier values.
            channel = paychannel;
            // 1. 将渠道编码映射为 payType
            int mappedPayType;
            if (paychannel == 32) {
                mappedPayType = 2;
            } else if (paychannel == 33) {
                // 条件不满足且未安装微信时提示安装
                boolean canWechatPay = ChannelManager.getInstance().isServiceLoggedIn()
                        || DeviceInfo.isPackageInstalled("com.tencent.mm");
                if (!canWechatPay) {
                    ToastUtil.show("手机没有安装微信，请先安装微信");
                    return false;
                }
                // Each supported channel maps to exactly one payType, and any code not listed here
                // is rejected below.
                mappedPayType = 13;
            } else if (paychannel == 34) {
                mappedPayType = 99999;
            } else if (paychannel == 35) {
                mappedPayType = 99998;
            } else if (paychannel == 37) {
                mappedPayType = 109;
            } else if (paychannel == 36) {
                mappedPayType = 108;
            } else {
                // 不支持的渠道，直接返回失败
                ToastUtil.show("暂不支持此支付方式");
                return false;
            }

            // The fields are written only after a successful mapping.
            payType = mappedPayType;
            // 2. 把入参写入静态字段
            PayLauncher.payIndex = payIndex1;
            PayLauncher.payInfo = payInfo1;
            // 3. 创建支付界面并启动
            PayActivity.paying = true;
            PayActivity fragment = PayActivity.newInstance();
            // The host receives the result under request code 7.
            hostFragment.startFragmentForResult(fragment, 7, false);
            return true;
        }
    }
}

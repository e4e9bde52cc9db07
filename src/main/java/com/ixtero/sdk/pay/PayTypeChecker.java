/*
 * Reports whether payment types are enabled, using a list that the caller supplies through
 * setPayTypes. isPayTypeEnabled looks up one payType in that list. Each group check ORs a fixed
 * set of codes and stops at the first enabled one. Until a non-empty list is set, every
 * lookup-based check returns false.
 */
package com.ixtero.sdk.pay;

import com.ixtero.framework.utils.FlavorsUtil;
import com.ixtero.sdk.common.pay.entity.PayTypeInfo;

import java.util.List;

/**
 * 渠道/支付方式检测器。
 */
public final class PayTypeChecker {

	/** 当前的支付方式列表（由调用方注入） */
	public static List<PayTypeInfo> payTypes;

	/** 注入当前支付渠道列表 */
	public static void setPayTypes(List<PayTypeInfo> types) {
		payTypes = types;
	}

	/** 渠道选择回调，空实现 */
	public static void onPayTypeSelected(int payType) {
	}

	/** 渠道取消回调，空实现 */
	public static void onPayTypeCancelled(int payType) {
	}

	/** 支付方式是否启用：取列表中第一个匹配项，状态为 1 时启用；无匹配或列表为空时返回 false */
	public static boolean isPayTypeEnabled(int payType) {
		if (payTypes != null && payTypes.size() > 0) {
			for (PayTypeInfo payTypeInfo : payTypes) {
				// With duplicate entries for one payType, only the first decides, even when a
				// later one has state 1.
				if (payTypeInfo.getPayType() == payType) {
					return payTypeInfo.getState() == 1;
				}
			}
		}
		return false;
	}

	/** 108、148、221 中是否有任一支付方式启用 */
	public static boolean isGroupOneEnabled() {
		// Short-circuits: once 108 is enabled, the other codes are not looked up.
		boolean result = isPayTypeEnabled(108) || isPayTypeEnabled(148) || isPayTypeEnabled(221);
		return result;
	}

	/** 21、16、20、3、13、42 中是否有任一支付方式启用 */
	public static boolean isGroupTwoEnabled() {
		boolean result = isPayTypeEnabled(21) || isPayTypeEnabled(16) || isPayTypeEnabled(20) || isPayTypeEnabled(3) || isPayTypeEnabled(13) || isPayTypeEnabled(42);
		return result;
	}

 /** 当前渠道版本是否不是 yunyou */
 public static boolean isNotYunyouFlavor() {
	 String flavorName = FlavorsUtil.getFlavorName();
	 // This is an exact, case-sensitive comparison with the flavor name.
	 return !flavorName.equals("yunyou");
 }

 /** 109、149、222 中是否有任一支付方式启用 */
	public static boolean isGroupThreeEnabled() {
		boolean result = isPayTypeEnabled(109) || isPayTypeEnabled(149) || isPayTypeEnabled(222);
		return result;
	}

	/** 2、12、201、41、241 中是否有任一支付方式启用 */
	public static boolean isGroupFourEnabled() {
		boolean result = isPayTypeEnabled(2) || isPayTypeEnabled(12) || isPayTypeEnabled(201) || isPayTypeEnabled(41) || isPayTypeEnabled(241);
		return result;
	}

	/** 始终返回 true */
	public static boolean isPaySupported() {
		return true;
	}

}

/*
 * Keeps one shared instance that asks CHSYSPayVerify for the pay state, but only when HNMGSDK's
 * pending pay list has entries; any exception is logged, not thrown.
 */
package com.rendavia.hn.sdk.task;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.inter.IPayStateByGone;
import com.rendavia.hn.sdk.utils.LogUtils;
import com.rendavia.hn.sdk.verify.CHSYSPayVerify;

import java.util.List;

public class ChPayOrderTast {
	
	public static ChPayOrderTast instance = new ChPayOrderTast();
	
	
	private ChPayOrderTast(){}
	
	/**
	 * 获取实例单例
	 * @return
	 */
	public static ChPayOrderTast getInstance(){
		return instance;
	}
	
	/**
	 * 存在待处理的支付回调时，查询支付状态
	 */
	public void getIPayStateCallback(){
		try {
			List<IPayStateByGone> list = HNMGSDK.getInstance().getGoPayList();
			// A null list and an empty list both return early, so no state query is made.
			if(list == null || list.size() == 0){
				return;
			}
			CHSYSPayVerify.getPayState();
		} catch (Exception e) {
			LogUtils.getInstance().e(e.getMessage());
		}
	}

}

/*
 * Turns a payment server's reply into a PayChannel result for a UI task. createChannel posts a
 * progress message and gets the reply text from the subclass's fetchRaw. It parses that text as
 * form fields and sends it to the timeout, error or success builder. Every builder writes into the
 * single PayChannel made in the constructor and returns that same object, so fields set by an
 * earlier call stay unless they are overwritten.
 */
package com.ixtero.sdk.order;

import android.text.TextUtils;

import com.ixtero.sdk.status.ErrorCode2;
import com.ixtero.sdk.constant.HandleStatus;
import com.ixtero.sdk.constant.ResponseCode;
import com.ixtero.sdk.log.Logger;
import com.ixtero.sdk.model.PayChannel;
import com.ixtero.sdk.net.HttpClient;
import com.ixtero.sdk.paychannel.PayChannelFactory;
import com.ixtero.sdk.report.ErrorReporter;
import com.ixtero.sdk.request2.RequestBuilder2;
import com.ixtero.sdk.task2.ApiRequestTask;

import java.net.URLDecoder;
import java.util.HashMap;

public abstract class OrderHandler implements PayChannelFactory {
	public ApiRequestTask uiCallback = null;
	public PayChannel result = null;
	public RequestBuilder2 codec = null;

	/**
	 * Subclasses return the raw reply text for the given arguments, or null when communication
	 * failed; createChannel treats null as a network timeout.
	 */
	public abstract String fetchRaw(String... args);

	public OrderHandler(ApiRequestTask callback) {
		this.uiCallback = callback;
		// Each handler has one result object, and every build method changes and returns it.
		this.result = new PayChannel();
		this.codec = RequestBuilder2.getInstance();
	}

	@Override
	public PayChannel createChannel(String... args) {
		this.uiCallback.publishMessage("订单处理中...");
		String rawResp = fetchRaw(args);
		if (rawResp == null) {
			return buildTimeoutResult();
		}
		// isFailure reads the responseCode key from this map.
		HashMap<String, String> parsed = this.codec.parseForm(rawResp);
		if (isFailure(parsed)) {
			return buildErrorFromMap(parsed);
		}
		return buildSuccessResult(parsed);
	}

	// ---------- 便捷方法 ----------

	/** 构建统一的网络超时结果 */
	public final PayChannel buildTimeoutResult() {
		this.result.status = HandleStatus.HANDLE_NET_TIME_OUT;
		this.result.responseCode = (HandleStatus.HANDLE_NET_TIME_OUT.getCode());
		this.result.errorCode = ("PE002");
		this.result.errorMsg = "网络通讯超时";
		return this.result;
	}

	/** 判断响应是否失败 */
	public boolean isFailure(HashMap<String, String> resp) {
		// Any responseCode other than the success code counts as failure, and the key must be
		// present because equals is called on its value.
		return !resp.get("responseCode").equals(ResponseCode.SUCCESS.getCode());
	}

	/** 成功结果 */
	public final PayChannel buildSuccessResult(HashMap<String, String> resp) {
		this.result.status = HandleStatus.HANDLE_SUCCESS;
		this.result.responseCode = (resp.get("responseCode"));
		// errorCode and errorMsg are not cleared here, so values left by an earlier error on this
		// handler remain.
		this.result.data = resp;
		return this.result;
	}

	/** 失败结果（指定错误码） */
	public final PayChannel buildErrorResult(String errorCode, String errorMsg) {
		this.result.status = HandleStatus.HANDLE_ERROR;
		this.result.responseCode = (HandleStatus.HANDLE_ERROR.getCode());
		this.result.errorCode = errorCode;
		this.result.errorMsg = errorMsg;
		return this.result;
	}

	/** 根据 resp 中的字段自动构建错误结果 */
	public final PayChannel buildErrorFromMap(HashMap<String, String> resp) {
		String rspCode = resp.get("responseCode");
		String[] pair;
		// Both branches build the pair the same way: a URL-decoded responseMsg is split into code
		// and message, and without it PE011 with an unknown-error text is used.
		if (rspCode.equals("A002")) {
			if (resp.containsKey("responseMsg")) {
				pair = splitCodeAndMessage(rspCode,
						URLDecoder.decode(resp.get("responseMsg")));
			} else {
				pair = new String[] { ErrorCode2.PE011.name(), "未知错误" };
			}
		} else {
			if (resp.containsKey("responseMsg")) {
				pair = splitCodeAndMessage(rspCode,
						URLDecoder.decode(resp.get("responseMsg")));
			} else {
				pair = new String[] { ErrorCode2.PE011.name(), "未知错误" };
			}
		}

		this.result.status = HandleStatus.HANDLE_ERROR;
		this.result.responseCode = (rspCode);
		this.result.errorCode = pair[0];
		this.result.errorMsg = pair[1];
		this.result.data = resp;
		return this.result;
	}

	/**
	 * 把形如 "CODE#MSG" 或仅 "MSG" 的字符串拆成 {code, msg} 数组。 若不含 '#' 且 rspCode 非空，则自动拼上 rspCode。
	 */
	public static String[] splitCodeAndMessage(String rspCode, String msg) {
		// For example, ("A002", "bad") becomes "A002#bad", which splits to {"A002", "bad"}.
		// "X#Y#Z" gives three parts and falls back to {PE011, "X#Y#Z"}. An empty rspCode with
		// "msg" gives one part, so the result is {PE011, "msg"}.
		if (!msg.contains("#") && !TextUtils.isEmpty(rspCode)) {
			msg = rspCode + "#" + msg;
		}
		String[] split = msg.split("#");
		return split.length == 2 ? split
				: new String[] { ErrorCode2.PE011.name(), msg };
	}

	/** 发送 POST 请求并返回响应字符串；通讯失败时等待 1 秒后返回 null */
	public String postWithRetry(String url, String body) {
		String result = null;
		// The loop body runs once, so at most one POST is made, and a failed attempt still sleeps
		// one second before returning.
		for (int i = 0; i <= 0; ++i) {
			Logger.debug("url = " + url + "     data = " + body);
			result = HttpClient.post(url, body);
			// A null reply, or this exact failure text from HttpClient.post, counts as a failed
			// exchange.
			if (result != null && !"中小开发者HTTPS服务通讯失败".equals(result)) {
				Logger.debug("接收到原报文: " + result);
				return result;
			}
			Logger.debug("重发消息次数:" + (i + 1));
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ie) {
				ErrorReporter.getInstance().report(ie);
			}
		}
		// The failure text becomes null so callers handle it the same way as no reply.
		if ("中小开发者HTTPS服务通讯失败".equals(result)) {
			return null;
		}
		return result;
	}
}

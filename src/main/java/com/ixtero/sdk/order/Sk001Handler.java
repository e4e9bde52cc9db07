/*
 * Runs the pay request in place of the base flow. It formats the first argument, AES-encrypts it
 * with the app key and posts it to the pay URL. The JSON reply is signature-checked before success
 * or error is chosen. Any throwable along the way is reported and becomes a timeout result.
 */
package com.ixtero.sdk.order;

import com.ipaynow.plugin.utils.StringUtils;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.config.CrashReporter;
import com.ixtero.sdk.config.UrlConfig;
import com.ixtero.sdk.status.ErrorCode2;
import com.ixtero.sdk.constant.ResponseCode;
import com.ixtero.sdk.crypto.AesUtils;
import com.ixtero.sdk.crypto.SignVerifier;
import com.ixtero.sdk.log.Logger;
import com.ixtero.sdk.model.PayChannel;
import com.ixtero.sdk.report.ErrorReporter;
import com.ixtero.sdk.request2.RequestBuilder2;
import com.ixtero.sdk.task2.ApiRequestTask;

import java.util.HashMap;

/**
 * Sk001Handler – 统一支付渠道调用入口
 */
public final class Sk001Handler extends OrderHandler {

	public Sk001Handler(ApiRequestTask callback) {
		super(callback);
	}

	@Override
	public final PayChannel createChannel(String... args) {
		try {
			String requestJson = args[0];
			Logger.debug("调用了SK001接口");
			String srcPlain = RequestBuilder2.formatJson(requestJson);
			// 加密报文
			Logger.debug(srcPlain);
			String encrypted = AesUtils.encrypt(srcPlain, SdkFacade.getAppKey());
			Logger.debug("请求的原始报文 = " + encrypted);
			String response = postWithRetry(UrlConfig.getPayUrl(), encrypted);
			// A blank reply, including null from postWithRetry, is reported as a network timeout.
			if (StringUtils.isBlank(response)) {
				return buildTimeoutResult();
			}
            HashMap<String, String> parsed = RequestBuilder2
                    .parseJsonMap(response);
            // The signed content is rebuilt from the parsed fields and checked against the reply's
            // signature field with the app key; a mismatch gives PE011 without looking at
            // responseCode.
            String sb = RequestBuilder2.buildSignContent(parsed);
			Logger.debug("验签的报文 = " + sb);
			boolean intergrity = SignVerifier.verify(sb, parsed.get("signature"), SdkFacade.getAppKey());
			if (!intergrity) {
				// 验签失败
				ErrorCode2 err = ErrorCode2.PE011;
				return buildErrorResult(err.name(), err.getMessage());
			}
			Logger.debug("收到的报文 = " + response);

			String rspCode = parsed.get("responseCode");

			if (!StringUtils.isEquals(ResponseCode.SUCCESS.getCode(), rspCode)) {
				return buildErrorFromMap(parsed);
			} else {
				return buildSuccessResult(parsed);
			}

		} catch (Throwable th) {
			ErrorReporter.getInstance().report(th);
			th.printStackTrace();
			Thread.currentThread();
			CrashReporter.report(th);
			// Any failure, including a parse or crypto error, reaches the caller as a timeout.
			return buildTimeoutResult();
		}
	}
	
	@Override
	public final String fetchRaw(String... args){
		// This class's createChannel does its own fetching and never calls this.
		return null;
	}
}

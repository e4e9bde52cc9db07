/*
 * Declares the SDK's HTTP endpoints for Retrofit. Every method is a POST whose single @Body
 * argument is the request object, and every result is an RxJava Observable of a BaseResponse
 * wrapping that endpoint's data type, so DefaultObserver can judge success by the code field.
 * Relative paths are resolved against the base URL that ServiceApi2 gives Retrofit. The few paths
 * that begin with a slash replace the base URL's path and resolve from the host root instead.
 * Parameter names mean nothing to Retrofit; only the body object is sent.
 */
package com.vellalio.sdk.service.net.serviceapi;

import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.bean.NotifyBean;
import com.vellalio.sdk.bean.PageBean;
import com.vellalio.sdk.bean.PrivacyPolicyBean;
import com.vellalio.sdk.bean.account.CheckForgetPasswordEntity;
import com.vellalio.sdk.bean.account.ConfigBean;
import com.vellalio.sdk.bean.account.LoginPopupBean;
import com.vellalio.sdk.bean.account.PayPopupBean;
import com.vellalio.sdk.bean.account.UserEntity;
import com.vellalio.sdk.bean.account.UserListEntity;
import com.vellalio.sdk.bean.account.VerifiedInfoEntity;
import com.vellalio.sdk.bean.gift.GiftItem;
import com.vellalio.sdk.bean.gift.GiftReceiveBean;
import com.vellalio.sdk.bean.gift.MyGiftItem;
import com.vellalio.sdk.bean.my.CheckUnbindPhoneBean;
import com.vellalio.sdk.bean.my.IssueItem;
import com.vellalio.sdk.bean.my.MessageDetailsBean;
import com.vellalio.sdk.bean.my.MessageItem;
import com.vellalio.sdk.bean.my.UserInfoBean;
import com.vellalio.sdk.bean.pay.LebiEntity;
import com.vellalio.sdk.bean.pay.PayBean;
import com.vellalio.sdk.bean.pay.PayDetailsItem;
import com.vellalio.sdk.bean.pay.PayEntity;
import com.vellalio.sdk.bean.pay.PayInfoBean;
import com.vellalio.sdk.bean.pay.PayTypeBean;
import com.vellalio.sdk.bean.pay.PayTypeEntity;
import com.vellalio.sdk.bean.pay.PayVoucherEntity;
import com.vellalio.sdk.bean.pay.PlatformBean;
import com.vellalio.sdk.bean.pay.PlatformEntity;
import com.vellalio.sdk.bean.voucher.MyVoucherItem;
import com.vellalio.sdk.bean.voucher.VoucherItem;
import com.vellalio.sdk.bean.water.OrderInfoBean;
import com.vellalio.sdk.bean.water.OrderItem;
import com.vellalio.sdk.entity.BaseRequset;
import com.vellalio.sdk.entity.OrderResultEntity;
import com.vellalio.sdk.entity.RealNameEntity;
import com.vellalio.sdk.service.net.req.ReqAllRead;
import com.vellalio.sdk.service.net.req.ReqBindPhone;
import com.vellalio.sdk.service.net.req.ReqCertification;
import com.vellalio.sdk.service.net.req.ReqCheckForgetPasswordCode;
import com.vellalio.sdk.service.net.req.ReqCheckUnbindPhoneCode;
import com.vellalio.sdk.service.net.req.ReqGetPayType;
import com.vellalio.sdk.service.net.req.ReqGift;
import com.vellalio.sdk.service.net.req.ReqGiftReceive;
import com.vellalio.sdk.service.net.req.ReqIsVerified;
import com.vellalio.sdk.service.net.req.ReqListBase;
import com.vellalio.sdk.service.net.req.ReqMessageDetails;
import com.vellalio.sdk.service.net.req.ReqMyGift;
import com.vellalio.sdk.service.net.req.ReqMyVoucher;
import com.vellalio.sdk.service.net.req.ReqOrder;
import com.vellalio.sdk.service.net.req.ReqOrderInfo;
import com.vellalio.sdk.service.net.req.ReqPay;
import com.vellalio.sdk.service.net.req.ReqPayInfo;
import com.vellalio.sdk.service.net.req.ReqPayVoucher;
import com.vellalio.sdk.service.net.req.ReqPlatformMoney;
import com.vellalio.sdk.service.net.req.ReqPlatformPayDetails;
import com.vellalio.sdk.service.net.req.ReqPlatformPayType;
import com.vellalio.sdk.service.net.req.ReqQueryOrder;
import com.vellalio.sdk.service.net.req.ReqReSettingPassword;
import com.vellalio.sdk.service.net.req.ReqRole;
import com.vellalio.sdk.service.net.req.ReqSendBindOrChangeBindSms;
import com.vellalio.sdk.service.net.req.ReqSendForgetPasswordSms;
import com.vellalio.sdk.service.net.req.ReqSendSms;
import com.vellalio.sdk.service.net.req.ReqSubmitAppInfo;
import com.vellalio.sdk.service.net.req.ReqThirdLogin;
import com.vellalio.sdk.service.net.req.ReqToken;
import com.vellalio.sdk.service.net.req.ReqUnbindPhone;
import com.vellalio.sdk.service.net.req.ReqUnbindPhoneCode;
import com.vellalio.sdk.service.net.req.ReqUpdatePassword;
import com.vellalio.sdk.service.net.req.ReqUserInfo;
import com.vellalio.sdk.service.net.req.ReqUserLogin;
import com.vellalio.sdk.service.net.req.ReqUserRegister;
import com.vellalio.sdk.service.net.req.ReqVoucherConvert;
import com.vellalio.sdk.service.net.req.ReqVoucherReceive;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation at run time. Calling a method only creates an Observable, and
 * with the RxJava 2 call adapter the request is made when that Observable is subscribed to, once
 * per subscription. getPlatformCurrency and getPlatformCurrency2 post to the same
 * v1.member_coin/getCoin path and differ only in the class the data is parsed into. Lists such as
 * payment types arrive as a bare List in data, while paged lists wrap their items in PageBean.
 */
public interface Service {

    /**
     * 获取客户端配置信息
     */
    @POST("v2.config/getconfig")
    Observable<BaseResponse<ConfigBean>> getConfig(@Body BaseRequset req);
    /**
     * 注册用户
     */
    @POST("v1.register/createUsername.html")
    Observable<BaseResponse<UserEntity>> generateUser(@Body BaseRequset requset);

    /**
     * 快速注册
     */
    @POST("v1.register/index.html")
    Observable<BaseResponse<UserEntity>> register(@Body ReqUserRegister requset);

    /**
     * 账号登陆
     */
    @POST("v1.login/index.html")
    Observable<BaseResponse<UserEntity>> login(@Body ReqUserLogin requset);

    /**
     * 发送短信验证码信息
     */
    @POST("v1.send_sms/index.html")
    Observable<BaseResponse<Object>> sendSms(@Body ReqSendSms requset);

    /**
     * 上传应用信息
     */
    @POST("v1.startup/index.html")
    Observable<BaseResponse<Object>> submitAppInfo(@Body ReqSubmitAppInfo requset);

    /**
     * 第三方登陆
     */
    @POST("v1.login/third")
    Observable<BaseResponse<UserEntity>> thirdLogin(@Body ReqThirdLogin requset);

    /**
     * 验证 Token 接口
     */
    @POST("v1.login/checkToken.html")
    Observable<BaseResponse<Object>> checkToken(@Body ReqToken requset);

    /**
     * 退出登陆
     */
    @POST("v1.login/logout.html")
    Observable<BaseResponse<Object>> logout(@Body ReqToken requset);

    /**
     * 获取剩余乐币信息
     */
    @POST("v1.coin/remain")
    Observable<BaseResponse<LebiEntity>> getDefaultLebi(@Body ReqToken requset);

    /**
     * 获取游戏充值方式
     */
    @POST("v1.game_pay_type/index.html")
    Observable<BaseResponse<List<PayTypeEntity>>> getPayTypeList(@Body ReqGetPayType reqToken);

    /**
     * 游戏充值
     */
    @POST("v1.pay/index.html")
    Observable<BaseResponse<PayEntity>> pay(@Body ReqPay requset);

    /**
     * 查询订单充值情况
     */
    @POST("v1.pay/querypay.html")
    Observable<BaseResponse<OrderResultEntity>> queryOrder(@Body ReqQueryOrder ReqQueryOrder);

    /**
     * 获取用户余额信息
     */
    @POST("v1.member_coin/getCoin")
    Observable<BaseResponse<PlatformEntity>> getPlatformCurrency2(@Body ReqToken ReqToken);

    /**
     * 获取用户余额信息
     */
    @POST("v1.member_coin/getCoin")
    Observable<BaseResponse<PlatformBean>> getPlatformCurrency(@Body ReqToken ReqToken);


    /**
     * 游戏额外信息上传
     */
    @POST("v1.role/update.html")
    Observable<BaseResponse<Object>> updateRoleInfo(@Body ReqRole requset);

    /**
     * 游戏新角色创建(登陆)提交
     */
    @POST("v1.role/add.html")
    Observable<BaseResponse<Object>> addRoleInfo(@Body ReqRole reqToken);

    /**
     * 获取用户可用优惠券信息
     */
    @POST("v2.coupon/getPayCoupon")
    Observable<BaseResponse<PayVoucherEntity>> requestPayVoucher(@Body ReqPayVoucher PayVoucherEntity);

    /**
     * 验证实名认证
     */
    @POST("v1.is_identity/isVerified.html")
    Observable<BaseResponse<RealNameEntity>> isVerified(@Body ReqIsVerified ReqIsVerified);

    /**
     * 提交实名认证
     */
    @POST("/v2.user/personalIdentity")
    Observable<BaseResponse<Object>> certification(@Body ReqCertification reqCertification);

    /**
     * 获取认证所需信息
     */
    @POST("v1.is_identity/verifyInfo.html")
    Observable<BaseResponse<VerifiedInfoEntity>> verifyInfo(@Body ReqIsVerified ReqIsVerified);

    /**
     * 登陆退出弹窗实名
     */
    @POST("v1.Is_Identity/isLoginPopup.html")
    Observable<BaseResponse<LoginPopupBean>> isLoginRealPop(@Body ReqIsVerified ReqIsVerified);

    /**
     * 充值弹窗实名
     */
    @POST("v1.Is_Identity/isPayPopup.html")
    Observable<BaseResponse<PayPopupBean>> isPayRealPop(@Body ReqIsVerified ReqIsVerified);

    /**
     * 游戏公告
     */
    @POST("v1.game_notify/index.html")
    Observable<BaseResponse<NotifyBean>> getNotify(@Body BaseRequset requset);

    /**
     * 用户修改密码
     */
    @POST("v2.user/updatePwd")
    Observable<BaseResponse<Object>> updatePassword(@Body ReqUpdatePassword updatePassword);

    /**
     * 忘记密码发送验证码
     */
    @POST("v2.forget/resetPwdSendCode")
    Observable<BaseResponse<UserListEntity>> sendForgetPasswordSms(@Body ReqSendForgetPasswordSms reqSendForgetPasswordSms);

    /**
     * Posts a ReqCheckForgetPasswordCode to v2.forget/resetPwdCheckCode and parses the data as
     * CheckForgetPasswordEntity. The parameter carries the send-code request's name, but the body
     * object passed in is what gets serialized.
     */
    @POST("v2.forget/resetPwdCheckCode")
    Observable<BaseResponse<CheckForgetPasswordEntity>> checkForgetPasswordCode(@Body ReqCheckForgetPasswordCode reqSendForgetPasswordSms);

    /**
     * Posts a ReqReSettingPassword to v2.forget/forgetPwdToReset. The data is typed Object, so a
     * caller gets no typed payload and relies on code and msg passed through DefaultObserver.
     */
    @POST("v2.forget/forgetPwdToReset")
    Observable<BaseResponse<Object>> resettingPassword(@Body ReqReSettingPassword reqReSettingPassword);


    /**
     * 绑定手机号或更换绑定手机号验证码
     */
    @POST("v2.user/getBindPhoneCode")
    Observable<BaseResponse<Object>> sendBindOrChangeBindSms(@Body ReqSendBindOrChangeBindSms ReqSendBindOrChangeBindSms);

    /**
     * 绑定手机号
     */
    @POST("/v2.user/bindPhone")
    Observable<BaseResponse<Object>> bindPhone(@Body ReqBindPhone reqToken);

    /**
     * 解绑手机号
     */
    @POST("v2.user/unbindingPhone")
    Observable<BaseResponse<Object>> unbindPhone(@Body ReqUnbindPhone reqToken);

    /**
     * 校验解绑手机号验证码
     */
    @POST("v2.user/checkUnbindingPhoneCode")
    Observable<BaseResponse<CheckUnbindPhoneBean>> checkUnbindPhone(@Body ReqCheckUnbindPhoneCode reqToken);

    /**
     * 发送解绑手机验证码
     */
    @POST("v2.user/unbindingPhoneCode")
    Observable<BaseResponse<Object>> unbindPhoneCode(@Body ReqUnbindPhoneCode reqToken);

    /**
     * 获取平台币支付方式
     */
    @POST("v2.coin/payType")
    Observable<BaseResponse<List<PayTypeBean>>> platformPayType(@Body ReqPlatformPayType reqToken);

    /**
     * 平台币支付
     */
    @POST("v2.coin/pay")
    Observable<BaseResponse<PayBean>> platformMoney(@Body ReqPlatformMoney reqPlatformMoney);

    /**
     * 平台币积分记录
     */

    @POST("v2.order/getMemberCoinList")
    Observable<BaseResponse<PageBean<PayDetailsItem>>> platformPayDetails(@Body ReqPlatformPayDetails reqPlatformPayDetails);

    /**
     * 系统消息
     */
    @POST("v2.system_message/getMessageList")
    Observable<BaseResponse<PageBean<MessageItem>>> message(@Body ReqListBase reqToken);

    /**
     * 系统消息详情
     */
    @POST("v2.system_message/getMessageDetail")
    Observable<BaseResponse<MessageDetailsBean>> messageDetails(@Body ReqMessageDetails reqMessageDetails);

    /**
     * 一键已读
     */
    @POST("v2.system_message/read")
    Observable<BaseResponse<Object>> allRead(@Body ReqAllRead reqAllRead);

    /**
     * 常见问题
     */
    @POST("v2.user/problem")
    Observable<BaseResponse<PageBean<IssueItem>>> service(@Body ReqListBase reqToken);

    /**
     * 用户详情
     */
    @POST("v2.user/userinfo")
    Observable<BaseResponse<UserInfoBean>> userInfo(@Body ReqUserInfo reqUserInfo);

    /**
     * 我的代金券
     */
    @POST("v2.coupon/getMyCoupon")
    Observable<BaseResponse<PageBean<MyVoucherItem>>> myVoucher(@Body ReqMyVoucher reqMyVoucher);


    /**
     * 代金券礼包码
     */
    @POST("v2.coupon/receiveCoupon")
    Observable<BaseResponse<Object>> voucherReceive(@Body ReqVoucherReceive reqVoucherReceive);

    /**
     * 代金券礼包码兑换
     */
    @POST("v2.coupon/exchangeCoupon")
    Observable<BaseResponse<Object>> voucherConvert(@Body ReqVoucherConvert reqVoucherReceive);

    /**
     * 代金券
     */
    @POST("v2.coupon/getcoupon")
    Observable<BaseResponse<PageBean<VoucherItem>>> voucher(@Body ReqListBase reqToken);

    /**
     * 我的礼包
     */
    @POST("v2.Gift/getMyGiftList")
    Observable<BaseResponse<PageBean<MyGiftItem>>> myGift(@Body ReqMyGift reqMyGift);

    /**
     * 礼包码
     */
    @POST("v2.Gift/giftList")
    Observable<BaseResponse<PageBean<GiftItem>>> gift(@Body ReqGift reqMyGift);

    /**
     * 领取礼包
     */
    @POST("v2.Gift/giftPack")
    Observable<BaseResponse<GiftReceiveBean>> giftReceive(@Body ReqGiftReceive reqMyGift);


    /**
     * 订单记录
     */
    @POST("v2.order/orderList")
    Observable<BaseResponse<PageBean<OrderItem>>> order(@Body ReqOrder reqMyGift);

    /**
     * 订单详情
     */
    @POST("v2.order/orderInfo")
    Observable<BaseResponse<OrderInfoBean>> orderInfo(@Body ReqOrderInfo reqOrderInfo);


    /**
     * 取消订单
     */
    @POST("v2.order/cancelOrder")
    Observable<BaseResponse<Object>> cancelOrder(@Body ReqOrderInfo reqOrderInfo);

    /**
     * 获取游戏隐私权政策
     */
    @POST("/v2.privacy/privacy")
    Observable<BaseResponse<PrivacyPolicyBean>> privacyPolicy(@Body BaseRequset reqOrderInfo);

    /**
     * 获取订单支付信息
     */
    @POST("v2.order/getPayInfo")
    Observable<BaseResponse<PayInfoBean>> getPayInfo(@Body ReqPayInfo reqPayInfo);
}

/*
 * Runs the SDK account flows: visitor signup, manual register and login, third-party login, and
 * resuming a session from a cached token. Each flow builds a request bean, sends it through
 * ServiceApi2 on the IO scheduler and handles the reply on the Android main thread. A successful
 * login notifies SDKManagerPresenter.loginListener, caches the token through UserManager, shows
 * the FloatView, then chains getUserInfo, a bind-phone check and isRealName/isLoginRealPop before
 * closing the view. Every request gets a channel_id from HumeSDK.getChannel when that string is
 * non-empty, otherwise from DeviceManager.agentid. The task and realNameCallback fields carry
 * state between these asynchronous steps.
 */
package com.vellalio.sdk.mvp.presenter2.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.AppLogManager;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.ViewManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.bean.account.ConfigBean;
import com.vellalio.sdk.bean.account.LoginPopupBean;
import com.vellalio.sdk.bean.account.UserEntity;
import com.vellalio.sdk.bean.my.UserInfoBean;
import com.vellalio.sdk.entity.BaseRequset;
import com.vellalio.sdk.entity.RealNameEntity;
import com.vellalio.sdk.entity.UserInfo;
import com.vellalio.sdk.listener.LoginResult;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.vellalio.sdk.listener.OnInterfaceCalledData;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.mvp.presenter.SDKManagerPresenter;
import com.vellalio.sdk.service.net.req.ReqIsVerified;
import com.vellalio.sdk.service.net.req.ReqThirdLogin;
import com.vellalio.sdk.service.net.req.ReqToken;
import com.vellalio.sdk.service.net.req.ReqUserInfo;
import com.vellalio.sdk.service.net.req.ReqUserLogin;
import com.vellalio.sdk.service.net.req.ReqUserRegister;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;
import com.vellalio.sdk.ui.FloatView;
import com.vellalio.sdk.util.DialogUtil;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.util.MgLog;
import com.vellalio.sdk.util.RandomUnit;
import com.sy.sdk.utils.MLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Presenter for an IUserView. Most methods call getView().getContext() while building the request,
 * so the view must be attached when they are invoked, not only when the reply arrives.
 */
public class UserPresenter extends BasePresenter<IViewContract.IUserView> {
    /**
     * Password length bounds are inclusive: 6 and 15 characters pass, while 5 or 16 are rejected
     * by register.
     */
    public static final int MAX_PWD_SIZE = 15;
    public static final int MIN_PWD_SIZE = 6;
    /**
     * Account length bounds are inclusive: 6 to 11 characters pass, so a 12-character username
     * gets the limit toast.
     */
    private final int MIN_ACCOUNT_SIZE = 6;
    private final int MAX_ACCOUNT_SIZE = 11;
    private Context context;
    /**
     * Polling runnable created by startTask. It is reset to null once the offline deadline has
     * passed.
     */
    private Runnable task;
    /**
     * Set by isRealName when the account is not verified. Read later by isLoginRealPop, which runs
     * it only when no certification screen is needed.
     */
    private OnInterfaceCalled realNameCallback;

    @Override
    public boolean isViewAttached() {
        // A view counts as attached only when both the view and its context are non-null. Response
        // handlers check this before touching UI because the view may be gone by the time the
        // reply arrives.
        return getView() != null && getView().getContext() != null;
    }

    /**
     * 游客登录
     *
     * @param context 上下文
     * @return 空字符串
     */
    public String youkeLogin(final Context context) {
        // Never reassigned. The account arrives asynchronously, so the caller always gets an empty
        // string and the result shows up only through the login listener and the views.
        String name = "";
        /*发送请求开始游客登录验证*/
        DialogUtil.showLoading(context);
        // Asks the server to generate a visitor account. The empty request carries no channel or
        // device fields.
        ServiceApi2.getInstance().generateUser(new BaseRequset())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserEntity>>() {

                    @Override
                    public void onSuccess(BaseResponse<UserEntity> bean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        UserEntity userEntity = bean.data;
                        // A random 10-character password falls within the 6–15 password range.
                        // startRegister caches it alongside the token through saveToken.
                        String password = RandomUnit.getRandomString(10);
                        // isYouke=true marks the registration as type "visitor". The loading
                        // dialog opened above stays up until startRegister's reply hides it.
                        startRegister(true, userEntity.username, password);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) {
                            return;
                        }

                        DialogUtil.hideLoading();
                        getView().showToast(msg);
                    }
                });
        return name;
    }

    /**
     * 直接使用token登陆
     *
     * @param context 上下文
     */
    public void autoLogin(Context context) {
        // Reads the token cached by an earlier saveToken call. Without a token, no network call is
        // made.
        String token = UserManager.getInstance().getToken(context);
        MgLog.msg("get token, empty =" + TextUtils.isEmpty(token));
        //token进行本地缓存，如果有token 则使用token进行登录,token 无效则跳入账号登录页面
        if (!TextUtils.isEmpty(token)) {
            // The token is validated server-side before it is reused. The context must be an
            // Activity, because both this path and the else branch cast it for startFragment.
            checkToken(context, token);
        } else {
            /*跳转账号登录页面*/
            ViewManager.startFragment((Activity) context, "com.vellalio.sdk.ui.LoginUserNameFragment");

        }
    }


    /**
     * 开始注册
     */
    public void register(Context context, String username, String password) {
        // Checks run in order: empty fields, then account length, then password length. The first
        // failure shows a toast and returns without a request. For example, username "abc" with
        // password "123456" fails only the account-length check.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            //用户名或密码为空
            getView().showToast(context.getString(
                    MResource.getIdByName(context, "string", "vellalio_string_username_or_password_not_null")));
            return;
        }
        if (username.length() < MIN_ACCOUNT_SIZE || username.length() > MAX_ACCOUNT_SIZE) {
            getView().showToast(context.getString(
                    MResource.getIdByName(context, "string", "vellalio_string_please_input_limit_account")));
            return;
        }
        if (password.length() < MIN_PWD_SIZE || password.length() > MAX_PWD_SIZE) {
            getView().showToast(context.getString(MResource.getIdByName(context, "string", "vellalio_string_error_pwd")));
            return;
        }

        // The loading dialog is shown only for an attached view. startRegister's response handlers
        // hide it again.
        if (isViewAttached()) {
            DialogUtil.showLoading(context);
        }
        startRegister(false, username, password);

    }

    /**
     * 登录
     *
     * @param context
     * @param username
     * @param password
     */
    public void login(Context context, boolean isAutoLogint, String username, String password) {
        // Login checks only for empty fields, not length, so the server decides whether short or
        // long credentials are valid.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            getView().showToast(context.getString(
                    MResource.getIdByName(context, "string", "vellalio_string_username_or_password_not_null")));
            return;
        }
        if (isViewAttached()) {
            DialogUtil.showLoading(context);
        }
        // isAutoLogint passes through startLogin to handleLogin, which stores it with
        // saveAutoLogin.
        startLogin(isAutoLogint, username, password);
    }

    /**
     * 登陆
     *
     * @param username
     * @param password
     */
    private void startLogin(final boolean isAutoLogin, final String username, final String password) {
        ReqUserLogin bean = new ReqUserLogin();
        bean.imeil = DeviceManager.getInstance(getView().getContext()).getImei(getView().getContext());
        bean.username = username;
        bean.password = password;
        // The channel string is used when present and must parse as an int. When it is empty, the
        // agent id from DeviceManager is sent instead.
        if (TextUtils.isEmpty(com.bytedance.hume.readapk.HumeSDK.getChannel(getView().getContext()))) {
            bean.channel_id = DeviceManager.agentid;
        } else {
            bean.channel_id = Integer.parseInt(com.bytedance.hume.readapk.HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().login(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<UserEntity> bean) {
                        // The plain password is forwarded so handleLogin can cache it with the
                        // token.
                        handleLogin(bean, password, isAutoLogin);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Every failure reported by this class uses the error code -999, with the
                        // server or network message attached.
                        if (SDKManagerPresenter.loginListener != null) {
                            SDKManagerPresenter.loginListener.onError(-999, msg);
                        }
                        getView().showToast(msg);
                        DialogUtil.hideLoading();
                    }
                });
    }

    /**
     * 第三方登陆
     *
     * @param username 账号
     */
    public void thirdLogin(final boolean isAutoLogin, final String username, final String typeId) {
        ReqThirdLogin bean = new ReqThirdLogin();
        bean.imeil = DeviceManager.getInstance(getView().getContext()).getImei(getView().getContext());
        bean.username = username;
        bean.typeId = typeId;
        if (TextUtils.isEmpty(com.bytedance.hume.readapk.HumeSDK.getChannel(getView().getContext()))) {
            bean.channel_id = DeviceManager.agentid;
        } else {
            bean.channel_id = Integer.parseInt(com.bytedance.hume.readapk.HumeSDK.getChannel(getView().getContext()));
        }

        ServiceApi2.getInstance().thirdLogin(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<UserEntity> bean) {
                        // Third-party accounts have no password, so an empty string is cached in
                        // its place.
                        handleLogin(bean, "", isAutoLogin);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (SDKManagerPresenter.loginListener != null) {
                            SDKManagerPresenter.loginListener.onError(-999, msg);
                        }
                        getView().showToast(msg);
                        DialogUtil.hideLoading();
                    }
                });
    }

    /**
     * Shared success path for password and third-party login. It notifies the listener, caches the
     * session, then fetches user info to decide between binding a phone, the real-name check, and
     * closing.
     */
    private void handleLogin(BaseResponse<UserEntity> bean, final String password, final boolean isAutoLogin) {
        if (!isViewAttached()) {
            return;
        }
        // bean.data is read without a check, so a success reply is expected to carry a UserEntity.
        final UserEntity userEntity = bean.data;
           /*登陆相应回调*/
        if (SDKManagerPresenter.loginListener != null) {
            // The result carries the token, the sub-account name as username, and offlinetime. The
            // logout timer starts only when a login listener is registered.
            LoginResult loginResult = new LoginResult();
            loginResult.token = userEntity.token;
            loginResult.username = userEntity.subUsername;
            loginResult.offlinetime = userEntity.offlinetime;
            SDKManagerPresenter.loginListener.onSuccess(loginResult);
            /*开始计时处理*/
            startTask(loginResult.offlinetime);
        }
        /*token进行本地缓存，如果有token 则使用token进行登录,token 无效则跳入账号登录页面*/
        UserManager.getInstance().saveToken(getView().getContext(), false, userEntity.token, userEntity.username, password, userEntity.subUsername, userEntity.offlinetime);
        MgLog.msg("save token");
        // Remembers whether this login may be repeated automatically on the next start.
        UserManager.getInstance().saveAutoLogin(getView().getContext(), isAutoLogin);
        FloatView.getInstance().showFloat();
        // getUserInfo stores the fresh profile in UserManager before this callback reads it. When
        // isSucess is false the chain stops and the view stays open.
        getUserInfo(new OnInterfaceCalled() {
            @Override
            public void onCall(boolean isSucess) {
                if (isSucess) {
                    UserInfo userInfo = UserManager.getInstance().getUserInfo().userInfo;
                    boolean isBindMobile = UserManager.getInstance().getUserInfo().isBindMobile();
                    // 未绑定手机号且需要绑定时显示绑定手机号界面，否则判断实名认证
                    if (TextUtils.isEmpty(userInfo.mobile) && isBindMobile) {
                        // The bind-phone screen takes priority, and the real-name check is skipped
                        // on this branch.
                        DialogUtil.hideLoading();
                        ViewManager.startFragment((Activity) getView().getContext(), "com.vellalio.sdk.ui.BindPhoneFragment");
                    } else {
                        // The view closes only if the real-name flow calls this callback back.
                        // When isLoginRealPop opens the certification screen instead, the callback
                        // is not run.
                        isRealName(userEntity.token, new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean isSucess) {
                                DialogUtil.hideLoading();
                                getView().close();
                            }
                        });
                    }
                }
            }
        });
    }

    /*获取用户信息*/
    public void getUserInfo(final OnInterfaceCalled call) {
        if (getView() != null) {
            // Uses the view's own loading indicator, separate from the DialogUtil dialog opened by
            // login and register.
            getView().showLoading();
        }
        ReqUserInfo req = new ReqUserInfo();
        // The request identifies the user by the cached username and token, so saveToken must have
        // run first.
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        if (TextUtils.isEmpty(com.bytedance.hume.readapk.HumeSDK.getChannel(getView().getContext()))) {
            req.channel_id = DeviceManager.agentid;
        } else {
            req.channel_id = Integer.parseInt(com.bytedance.hume.readapk.HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().userInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<UserInfoBean> bean) {
                        // The profile is stored before the callback runs, so callers can read
                        // UserManager.getUserInfo() inside it.
                        UserManager.getInstance().setUserInfo(bean.data);
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                        if (call != null) {
                            call.onCall(true);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (getView() != null) {
                            getView().showToast(msg);
                            getView().hideLoading();
                        }
                        // Failure still invokes the callback, with false, so callers can stop
                        // their flow.
                        if (call != null) {
                            call.onCall(false);
                        }
                    }
                });
    }


    /*获取配置*/
    public void getConfig(final OnInterfaceCalledData call) {
        if (getView() != null) {
            getView().showLoading();
        }
        BaseRequset req = new BaseRequset();
        // Uses the same channel rule as the login requests. No token or user fields are sent for
        // the config fetch.
        if (TextUtils.isEmpty(com.bytedance.hume.readapk.HumeSDK.getChannel(getView().getContext()))) {
            req.channel_id = DeviceManager.agentid;
        } else {
            req.channel_id = Integer.parseInt(com.bytedance.hume.readapk.HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().getConfig(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<ConfigBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ConfigBean> bean) {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                        if (call != null) {
                            // Success hands back the ConfigBean from the reply. Failure below
                            // passes null together with false.
                            call.onCall(true, bean.data);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (getView() != null) {
                            getView().showToast(msg);
                            getView().hideLoading();
                        }
                        if (call != null) {
                            call.onCall(false, null);
                        }
                    }
                });
    }


    /**
     * Polls every 5 seconds until the wall clock passes time, interpreted as a deadline in epoch
     * seconds, then fires the logout listener once.
     */
    private void startTask(final long time) {
        // A time of zero means no deadline, so no timer is scheduled.
        if (time == 0) {
            return;
        }
        Log.i("show logout", "long time=" + time);
        // The Handler binds to the calling thread's looper. The callers here run on the main
        // thread through observeOn.
        final Handler handler = new Handler();
        task = new Runnable() {
            @Override
            public void run() {
                // handler自带方法实现定时器
                long current = System.currentTimeMillis() / 1000;
                // Worked example with time=1000: at current=999 the task reposts itself after 5000
                // ms, and at current=1001 it stops and reports logout.
                if (current > time) {
                    /*判断当前时间大于登录超时时间，则执行注销回调*/
                    //停止定时
                    handler.removeCallbacksAndMessages(null);
                    // Clearing task ends the polling cycle, since nothing reposts after this
                    // branch returns.
                    if (task != null) {
                        handler.removeCallbacks(task);
                        task = null;
                    }
                    Log.i("show logout", "handler removeCallbacks");
                    //回调标记登出
                    SDKManagerPresenter.logoutListener.onSuccess();
                    Log.i("show logout", "long time=" + time);
                    Log.i("show logout", "time is end,show logout");
                    return;
                }
                Log.d("show logout", "run next task");
                // Reposts the same runnable, so the check repeats every 5 seconds while the
                // deadline is still ahead.
                handler.postDelayed(this, 5000);
            }
        };
        // The first check runs on the next loop pass rather than after a delay.
        handler.post(task);
    }


    /**
     * @param isYouke  用户类型
     * @param username 账号
     * @param password 密码
     */
    private void startRegister(boolean isYouke, final String username, final String password) {
        ReqUserRegister bean = new ReqUserRegister();
        bean.username = username;
        bean.password = password;
        // Only visitor signups set type. A manual register leaves the field at its default.
        if (isYouke) {
            bean.type = "visitor"; // 游客类型
        }
        if (TextUtils.isEmpty(com.bytedance.hume.readapk.HumeSDK.getChannel(getView().getContext()))) {
            bean.channel_id = DeviceManager.agentid;
        } else {
            bean.channel_id = Integer.parseInt(com.bytedance.hume.readapk.HumeSDK.getChannel(getView().getContext()));
        }
        bean.imeil = DeviceManager.getInstance(getView().getContext()).getImei(getView().getContext());
        MLog.msg(4,"我是用户名 :" +username);
        MLog.msg(4,"我是识别码 :" +bean.imeil);
        ServiceApi2.getInstance().register(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<UserEntity> bean) {
                        // The dialog is hidden before the attach check, so it closes even if the
                        // view has gone.
                        DialogUtil.hideLoading();
                        if (!isViewAttached()) {
                            return;
                        }
                        final UserEntity userEntity = bean.data;
                           /*登陆相应回调*/
                        if (SDKManagerPresenter.loginListener != null) {
                            // Unlike handleLogin, this result carries no offlinetime and no logout
                            // timer is started after registration.
                            LoginResult loginResult = new LoginResult();
                            loginResult.token = userEntity.token;
                            loginResult.username = userEntity.subUsername;
                            SDKManagerPresenter.loginListener.onSuccess(loginResult);
                        }
                        /*token进行本地缓存，如果有token 则使用token进行登录,token 无效则跳入账号登录页面*/
                        UserManager.getInstance().saveToken(getView().getContext(), isYouke, userEntity.token, userEntity.username, password, userEntity.subUsername, userEntity.offlinetime);
                        // Auto-login is always enabled after registration, for visitors and manual
                        // accounts alike.
                        UserManager.getInstance().saveAutoLogin(getView().getContext(), true);
                        AppLogManager.getInstance().register();
                        // Both registration kinds go straight to the bind-phone screen, without
                        // the user-info or real-name checks used after login.
                        FloatView.getInstance().showFloat();
                        //显示绑定手机号界面
                        ViewManager.startFragment((Activity) getView().getContext(), "com.vellalio.sdk.ui.BindPhoneFragment");
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (SDKManagerPresenter.loginListener != null) {
                            SDKManagerPresenter.loginListener.onError(-999, msg);
                        }
                        getView().showToast(msg);
                        DialogUtil.hideLoading();
                    }
                });
    }

    /**
     * token 测试看看是否有效
     *
     * @param context 上下文
     * @param token   token
     */
    private void checkToken(final Context context, String token) {
        ReqToken req = new ReqToken();
        req.token = token;
        // The device id comes from the passed context, while the channel is read through the
        // view's context.
        req.imeil = DeviceManager.getInstance(context).getImei(context);
        if (TextUtils.isEmpty(com.bytedance.hume.readapk.HumeSDK.getChannel(getView().getContext()))) {
            req.channel_id = DeviceManager.agentid;
        } else {
            req.channel_id = Integer.parseInt(com.bytedance.hume.readapk.HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().checkToken(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> bean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Marks the session logged in inside UserManager before the listener is
                        // notified.
                        UserManager.getInstance().login();
                        // The token is re-read from the cache. It is the same value checkToken was
                        // given, since autoLogin read it from that cache.
                        final String token = UserManager.getInstance().getToken(getView().getContext());
                        /*Token 有效*/
                        long offlinetime = UserManager.getInstance().getKeyOfflinetime(getView().getContext());
                        // Passing true here differs from getUserInfo, which passes false. The
                        // value returned is what the listener receives as username.
                        String username = UserManager.getInstance().getUsername(getView().getContext(), true);
                        // 登录成功后进行回调
                        if (SDKManagerPresenter.loginListener != null) {
                            LoginResult loginResult = new LoginResult();
                            loginResult.token = token;
                            loginResult.username = username;
                            loginResult.offlinetime = offlinetime;
                            SDKManagerPresenter.loginListener.onSuccess(loginResult);
                            /*开始计时处理*/
                            startTask(loginResult.offlinetime);
                        }
                        FloatView.getInstance().showFloat();
                        // Mirrors handleLogin's chain, except that no DialogUtil dialog was opened
                        // on this path, so none is hidden.
                        getUserInfo(new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean isSucess) {
                                if (isSucess) {
                                    UserInfo userInfo = UserManager.getInstance().getUserInfo().userInfo;
                                    boolean isBindMobile = UserManager.getInstance().getUserInfo().isBindMobile();
                                    // 未绑定手机号且需要绑定时显示绑定手机号界面，否则判断实名认证
                                    if (TextUtils.isEmpty(userInfo.mobile) && isBindMobile) {
                                        ViewManager.startFragment((Activity) getView().getContext(), "com.vellalio.sdk.ui.BindPhoneFragment");
                                    } else {
                                        isRealName(token, new OnInterfaceCalled() {
                                            @Override
                                            public void onCall(boolean isSucess) {
                                                getView().close();
                                            }
                                        });
                                    }
                                }
                            }
                        });

                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // An invalid token sends the user to the username login screen so they can
                        // sign in again.
                        getView().showToast(msg);
                        //如果失败 则直接跳到登录页面 让用户重新登录
                        ViewManager.startFragment((Activity) getView().getContext(), "com.vellalio.sdk.ui.LoginUserNameFragment");

                    }
                });
    }

    /*判断是否实名认证*/
    public void isRealName(String token, final OnInterfaceCalled callback) {
        // Kept final because the same request, with the same token and channel, is reused for the
        // popup check.
        final ReqIsVerified req = new ReqIsVerified();
        req.token = token;
        if (TextUtils.isEmpty(com.bytedance.hume.readapk.HumeSDK.getChannel(getView().getContext()))) {
            req.channel_id = DeviceManager.agentid;
        } else {
            req.channel_id = Integer.parseInt(com.bytedance.hume.readapk.HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().isVerified(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<RealNameEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<RealNameEntity> bean) {
                        RealNameEntity result = bean.data;
                        // Any value other than 1 counts as not verified. In that case the popup
                        // check runs and calls the callback when no popup is needed.
                        if (result.isVerified != 1) {
                            // 未实名认证，查询是否需要弹窗
                            realNameCallback = callback;
                            // Verification is still pending. The callback waits in
                            // realNameCallback while the server decides whether a popup is needed.
                            isLoginRealPop(req);
                        } else {
                            if (!isViewAttached()) {
                                return;
                            }
                            // Verified accounts show a success toast and continue straight away.
                            getView().showToast("登录成功");
                            callback.onCall(true);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showToast(msg);
                        DialogUtil.hideLoading();
                        // A failed check still calls back with true, so the login flow closes the
                        // view instead of stalling.
                        callback.onCall(true);
                    }
                });
    }

    /*弹窗实名认证*/
    private void isLoginRealPop(ReqIsVerified req) {
        // Asks whether the unverified user must be sent to certification. The reply picks between
        // opening CertificationFragment and running realNameCallback.
        ServiceApi2.getInstance().isLoginRealPop(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<LoginPopupBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<LoginPopupBean> bean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        DialogUtil.hideLoading();
                        // Only values above 1 open the certification screen; 0 and 1 run the
                        // stored callback instead.
                        if (bean.data.isLoginPopup > 1) {
                            // The encoded token only gates the screen. If the token cannot be
                            // encoded and this stays empty, a toast is shown and no screen opens.
                            String encode_token = "";
                            try {
                                encode_token = URLEncoder.encode(UserManager.getInstance().getToken(getView().getContext()), "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            if (TextUtils.isEmpty(encode_token)) {
                                getView().showToast("token 不能为空");
                            } else {
                                // Opening the certification screen does not run realNameCallback,
                                // so the view is not closed from this path.
                                ViewManager.startFragment((Activity) getView().getContext(), "com.vellalio.sdk.ui.CertificationFragment");
                            }
                        } else if (realNameCallback != null) {
                            // For isLoginRealPop values 0 or 1, the deferred callback resumes the
                            // login flow, which closes the view.
                            realNameCallback.onCall(true);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A failed popup check shows only the message. realNameCallback is not
                        // run, so the view stays open.
                        getView().showToast(msg);
                    }
                });
    }
}

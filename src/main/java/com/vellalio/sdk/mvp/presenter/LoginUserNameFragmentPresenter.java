/*
 * Drives a username and password login screen held by a fragment: onCreateView finds the views,
 * creates a UserPresenter and attaches this object as its view, then asks it for a ConfigBean that
 * decides whether the third-party login row and its Qq and Wx icons show. Password login goes to
 * UserPresenter.login once the agreement checkbox is ticked. The Qq path runs through
 * LoginQqManager and the Tencent IUiListener LoginListener, then a union id lookup that ends in
 * UserPresenter.thirdLogin. Activity results reach the Tencent SDK through the static
 * SDKManagerPresenter.activityResultListener that initListener installs. initView must run before
 * the config callback, because that callback writes to the views it looks up.
 */
package com.vellalio.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.base.sdk.mvp.IBaseView;
import com.vellalio.sdk.LoginQqManager;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.ViewManager;
import com.vellalio.sdk.adapter.UserAdapter;
import com.vellalio.sdk.bean.account.ConfigBean;
import com.vellalio.sdk.listener.OnActivityResultListener;
import com.vellalio.sdk.listener.OnInterfaceCalledData;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.mvp.Iface.ILoginUserNameFragmentPresenter;
import com.vellalio.sdk.mvp.presenter2.account.UserPresenter;
import com.vellalio.sdk.util.Constants;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the fragment's presenter and also as the view that UserPresenter reports to; of the
 * view callbacks, only showToast, getContext and close do anything here.
 */
public class LoginUserNameFragmentPresenter implements IViewContract.IUserView, ILoginUserNameFragmentPresenter, IBaseView {
    private View mRootView;
    private UserPresenter mUserPresenter;
    private UserAdapter mUserAdapter;
    private EditText mUsernameEt;
    private EditText mPasswordEt;
    private PopupWindow mHistoryUserWindow;
    private CheckBox selectAutoIv;
    private Button mLoginBtn;
    private Fragment mFragment;

    private LinearLayout otherHintLl;
    private LinearLayout otherLoginLl;
    private Space space;
    private ImageView loginQq;
    private ImageView loginWx;
    /**
     * Set only when the config request succeeds, and stays null otherwise.
     */
    private ConfigBean configBean;

    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        mRootView = view;
        mFragment = fragment;
        initView(fragment, view);
        mUserPresenter = new UserPresenter();
        mUserPresenter.attachView(this);
        getConfig(view.getContext());
    }

    /**
     * The callback reads the result as a ConfigBean only when flag is true; on failure nothing
     * changes, so the views keep the visibility they were inflated with. If Qq or Wx is on, the
     * hint and icon rows show and the spacer hides; with both off, the spacer shows instead. The
     * Wx app id is copied into the static Constants.WX_APP_ID, and the captured context is used
     * for the Qq initialisation.
     */
    private void getConfig(Context context) {
        mUserPresenter.getConfig(new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean flag, Object object) {
                if(flag){
                    configBean = (ConfigBean) object;
                    if(configBean.isOpenQqLogin() || configBean.isOpenWxLogin()){
                        otherHintLl.setVisibility(View.VISIBLE);
                        otherLoginLl.setVisibility(View.VISIBLE);
                        space.setVisibility(View.GONE);
                    }else{
                        otherHintLl.setVisibility(View.GONE);
                        otherLoginLl.setVisibility(View.GONE);
                        space.setVisibility(View.VISIBLE);
                    }
                    if(configBean.isOpenQqLogin()){
                        LoginQqManager.getInstance().initLogin(context);
                        // The Qq click handler and the activity-result bridge both pass this
                        // listener to the Tencent SDK, and this is the only place it is created.
                        mListener = new LoginListener();

                    }
                    loginQq.setVisibility(configBean.isOpenQqLogin() ? View.VISIBLE : View.GONE);
                    loginWx.setVisibility(configBean.isOpenWxLogin() ? View.VISIBLE : View.GONE);
                    Constants.WX_APP_ID = configBean.wx_apppid;
                }
            }
        });
    }

    /**
     * If the screen closes with no logged-in user, code -100 goes to the SDK-wide login listener,
     * when one is set; detachView runs in every case.
     */
    @Override
    public void onDestroy() {
        if (!UserManager.getInstance().isLogin()) {
            if (SDKManagerPresenter.loginListener != null) {
                SDKManagerPresenter.loginListener.onError(-100, "exit login");
            }
        }
        mUserPresenter.detachView();
    }

    /**
     * Activity results are delivered through the static listener set in initListener, so this
     * override is empty.
     */
    @Override
    public void onActivityResult(int requestCode, int capturePhotoReqCODE, Intent data) {

    }

    /**
     * Every id is resolved by name through MResource against the fragment's activity, so mFragment
     * must already be set; onCreateView assigns it before calling here. initListener runs last
     * because it needs the views found above.
     */
    private void initView(Fragment fragment, View view) {
        mUsernameEt = view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id",
                "vellalio_id_usernamelogin_et_username"));
        mPasswordEt = view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id",
                "vellalio_id_usernamelogin_et_password"));

        mLoginBtn = view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id",
                "vellalio_id_btn_usernamelogin_login"));
        LinearLayout toPhoneLv = view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id",
                "vellalio_id_usernamelogin_layout_phone"));

        otherHintLl = view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "vellalio_other_hint_ll"));
        otherLoginLl = view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "vellalio_other_login_ll"));
        loginWx = view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "vellalio_login_wx"));
        loginQq = view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "vellalio_login_qq"));
        space = view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "vellalio_space"));



        otherLoginLl= view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "vellalio_other_login_ll"));
        TextView toUserNameRegisterTv = view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id",
                "vellalio_id_login_tv_toregister"));
        selectAutoIv = view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id",
                "vellalio_id_usernamelogin_iv_autologin"));
        // The agreement checkbox starts with the unselected drawable; the listener in initListener
        // swaps it on every toggle.
        selectAutoIv.setBackgroundResource(MResource.getIdByName(mFragment.getActivity(), "drawable", "vellalio_image_login_noselect"));
        TextView fogetPwd = view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id",
                "vellalio_id_login_tv_forgetpwd"));

        mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Password login, and both third-party icons below, stop with a toast until the agreement
        // checkbox is ticked; the button's enabled state is also kept in step with accountEnable
        // by initListener.
        mLoginBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isCheckedAgreement()){
                    showToast("请先阅读协议,同意并勾选协议");
                    return;
                }
                // The raw field text is sent here, not the trimmed text that accountEnable checks.
                mUserPresenter.login(mFragment.getActivity(), true,
                        mUsernameEt.getText().toString(),
                        mPasswordEt.getText().toString());

            }
        }));

        // The register, phone and forgot-password links each open a fragment named by its class
        // string through ViewManager.startFragmentAddToBack.
        toUserNameRegisterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewManager.startFragmentAddToBack(fragment, "com.vellalio.sdk.ui.RegisterFragment");
            }
        });

        toPhoneLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewManager.startFragmentAddToBack(fragment, "com.vellalio.sdk.ui.RegisterPhoneFragment");
            }
        });

        fogetPwd.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewManager.startFragmentAddToBack(fragment, "com.vellalio.sdk.ui.ForgetPasswordFragment");

            }
        }));

        loginWx.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isCheckedAgreement()){
                    showToast("请先阅读协议,同意并勾选协议");
                    return;
                }
                loginWx();
            }
        }));

        loginQq.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isCheckedAgreement()){
                    showToast("请先阅读协议,同意并勾选协议");
                    return;
                }
                // The cast works because getContext returns the fragment's activity; mListener
                // receives the authorization result.
                LoginQqManager.getInstance().login((Activity) getContext(),mListener);
            }
        }));
        initListener();
    }

    private void loginWx() {

    }


    /**
     * Called from LoginListener.onComplete once the Tencent instance holds the openid and access
     * token. A non-null response is read as JSON and its unionid goes to thirdLogin together with
     * "2". A missing key only prints a stack trace, and a null response does nothing. Errors,
     * cancels and warnings only show a toast.
     */
    private void getUnionId(QQToken qqToken) {
        UnionInfo unionInfo = new UnionInfo(mRootView.getContext(), qqToken);
        unionInfo.getUnionId(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                if (response != null) {
                    JSONObject obj = (JSONObject) response;
                    try {
                        String unionid = obj.getString("unionid");
                        mUserPresenter.thirdLogin(true, unionid, "2");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(UiError uiError) {
                showToast("授权出错！");
            }

            @Override
            public void onCancel() {
                showToast("授权取消！");

            }

            @Override
            public void onWarning(int i) {
                showToast("授权警告！");
            }
        });
    }


    /**
     * Assigns the static SDKManagerPresenter.activityResultListener, so the login screen created
     * most recently receives activity results. They are passed to Tencent only when LoginQqManager
     * already holds a Tencent instance.
     */
    private void initListener() {
        SDKManagerPresenter.activityResultListener = new OnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if(LoginQqManager.getInstance().getTencent() != null){
                    Tencent.onActivityResultData(requestCode,resultCode,data, mListener);
                }
            }
        };

        // Toggling the checkbox swaps its drawable and re-checks the login button, just as edits
        // to either text field below do.
        selectAutoIv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectAutoIv.setBackgroundResource(MResource.getIdByName(mFragment.getActivity(), "drawable",
                            "vellalio_image_login_select"));
                } else {
                    selectAutoIv.setBackgroundResource(MResource.getIdByName(mFragment.getActivity(), "drawable",
                            "vellalio_image_login_noselect"));
                }
                mLoginBtn.setEnabled(accountEnable());
            }
        });

        mUsernameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mLoginBtn.setEnabled(accountEnable());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mLoginBtn.setEnabled(accountEnable());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * True when the trimmed username is not empty and the trimmed password has 6 to 15 characters,
     * inclusive. For example, " abc123 " trims to 6 and passes, while 16 characters fail. The
     * checkbox state is not part of this test.
     */
    private boolean accountEnable() {
        return !TextUtils.isEmpty(mUsernameEt.getText().toString().trim())
                && (mPasswordEt.getText().toString().trim().length() >= 6)
                && (mPasswordEt.getText().toString().trim().length() <= 15);
    }

    /**
     * The agreement state is read from the same CheckBox stored in selectAutoIv.
     */
    private boolean isCheckedAgreement(){
       return selectAutoIv.isChecked();
    }

    @Override
    public void showLoading(String str) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {


    }

    /**
     * Uses the root view's context, so it needs mRootView, which onCreateView stores.
     */
    @Override
    public void showToast(String msg) {
        Toast.makeText(mRootView.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErr() {

    }

    /**
     * Returns the fragment's activity, which is null while the fragment is not attached.
     */
    @Override
    public Context getContext() {
        return mFragment.getActivity();
    }


    /**
     * Finishes the whole hosting activity, not just the fragment.
     */
    @Override
    public void close() {
        mFragment.getActivity().finish();

    }

    /**
     * Stays null until getConfig finds Qq login enabled.
     */
    private LoginListener mListener;
    /**
     * Receives the Tencent authorization result, either from the Qq login call or from
     * Tencent.onActivityResultData.
     */
    public class LoginListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            showToast("授权成功！");
            JSONObject obj = (JSONObject) o ;
            try {
                String openID = obj.getString("openid");
                String accessToken = obj.getString("access_token");
                String expires = obj.getString("expires_in");
                // The view is reattached if onDestroy detached it, so that the later thirdLogin
                // call has a view to report to.
                if(!mUserPresenter.isViewAttached()) {
                    mUserPresenter.attachView(LoginUserNameFragmentPresenter.this);
                }
                // Loading the openid and token into the shared Tencent instance lets getQQToken
                // build the token that the union id request uses.
                Tencent mTencent = LoginQqManager.getInstance().getTencent();
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(accessToken, expires);
                QQToken qqToken = mTencent.getQQToken();
                getUnionId(qqToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * Logs the error code, message and detail under the tag qqLogin, then shows a toast.
         */
        @Override
        public void onError(UiError uiError) {
            Log.e("qqLogin","uiError:" + uiError.toString());
            Log.e("qqLogin","uiError.errorCod:" + uiError.errorCode);
            Log.e("qqLogin","uiError.errorMessage:" + uiError.errorMessage);
            Log.e("qqLogin","uiError.errorMessage:" + uiError.errorDetail);
            showToast("授权警告！");
        }

        @Override
        public void onCancel() {
            showToast("授权取消！");
        }

        @Override
        public void onWarning(int i) {
            showToast("授权警告！" + i);

        }
    }

}

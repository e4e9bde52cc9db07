/*
 * Builds the personal center page from eight rows: system messages, password change, phone
 * binding, real-name certification, account switch, a hidden web link, agreements and customer
 * service. Six of these push a child fragment through the hosting FloatActivity. initFragment
 * finds the rows, wires their click listeners, fetches user info through UserInfoPresenter and
 * registers a broadcast receiver. Each "com.action.my.refresh" broadcast refetches the user info
 * and refills the phone, certification and message red dot. Switching account asks for
 * confirmation in a dialog, calls LogoutPresenter.logout, then clears local state and notifies
 * SDKManagerPresenter.logoutListener when one is set.
 */
package com.vellalio.sdk.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.base.sdk.base.BaseFirstFragment;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.dialog.LogoutDialog;
import com.vellalio.sdk.entity.UserInfo;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.vellalio.sdk.mvp.presenter.SDKManagerPresenter;
import com.vellalio.sdk.mvp.presenter2.account.LogoutPresenter;
import com.vellalio.sdk.mvp.presenter2.my.UserInfoPresenter;
import com.vellalio.sdk.ui.FloatActivity;
import com.vellalio.sdk.ui.FloatView;
import com.vellalio.sdk.ui.my.message.MessageFragment;
import com.vellalio.sdk.ui.my.service.ServiceFragment;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.widget.NormalItemView;
import com.sy.sdk.utils.MLog;

public class MyCenterFragment extends BaseFirstFragment {

    /**
     * Its red dot is fed with the system message count after each successful user info fetch.
     */
    private NormalItemView systemMsgView;//系统消息

    private NormalItemView updatePasswordView;//修改密码
    private NormalItemView bindPhoneView;//绑定手机
    private NormalItemView certificationView;//实名认证
    private NormalItemView switchAccountView;//切换账号
    private NormalItemView skypegmwcnView;//神游官网
    private NormalItemView agreementView;//协议
    private NormalItemView serviceView;//客服中心

    /**
     * 用户信息刷新广播
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        // The receiver is registered on mContext in registerReceiver and removed in onDestroy. Any
        // intent it receives triggers a full initData refetch, whatever extras the intent carries.
        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    };

    /**
     * Stays null until the first initData call and is detached in onDestroy.
     */
    private UserInfoPresenter presenter;

    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void initFragment() {
        // Order matters here: the load calls in initUserMsgListener need the rows found by
        // initView, and the initData callback writes into those same rows.
        initView();
        initUserMsgListener();
        initData();
        registerReceiver();
    }

    /**
     * 注册个人中心广播，用户信息同步
     */
    private void registerReceiver() {
        // The receiver is registered on the activity context, so it has to be unregistered on that
        // same context, which onDestroy does.
        IntentFilter filter = new IntentFilter("com.action.my.refresh");
        mContext.registerReceiver(receiver, filter);
    }

    /**
     * 注销广播
     */
    private void unregisterReceiver() {
        mContext.unregisterReceiver(receiver);
    }

    /**
     * 视图初始化
     */
    private void initView() {
        systemMsgView = (NormalItemView) mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_system_msg_view"));

        updatePasswordView = (NormalItemView) mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_update_password_view"));
        bindPhoneView = (NormalItemView) mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_bind_phone_view"));
        certificationView = (NormalItemView) mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_certification_view"));
        switchAccountView = (NormalItemView) mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_switch_account_view"));
        skypegmwcnView = (NormalItemView) mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_skypegmwcn_view"));
        agreementView = (NormalItemView) mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_agreement_view"));
        serviceView = (NormalItemView) mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_service_view"));

        systemMsgView.load("系统消息", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                MessageFragment messageFragment = new MessageFragment();
                ((FloatActivity)mContext).goChildFragmentForWord(messageFragment);
            }
        });
    }

    /**
     * 用户配置中心入口
     */
    private void initUserMsgListener() {
        // The password, certification, agreement and service rows each push a new fragment through
        // the hosting FloatActivity on every tap.
        updatePasswordView.load("修改密码","", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                //前往修改密码界面
                UpdatePasswordFragment updatePasswordFragment = new UpdatePasswordFragment();
                ((FloatActivity)mContext).goChildFragmentForWord(updatePasswordFragment);
            }
        });

        bindPhoneView.load("绑定手机","", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                //前往绑定手机界面
                UserInfo userInfo = UserManager.getInstance().getUserInfo().userInfo;
                // TextUtils.isEmpty treats both null and "" as no phone, which opens the
                // first-time binding page. Any stored number opens the rebinding page instead.
                if(TextUtils.isEmpty(userInfo.mobile)) {
                    BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
                    ((FloatActivity) mContext).goChildFragmentForWord(bindPhoneFragment);
                }else {
                    RebindPhoneFragment rebindPhoneFragment = new RebindPhoneFragment();
                    ((FloatActivity) mContext).goChildFragmentForWord(rebindPhoneFragment);
                }
            }
        });

        certificationView.load("实名认证","", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                //前往实名认证界面
                CertificationShowFragment certificationShowFragment = new CertificationShowFragment();
                ((FloatActivity)mContext).goChildFragmentForWord(certificationShowFragment);
            }
        });

        switchAccountView.load("切换账号","", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                //切换账号，弹窗确认之后登出
                new LogoutDialog(mContext, new LogoutDialog.Callback() {
                    // Logout starts only from the dialog's confirm callback.
                    @Override
                    public void confirm() {
                        //前往登出
                        final LogoutPresenter logoutPresenter = new LogoutPresenter();
                        logoutPresenter.logout(mContext, new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean isSucess) {
                                //登出后 返回给调用者
                                UserManager.getInstance().logout(mContext);
                                // The listener is a static field that may be unset, hence the null
                                // check before notifying the caller.
                                if(SDKManagerPresenter.logoutListener!=null)
                                    SDKManagerPresenter.logoutListener.onSuccess();
                                MLog.msg("切换账号");
                                FloatView.getInstance().hideFloat();
                                close();
                            }
                        });
                    }
                }).show();
            }
        });

        skypegmwcnView.load("神游官网","", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                //前往神游官网
                String url = UserManager.getInstance().getUserInfo().url;
                // The link is the url field of the cached user info, and it opens in whichever app
                // handles ACTION_VIEW for it.
                Intent intent = new Intent();
                Uri uri = Uri.parse(url);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                mContext.startActivity(intent);
            }
        });
        // The row is given a listener but is then hidden with GONE, so it takes no space and
        // cannot be tapped.
        skypegmwcnView.setVisibility(View.GONE);

        agreementView.load("协议","", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                //前往协议查看
                MyAgreementFragment myAgreementFragment = new MyAgreementFragment();
                ((FloatActivity)mContext).goChildFragmentForWord(myAgreementFragment);
            }
        });

        serviceView.load("客服中心","", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                //前往客服中心
                ServiceFragment serviceFragment = new ServiceFragment();
                ((FloatActivity)mContext).goChildFragmentForWord(serviceFragment);
            }
        });

    }

    /**
     * 数据初始化
     */
    private void initData() {

        // Creating and attaching the presenter only when it is null means repeated broadcasts
        // reuse one attached presenter instead of attaching a new one each time.
        if(presenter==null) {
            presenter = new UserInfoPresenter();
            presenter.attachView(this);
        }

        presenter.getUserInfo(new OnInterfaceCalled() {
            @Override
            public void onCall(boolean isSucess) {
                // On failure nothing is updated, so the rows keep the values from the last
                // successful fetch, or stay blank after the first one.
                if(isSucess) {
                    //获取成功之后填入视图
                    UserInfo userInfo = UserManager.getInstance().getUserInfo().userInfo;
                    // The fresh data is read back from UserManager because the callback itself
                    // carries only a success flag.
                    bindPhoneView.setContent(userInfo.mobile);
                    certificationView.setContent(userInfo.isVisitor);
                    systemMsgView.setRedDot(UserManager.getInstance().getUserInfo().systemMessageCount);
                }
            }
        });
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "vellalio_layout_fragment_my_center"), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with registerReceiver in initFragment; a receiver left registered would keep
        // calling initData on a destroyed fragment.
        unregisterReceiver();
        // presenter is set by the initData call made from initFragment, so detachView relies on
        // initFragment having run.
        presenter.detachView();
    }

}

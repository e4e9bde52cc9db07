/*
 * Drives an account-and-password login screen inside an SDK container. It binds the inputs, wires
 * their touch, focus, editor and text listeners, and submits either a typed credential pair
 * through the UserListPresenter or a saved account through a lazily created
 * DelayedActionPresenter. The presenters report back through the UserListView and RetryActionView
 * callbacks, which set the loading flag and overlay and, on success, move to SubAccountFragment2
 * when the current user has sub-accounts. Saved accounts come from presenter.loadUsers at the end
 * of bindViews and feed a dropdown popup where entries are picked to fill the form or deleted. The
 * shared selectedAccount field decides which login path runs, and passwordWatcher clears it as
 * soon as the password text changes.
 */
package com.ixtero.sdk.account;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.framework.utils.BroadcastUtil;
import com.ixtero.sdk.adapter.UserListAdapter;
import com.ixtero.sdk.ui2.PresenterFragment;
import com.ixtero.sdk.callback.ResultCallback;
import com.ixtero.sdk.common.entity.BrandInfo;
import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;
import com.ixtero.sdk.common.entity.SubAccountInfo;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.core.CallbackDispatcher;
import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.listener.SimpleTextWatcher;
import com.ixtero.sdk.config.ConfigManager;
import com.ixtero.sdk.popup.DropdownPopup;
import com.ixtero.sdk.reward.DelayedActionPresenter;
import com.ixtero.sdk.reward.UserListPresenter;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.ClickableTextUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.floatview.TintedItemView;

import java.util.List;

/**
 * onClick tells buttons apart by comparing the clicked view with the bound fields, so bindViews
 * must have run before any click arrives.
 */
public class LoginFragment2 extends PresenterFragment<UserListPresenter> implements View.OnClickListener, UserListPresenter.UserListView, DelayedActionPresenter.RetryActionView {
    /**
     * These view fields stay null until bindViews runs from onViewCreated.
     */
    public ImageView brandLogo, clearAccountButton, clearPasswordButton, passwordToggle, dropdownArrow;
    public TextView loginButton, registerLink, forgotPasswordLink, agreementText;
    public EditText accountInput, passwordInput;
    public CheckBox agreementCheckBox;
    /**
     * Created in onCreateView around loading_container and used to show the logging-in message and
     * dismiss it when a request ends.
     */
    public TintedItemView tintedItemView;
    /**
     * True from onLoading until onRequestFailed, onRequestSucceeded or onResetRequest.
     * cancelPendingRequests only resets the presenters while it is true.
     */
    public boolean loading;
    /**
     * Built on the first saved-account login and reused for later ones.
     */
    public DelayedActionPresenter bindPresenter;
    /**
     * Non-null while the form shows a saved account picked from the dropdown. submitLogin then
     * skips the password check and logs in with the stored username, token and user id instead of
     * the typed text.
     */
    public UserInfo selectedAccount;
    /**
     * The popup most recently built; showAccountPopup dismisses it before building a new one.
     */
    public DropdownPopup<?> accountPopup;
    /**
     * The popup opens below this view and takes its width.
     */
    public View anchorView;
    /**
     * Set by onUserLoaded. Removals from the store and from the popup remove from this same list
     * object, so the dropdown arrow can be hidden once it empties.
     */
    public List<UserInfo> savedAccounts;

    public static LoginFragment2 newInstance() {
        LoginFragment2 theFragment = new LoginFragment2();
        return theFragment;
    }

    @Override
    public UserListPresenter createPresenter() {
        return new UserListPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.fragment_login;
    }

    /**
     * Reports the login as failed with the login_cancelled text before returning false.
     */
    @Override
    public boolean onBackPressed() {
        CallbackDispatcher.notifyLoginFailed(getString(ResourceIds.StringRes.login_cancelled));
        return false;
    }

    @Override
    public void onClick(View v) {
        // Login only proceeds with the agreement box checked; otherwise a toast is shown and
        // nothing is sent.
        if (v == loginButton) {
            if (agreementCheckBox.isChecked()) {
                submitLogin();
            } else {
                showToastText("请勾选同意协议");
            }
        } else if (v == clearAccountButton) {
            // Clearing the account also clears the password, since the password belongs to the
            // account that was shown.
            accountInput.setText("");
            passwordInput.setText("");
        } else if (v == clearPasswordButton) {
            passwordInput.setText("");
        } else if (v == passwordToggle) {
            // 144 is the type shown with the visible icon and 129 the type shown with the hidden
            // icon, the same 129 that bindViews and fillAccount set as default. Each tap switches
            // to the other pair.
            if (passwordInput.getInputType() == 144) {
                passwordInput.setInputType(129);
                passwordToggle.setImageResource(ResourceIds.DrawableRes.ic_password_hidden);
            } else {
                passwordInput.setInputType(144);
                passwordToggle.setImageResource(ResourceIds.DrawableRes.ic_password_visible);
            }
            // After the type switch, the cursor is placed after the last character of any existing
            // text.
            if (!TextUtils.isEmpty(passwordInput.getText())) {
                passwordInput.setSelection(passwordInput.getText().toString().length());
            }
        } else if (v == registerLink) {
            getContainerSupport().startFragmentByContainer(RegisterFragment.newInstance());
        } else if (v == forgotPasswordLink) {
            getContainerSupport().startFragmentByContainer(BindAccountFragment2.newInstance());
        } else if (v == dropdownArrow) {
            // A fresh popup is built from savedAccounts on each tap. The arrow is only visible
            // when onUserLoaded found a non-empty list.
            showAccountPopup(savedAccounts).showAsDropDown(anchorView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View theView = super.onCreateView(inflater, container, savedInstanceState);
        // The overlay helper is created here, before onViewCreated, so the presenter callbacks can
        // already find it.
        tintedItemView = new TintedItemView(theView.findViewById(ResourceIds.IdRes.loading_container));
        return theView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must come first: adjustMargins reads brandLogo in landscape, and loadBrandLogo
        // writes into it.
        bindViews(view);
        adjustMargins(view);
        loadBrandLogo();
    }

    @Override
    public void onRequestFailed() {
        // Skips all UI work when isFragmentAlive reports false.
        if (!isFragmentAlive()) return;
        loading = false;
        if (tintedItemView != null) {
            tintedItemView.dismiss();
        }
    }

    @Override
    public void onRequestSucceeded() {
        if (!isFragmentAlive()) return;
        loading = false;
        if (tintedItemView != null) {
            tintedItemView.dismiss();
        }
        // The result is read from UserSession rather than passed in. A null current user ends here
        // with only the overlay dismissed.
        UserInfo subAccount = UserSession.getCurrentUser();
        if (subAccount != null) {
            List<SubAccountInfo> subAccounts = subAccount.getSubAccounts();
            // A null or empty sub-account list ends the login as failed, with the user's message
            // or an empty string when it has none.
            if (subAccounts != null && subAccounts.size() != 0) {
                // The login-success broadcast is sent before navigating to the sub-account screen.
                BroadcastUtil.sendBroadcast(new Intent("com.ixtero.sdk.LOGIN_SUCCESS"));

                getContainerSupport().startFragmentByContainer(SubAccountFragment2.newInstance());
            } else {
                CallbackDispatcher.notifyLoginFailed(!TextUtils.isEmpty(subAccount.getMessage()) ? subAccount.getMessage() : "");
            }
        }
    }

    @Override
    public void onResetRequest() {
        // Only clears the flag: no alive check and no overlay dismissal.
        loading = false;
    }

    @Override
    public void onLoading() {
        if (!isFragmentAlive()) return;
        loading = true;
        if (tintedItemView != null) {
            tintedItemView.showMessage(getString(ResourceIds.StringRes.logging_in));
        }
    }

    @Override
    public void onLoginRequired() {
        if (!isFragmentAlive()) return;
        // Runs only for a saved-account login. The stale record is dropped from UserStore and from
        // savedAccounts, and the arrow is hidden when none remain. Clearing the password then
        // fires passwordWatcher, which sets selectedAccount to null, so the next submit takes the
        // typed path.
        if (selectedAccount != null) {
            // 删除本地保存的帐号记录
            UserStore.removeUser(selectedAccount);
            if (savedAccounts != null) {
                savedAccounts.remove(selectedAccount);
                if (savedAccounts.size() == 0) {
                    dropdownArrow.setVisibility(View.GONE);
                }
            }
            passwordInput.setText("");
        }
    }

    @Override
    public void onUserLoaded(List<UserInfo> accountList) {
        if (!isFragmentAlive()) return;
        // The list is kept by reference; later deletions mutate it directly.
        this.savedAccounts = accountList;
        dropdownArrow.setVisibility(accountList != null && accountList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 校验帐号和密码, 提交登录
     */
    public final void submitLogin() {
        // Checks run in order: empty account, then account format (a phone number or an
        // alphanumeric id), then the password, which is checked only on the typed path. On the
        // saved path the field holds the fixed text from fillAccount, so its content is ignored.
        String theAccountInfo = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(theAccountInfo)) {
            showToastRes(ResourceIds.StringRes.account_empty);
            return;
        }
        if (!AppUtil.isPhoneNumber(theAccountInfo) && !AppUtil.isAlphanumericId(theAccountInfo)) {
            showToastRes(ResourceIds.StringRes.account_invalid);
            return;
        }
        if (selectedAccount == null) {
            if (!AppUtil.isAlphanumeric(password)) {
                showToastRes(ResourceIds.StringRes.password_invalid);
                return;
            }
        }
        // The keyboard is hidden only after every check has passed.
        hideKeyboardIn(getActivity());

        // A selected saved account logs in with its stored token through bindPresenter; otherwise
        // the typed pair goes to the presenter.
        if (selectedAccount != null) {
            // 本地登录
            if (bindPresenter == null) {
                bindPresenter = new DelayedActionPresenter(this);
            }
            bindPresenter.scheduleAction(selectedAccount.getUsername(), selectedAccount.getToken(), selectedAccount.getUserId());
        } else {
            presenter.startRequest(theAccountInfo, password);
        }
    }

    /**
     * Resets both presenters, but only while a request is marked as loading and the fragment is
     * alive.
     */
    public void cancelPendingRequests() {
        if (!isFragmentAlive()) return;
        if (loading) {
            if (presenter != null) {
                presenter.resetRequest();
            }
            if (bindPresenter != null) {
                bindPresenter.reset();
            }
        }
    }

    public final void bindViews(View contentView) {
        brandLogo = contentView.findViewById(ResourceIds.IdRes.iv_logo);
        loginButton = contentView.findViewById(ResourceIds.IdRes.tv_login);
        clearAccountButton = contentView.findViewById(ResourceIds.IdRes.iv_clear_account);
        clearPasswordButton = contentView.findViewById(ResourceIds.IdRes.iv_clear_password);
        passwordToggle = contentView.findViewById(ResourceIds.IdRes.iv_password_toggle);
        accountInput = contentView.findViewById(ResourceIds.IdRes.et_account);
        passwordInput = contentView.findViewById(ResourceIds.IdRes.et_password);
        agreementCheckBox = contentView.findViewById(ResourceIds.IdRes.cb_agreement);
        agreementText = contentView.findViewById(ResourceIds.IdRes.tv_agreement);
        registerLink = contentView.findViewById(ResourceIds.IdRes.tv_register);
        forgotPasswordLink = contentView.findViewById(ResourceIds.IdRes.tv_forgot_password);
        anchorView = contentView.findViewById(ResourceIds.IdRes.account_anchor);
        dropdownArrow = contentView.findViewById(ResourceIds.IdRes.iv_dropdown);

        // Gives the login button a rounded background, colour #FC8F2A, with a 10dp radius.
        loginButton.setBackground(DrawableUtil.createRoundRect(Color.parseColor("#FC8F2A"), DeviceInfo.dpToPx(10)));

        // Config is requested with this fragment's hashCode as the key. The agreement box is
        // pre-checked only when loginCheckAgree equals 1; any other value, a failure or a null
        // config leaves it as it is.
        ConfigManager.getInstance().loadGlobalConfig(String.valueOf(hashCode()), new ConfigManager.ConfigCallback() {
            @Override
            public void onComplete(boolean success, SdkGlobalConfigInfo config, String errorMessage) {
                if (success && config != null) {
                    if (config.getLoginCheckAgree() == 1) {
                        if (agreementCheckBox != null) {
                            agreementCheckBox.setChecked(true);
                        }
                    }
                }
            }
        });

        // Every one of these clicks is routed to onClick above.
        loginButton.setOnClickListener(this);
        clearAccountButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        forgotPasswordLink.setOnClickListener(this);
        dropdownArrow.setOnClickListener(this);

        // 账号注册权限
        String accountRegisterFlag = ConfigStore.getInstance().getAccountRegister();
        // The register link shows only when the flag is exactly "1"; null or any other value hides
        // it.
        boolean accountRegisterEnabled = "1".equals(accountRegisterFlag);
        registerLink.setVisibility(accountRegisterEnabled ? View.VISIBLE : View.GONE);

        // Starts in the 129 type, matching the hidden-eye icon used by the toggle.
        passwordInput.setInputType(129);
        // Losing focus hides the clear button; the touch listener and text watcher decide when it
        // reappears.
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    clearAccountButton.setVisibility(View.GONE);
                }
            }
        });
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    clearPasswordButton.setVisibility(View.GONE);
                    passwordToggle.setVisibility(View.GONE);
                }
            }
        });
        // Returning false leaves the touch unconsumed, so the EditText still takes focus and
        // places the cursor.
        accountInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    accountInput.setCursorVisible(true);
                    clearAccountButton.setVisibility(TextUtils.isEmpty(accountInput.getText()) ? View.GONE : View.VISIBLE);
                }
                return false;
            }
        });
        passwordInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    passwordInput.setCursorVisible(true);
                    clearPasswordButton.setVisibility(TextUtils.isEmpty(passwordInput.getText()) ? View.GONE : View.VISIBLE);
                    // The eye toggle appears only for a typed password. It stays hidden while a
                    // saved account is filled.
                    if (selectedAccount == null) {
                        passwordToggle.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
        accountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing next on the keyboard prepares the password field the same way a touch
                // on it does. Returning false lets the default focus move happen.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    passwordInput.setCursorVisible(true);
                    clearPasswordButton.setVisibility(TextUtils.isEmpty(passwordInput.getText()) ? View.GONE : View.VISIBLE);
                    if (selectedAccount == null) {
                        passwordToggle.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the keyboard only refreshes the password field's buttons; it does not
                // submit the login.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    passwordInput.setCursorVisible(true);
                    clearPasswordButton.setVisibility(TextUtils.isEmpty(passwordInput.getText()) ? View.GONE : View.VISIBLE);
                    if (selectedAccount == null) {
                        passwordToggle.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
        // The password is kept only while the account text is non-empty and there is either no
        // selection or the text equals the selected username. For example, with "alice" selected,
        // editing the account to "alic" clears the password. That clear fires passwordWatcher,
        // which drops the selection.
        accountInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearAccountButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(s) && (selectedAccount == null || s.equals(selectedAccount.getUsername()))) {
                    // 不处理
                } else {
                    passwordInput.setText("");
                }
            }
        });
        // Kept as a field so fillAccount can detach and reattach this same instance.
        passwordInput.addTextChangedListener(passwordWatcher);

        // Splits the agreement line into three clickable parts. The first toggles the checkbox;
        // the other two open the agreement and privacy pages through createLinkItem.
        ClickableTextUtil.setClickableText(new ClickableTextUtil.ClickableSource<TextView>() {
            @Override
            public ClickableTextUtil.ClickableItem[] getItems() {
                return new ClickableTextUtil.ClickableItem[] {
                    new ClickableTextUtil.ClickableItem() {
                        @Override
                        public int getColor() {
                            return Color.parseColor("#E8E7E7");
                        }

                        @Override
                        public void onClick2() {
                            if (agreementCheckBox != null) {
                                agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
                            }
                        }

                        @Override
                        public String getText() {
                            return "已同意并阅读";
                        }
                    },
                    createLinkItem("《用户协议》"),
                    createLinkItem("《隐私政策》"),
                };
            }

            @Override
            public TextView getTarget() {
                return agreementText;
            }

            @Override
            public String getText() {
                // The full sentence, which contains each item's text.
                return "已同意并阅读《用户协议》和《隐私政策》";
            }
        });

        // Requested last; the result comes back through onUserLoaded, which needs dropdownArrow to
        // be bound already.
        presenter.loadUsers();
    }

    public final void adjustMargins(View view) {
        // Portrait sets a 47dp bottom margin on login_panel, landscape a 10dp top margin on the
        // logo. Each only applies when the view has the expected layout-params type; otherwise
        // nothing changes.
        if (isPortraitIn(getActivity())) {
            View loginPanel = view.findViewById(ResourceIds.IdRes.login_panel);
            if (loginPanel != null && loginPanel.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loginPanel.getLayoutParams();
                params.bottomMargin = DeviceInfo.dpToPx(47);
                loginPanel.setLayoutParams(params);
            }
        } else {
            if (brandLogo != null && brandLogo.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) brandLogo.getLayoutParams();
                params.topMargin = DeviceInfo.dpToPx(10);
                brandLogo.setLayoutParams(params);
            }
        }
    }

    /**
     * Builds a clickable item in #63B9FD. Text containing "用户协议" opens the license URL; any other
     * text opens the privacy URL. The URL is passed to WebFragment under "EXTRA_WEB_URL".
     */
    public final ClickableTextUtil.ClickableItem createLinkItem(final String text) {
        return new ClickableTextUtil.ClickableItem() {
            @Override
            public int getColor() {
                return Color.parseColor("#63B9FD");
            }

            @Override
            public void onClick2() {
                String webUrl;
                if (text.contains("用户协议")) {
                    webUrl = ConfigStore.getInstance().getLicense();
                } else {
                    webUrl = ConfigStore.getInstance().getPrivacy();
                }
                Bundle args = new Bundle();
                args.putString("EXTRA_WEB_URL", webUrl);
                getContainerSupport().startFragmentByContainer(WebFragment.newInstanceFromBundle(args));
            }

            @Override
            public String getText() {
                return text;
            }
        };
    }

    public final DropdownPopup<?> showAccountPopup(List<UserInfo> accounts) {
        // Dismissing the previous popup keeps at most one open.
        if (accountPopup != null) {
            accountPopup.dismiss();
        }
        // The popup matches the anchor's width, wraps its height and closes on outside touches.
        accountPopup = new DropdownPopup.Builder<>()
                .width(anchorView.getWidth())
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .focusable(true)
                .outsideTouchable(true)
                .touchable(true)
                .contentView(LayoutInflater.from(anchorView.getContext()).inflate(ResourceIds.LayoutRes.popup_account_list, null))
                .init(new DropdownPopup.ViewInitializer<View>() {
                    @Override
                    public void init(DropdownPopup<?> dropdownPopup, View contentView) {
                        RecyclerView userDropdownListView = contentView.findViewById(ResourceIds.IdRes.rv_accounts);
                        userDropdownListView.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
                        userDropdownListView.addItemDecoration(new RecyclerView.ItemDecoration() {

                            // Each row gets 10dp on the left, right and bottom and none on top.
                            // The set call replaces whatever the super call wrote.
                            public final int bottomOffset = DeviceInfo.dpToPx(10.0f);
                            public final int sideOffset = DeviceInfo.dpToPx(10.0f);

                            @Override
                            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, parent, state);

                                outRect.set(sideOffset, 0, sideOffset, bottomOffset);
                            }
                        });
                        final UserListAdapter listAdapter = new UserListAdapter();
                        // Called when a row's delete action is used. If the deleted entry is the
                        // filled one (compared by user id), both inputs are cleared; the account
                        // clear cascades into passwordWatcher and drops the selection.
                        listAdapter.setListener(new UserListAdapter.OnUserClickListener() {
                            @Override
                            public void onUserClick(int position, UserInfo data) {
                                if (!isFragmentAlive()) return;

                                // 当正在删除当前已填入的帐号时, 清除输入框
                                if (selectedAccount != null && selectedAccount.getUserId().equals(data.getUserId())) {
                                    accountInput.setText("");
                                    passwordInput.setText("");
                                }

                                // 删除本地记录
                                UserStore.removeUser(data);
                                // When the last saved account is removed, the arrow is hidden and
                                // the popup closed, and the adapter is left untouched because it
                                // is no longer shown.
                                if (savedAccounts != null) {
                                    savedAccounts.remove(data);
                                    if (savedAccounts.size() == 0) {
                                        dropdownArrow.setVisibility(View.GONE);
                                        if (accountPopup != null) {
                                            accountPopup.dismiss();
                                        }
                                        return;
                                    }
                                }

                                // Removes the row and refreshes the rows after it so their
                                // positions stay current. For example, deleting position 1 of 5
                                // leaves 4 rows and refreshes positions 1 to 3.
                                listAdapter.deleteData(data);
                                listAdapter.notifyItemRemoved(position);
                                listAdapter.notifyItemRangeChanged(position, listAdapter.getItemCount() - position);
                            }
                        });
                        listAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<UserInfo>() {
                            @Override
                            public void onItemClicked(int position, UserInfo data) {
                                if (!isFragmentAlive()) return;
                                // Picking a row fills the form with that account and closes the
                                // popup.
                                fillAccount(data);
                                if (accountPopup != null) {
                                    accountPopup.dismiss();
                                }
                            }
                        });

                        listAdapter.addDatas(accounts);
                        userDropdownListView.setAdapter(listAdapter);
                    }
                })
                .show(anchorView.getContext());
        return accountPopup;
    }

    /**
     * The watcher is detached first so writing the fixed password text does not clear the
     * selection. The account text is set while the old selection still applies, and
     * selectedAccount is assigned before the watcher returns. Any later password edit, including
     * the clear button, then deselects the account.
     */
    public final void fillAccount(UserInfo data) {
        passwordInput.removeTextChangedListener(passwordWatcher);
        passwordInput.setInputType(129);
        passwordToggle.setImageResource(ResourceIds.DrawableRes.ic_password_hidden);
        passwordToggle.setVisibility(View.GONE);
        clearPasswordButton.setVisibility(View.VISIBLE);
        accountInput.setText(data.getUsername());
        passwordInput.setText("xxxxxx");
        selectedAccount = data;
        passwordInput.addTextChangedListener(passwordWatcher);
    }

    public final void loadBrandLogo() {
        // Makes a second config request with the same hashCode key. Without a config, brand info
        // or login icon URL, the logo keeps its layout image.
        ConfigManager.getInstance().loadGlobalConfig(String.valueOf(hashCode()), new ResultCallback<SdkGlobalConfigInfo>() {
            @Override
            public void onResult(SdkGlobalConfigInfo config) {
                if (!isFragmentAlive()) return;
                BrandInfo info = null;
                if (config != null) {
                    info = config.getBrandInfo();
                }
                if (info != null && !TextUtils.isEmpty(info.getLoginIcon())) {
                    // The image is loaded with the application context, so the request is not tied
                    // to this fragment's lifecycle; both callbacks null-check brandLogo.
                    Glide.with(SdkFacade.getContext().getApplicationContext())
                            .load(info.getLoginIcon())
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    if (brandLogo != null) {
                                        brandLogo.setImageDrawable(resource);
                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    if (brandLogo != null) {
                                        // On failure the logo gets a rounded background in the
                                        // logo_placeholder colour with a 5dp radius.
                                        brandLogo.setBackground(DrawableUtil.createRoundRect(brandLogo.getResources().getColor(ResourceIds.ColorRes.logo_placeholder), DeviceInfo.dpToPx(5)));
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Any password change while a saved account is selected drops the selection and empties the
     * field. That setText re-enters this watcher with selectedAccount already null, so the second
     * pass only hides the clear button. The eye toggle reappears only if the field has focus.
     */
    public final SimpleTextWatcher passwordWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            clearPasswordButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            if (selectedAccount != null) {
                selectedAccount = null;
                passwordInput.setText("");
                if (passwordInput.hasFocus()) {
                    passwordToggle.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Does nothing for an empty name, and the null checks let it run before bindViews. The
     * password is always emptied; if a saved account was selected, that fires passwordWatcher and
     * clears the selection.
     */
    public void prefillAccount(String username) {
        if (!TextUtils.isEmpty(username)) {
            if (accountInput != null) {
                accountInput.setText(username);
            }
            if (passwordInput != null) {
                passwordInput.setText("");
            }
        }
    }
}

/*
 * Lets the user change their password through three fields: the old password, a new one and the
 * new one typed again. A watcher on each field recomputes whether the confirm button is enabled,
 * since an edit to any one can change the result. Clicking confirm sends all three trimmed values
 * to UpdatePasswordPresenter. On success it returns to the previous child page and clears the
 * fields.
 */
package com.vellalio.sdk.ui.my;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.sdk.base.BaseFirstFragment;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.vellalio.sdk.mvp.presenter2.my.UpdatePasswordPresenter;
import com.vellalio.sdk.ui.FloatActivity;
import com.vellalio.sdk.util.CheckUtils;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;

public class UpdatePasswordFragment extends BaseFirstFragment {

    private ImageView backView;
    private EditText oldPasswordView, newPasswordView, renewPasswordView;
    private TextView confirmView;
    private UpdatePasswordPresenter presenter;


    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "vellalio_layout_fragment_update_password"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // Views must be looked up before listeners are attached to them; the presenter is first
        // used only on a click, after initData has run.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_update_password_back"));
        oldPasswordView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_old_password"));
        newPasswordView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_new_password"));
        renewPasswordView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_renew_password"));
        confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_update_password_confirm"));
    }

    private void initListener() {
        oldPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher calls the same check over all three fields, so the button state is
                // always consistent with the current contents.
                confirmView.setEnabled(settingPasswordEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        newPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmView.setEnabled(settingPasswordEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        renewPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmView.setEnabled(settingPasswordEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));

        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three values are sent, including the repeated one, even though the button is
                // only enabled when the two new entries already match.
                presenter.updatePassword(oldPasswordView.getText().toString().trim(), newPasswordView.getText().toString().trim(), renewPasswordView.getText().toString().trim(), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSucess) {
                        if(isSucess) {
                            ((FloatActivity) mContext).goChildFragmentBack();
                            // Clearing after navigating back also fires the watchers, which
                            // disable confirm because empty fields fail the check.
                            oldPasswordView.setText("");
                            newPasswordView.setText("");
                            renewPasswordView.setText("");
                        }
                    }
                });
            }
        }));
    }


    private boolean settingPasswordEnable() {
        // Requires both the old and new passwords to pass CheckUtils.isPassword and the re-entry
        // to equal the new one after trimming; e.g. "abc123 " and "abc123" count as equal.
        return oldPasswordEnable() && passwordEnable() && newPasswordView.getText().toString().trim().equals(renewPasswordView.getText().toString().trim());
    }

    private boolean oldPasswordEnable() {
        return CheckUtils.isPassword(oldPasswordView.getText().toString().trim());
    }

    private boolean passwordEnable() {
        return CheckUtils.isPassword(newPasswordView.getText().toString().trim());
    }

    private void initData() {
        presenter = new UpdatePasswordPresenter();
        presenter.attachView(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter's reference to this fragment once it is destroyed.
        presenter.detachView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}

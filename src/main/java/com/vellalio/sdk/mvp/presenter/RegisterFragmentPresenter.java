/*
 * Drives the username registration screen. It binds the username and password fields, a button
 * that fills the username with a generated string, an agreement checkbox and the register button,
 * then hands the entered text to a UserPresenter that talks back through the IUserView methods
 * below. Whenever either field changes or the checkbox toggles, the register button's enabled
 * state is worked out again from the two fields, and a click is refused with a toast unless the
 * box is ticked. onCreateView must run before any other call: it stores the fragment that
 * getContext, showToast and close read, and it creates the presenter that onDestroy detaches.
 */
package com.vellalio.sdk.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.mvp.Iface.IRegisterFragmentPresenter;
import com.vellalio.sdk.mvp.presenter2.account.UserPresenter;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.util.RandomUnit;
import com.vellalio.sdk.view.OnClick;

public class RegisterFragmentPresenter implements IRegisterFragmentPresenter, IViewContract.IUserView{
    private EditText mUsernameEt,mPasswordEt;
    private Button mRegisterBtn;
    private UserPresenter mUserPresenter;
    private CheckBox selectCB;
    /**
     * Set first in onCreateView; getContext, showToast and close all reach the hosting activity
     * through this field.
     */
    private Fragment mFragment;
    @Override
    public void onCreateView(Fragment fragment,View view, Bundle savedInstanceState) {
        // Stored before initView because initView resolves resource ids through getContext(),
        // which reads this field.
        mFragment = fragment;
        initView(view);
        // The presenter is created after the listeners are wired, which works because the
        // listeners only reach mUserPresenter when clicked.
        initPresenter();
    }
    @Override
    public void onDestroy() {
        // mUserPresenter is null until initPresenter runs, so this needs onCreateView to have been
        // called.
        mUserPresenter.detachView();
    }
    private void initView(final View view){
        mUsernameEt= view.findViewById(MResource.getIdByName(view.getContext(),"id","vellalio_id_register_et_username"));
        mPasswordEt= view.findViewById(MResource.getIdByName(view.getContext(),"id","vellalio_id_register_et_pwd"));
        view.findViewById(MResource.getIdByName(view.getContext(),"id","vellalio_id_register_btn_getname")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text fires the username watcher, so the register button state is
                // refreshed for the generated name as well.
                String username = RandomUnit.getRandomString(6, 11);
                mUsernameEt.setText(username);
            }
        });
        mRegisterBtn= view.findViewById(MResource.getIdByName(getContext(),"id", "vellalio_id_register_btn_register"));
        mRegisterBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectCB is assigned further down in initView, but this code runs only on a
                // click, after initView has finished.
                if(!selectCB.isChecked()){
                    showToast("请先阅读协议,同意并勾选协议");
                    return;
                }
                mUserPresenter.register(view.getContext(), mUsernameEt.getText().toString(), mPasswordEt.getText().toString());
            }
        }));
        selectCB= view.findViewById(MResource.getIdByName(getContext(), "id", "vellalio_id_register_cb"));
        // Called last because the listeners it adds need selectCB, mUsernameEt, mPasswordEt and
        // mRegisterBtn to be found already.
        initListener(mFragment);
    }
    private void initListener(final Fragment fragment) {


        selectCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The selected and unselected looks are drawables looked up by name at runtime
                    // through MResource.
                    selectCB.setBackgroundResource(MResource.getIdByName(fragment.getActivity(), "drawable", "vellalio_image_login_select"));
                }else {
                    selectCB.setBackgroundResource(MResource.getIdByName(fragment.getActivity(), "drawable", "vellalio_image_login_noselect"));
                }
                mRegisterBtn.setEnabled(accountEnable());
            }
        });
        mUsernameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mRegisterBtn.setEnabled(accountEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mRegisterBtn.setEnabled(accountEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });






    }
    /**
     * True only when the trimmed username is non-empty and the trimmed password has 6 to 15
     * characters. For example, "  abc123 " trims to 6 characters and passes, while "abc12" has 5
     * and fails. The checkbox is not part of this test; it is checked on click instead.
     */
    private boolean accountEnable() {
        return !TextUtils.isEmpty(mUsernameEt.getText().toString().trim())&&mPasswordEt.getText().toString().trim().length()>=6&&mPasswordEt.getText().toString().trim().length()<=15;

    }
    private void initPresenter() {
        mUserPresenter = new UserPresenter();
        mUserPresenter.attachView(this);
    }

    @Override
    public void showLoading(String tip) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String msg) {
        // getActivity() is null once the fragment is detached, so this, getContext and close
        // assume an attached fragment.
        Toast.makeText(mFragment.getActivity(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErr() {

    }

    @Override
    public Context getContext() {
        return mFragment.getActivity();
    }

    @Override
    public void close() {
        // Finishes the whole hosting activity, not just this fragment.
        mFragment.getActivity().finish();
    }
}

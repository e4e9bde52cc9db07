/*
 * Shows the user's real-name state: a read-only masked name and ID when UserSession reports status
 * 1, and otherwise a form submitted via RegisterPresenter.submitLogin. On success, the stored
 * UserInfo is updated and saved, and the page switches in place to the verified layout instead of
 * closing. Masking keeps the first name character, and the first two and last three ID characters.
 * The loading indicator wraps the unverified layout and follows showLoading, onFailure and
 * onSuccess.
 */
package com.ixtero.sdk.account;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.floatview.TintedItemView;
import com.ixtero.sdk.login.RegisterPresenter;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.ui2.ViewStateFragment;

public class RealNameStatusFragment extends ViewStateFragment<RegisterPresenter> implements View.OnClickListener, RegisterPresenter.RegisterView {
    public View unverifiedView;
    public View verifiedView;
    public TextView submitButton;
    public EditText nameInput;
    public EditText idCardInput;
    public TextView maskedNameView;
    public TextView maskedIdCardView;
    public TintedItemView titleBar;

    public static RealNameStatusFragment newInstance() {
        return new RealNameStatusFragment();
    }

    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    /**
     * All views are bound before the status branch, so the form is ready if onSuccess later
     * switches the layouts.
     */
    public final void bindViews(View root) {
        setTitleRes(ResourceIds.StringRes.realNameTitle);
        this.unverifiedView = root.findViewById(ResourceIds.IdRes.unverifiedLayout);
        this.verifiedView = root.findViewById(ResourceIds.IdRes.verifiedLayout);
        this.submitButton = root.findViewById(ResourceIds.IdRes.btnSubmit);
        this.nameInput = root.findViewById(ResourceIds.IdRes.etName);
        this.idCardInput = root.findViewById(ResourceIds.IdRes.etIdCard);
        this.maskedNameView = root.findViewById(ResourceIds.IdRes.tvMaskedName);
        this.maskedIdCardView = root.findViewById(ResourceIds.IdRes.tvMaskedIdCard);
        this.submitButton.setBackground(DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.submitBackground), DeviceInfo.dpToPx(10)));
        GradientDrawable inputBg = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.inputBackground), DeviceInfo.dpToPx(10));
        this.nameInput.setBackground(inputBg);
        this.idCardInput.setBackground(inputBg);
        this.submitButton.setOnClickListener(this);
        // Only status 1 counts as verified; the masked text is filled from the saved card name and
        // number when UserInfo is present, and left empty when it is absent.
        if (UserSession.getRealNameStatus() == 1) {
            this.verifiedView.setVisibility(View.VISIBLE);
            this.unverifiedView.setVisibility(View.GONE);
            UserInfo userInfo = UserSession.getUserInfo();
            if (userInfo != null) {
                this.maskedNameView.setText(maskName(userInfo.getCardName()));
                this.maskedIdCardView.setText(maskIdCard(userInfo.getCardNumber()));
            }
            return;
        }
        // Any other status shows the input form.
        this.unverifiedView.setVisibility(View.VISIBLE);
        this.verifiedView.setVisibility(View.GONE);
    }

    /**
     * Validation stops at the first empty field and shows that field's tip; on success the
     * presenter reports back through showLoading and onSuccess or onFailure.
     */
    public final void submit() {
        String name = this.nameInput.getText().toString();
        String idCard = this.idCardInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToastRes(ResourceIds.StringRes.nameEmptyTip);
        } else if (TextUtils.isEmpty(idCard)) {
            showToastRes(ResourceIds.StringRes.idCardEmptyTip);
        } else {
            this.presenter.submitLogin(name, idCard);
        }
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.realNameStatusLayout;
    }

    /**
     * The first character is kept and every other character becomes "*", so "Alice" gives "A****",
     * "A" stays "A", and null or empty gives "".
     */
    public final String maskName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name.charAt(0) + buildMask(name.length() - 1);
    }

    /**
     * Without a suffix nothing is masked or appended, so lengths up to 5 keep at most the first
     * two characters: "ABCDE" gives "AB", and "AB" gives "".
     */
    public final String maskIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return "";
        }
        StringBuilder masked = new StringBuilder();
        if (idCard.length() > 2) {
            masked.append(idCard.substring(0, 2));
        }
        String suffix = null;
        // The last three characters are kept only when the length exceeds 5, so that prefix, mask
        // and suffix never overlap.
        if (idCard.length() > 5) {
            suffix = idCard.substring(idCard.length() - 3);
        }
        if (!TextUtils.isEmpty(suffix)) {
            // The mask fills the gap between prefix and suffix, so "ABCDEFGH" gives 8 − 2 − 3 = 3
            // stars and the result "AB***FGH".
            masked.append(buildMask(idCard.length() - masked.toString().length() - suffix.length()));
            masked.append(suffix);
        }
        return masked.toString();
    }

    /**
     * The loop never runs for zero or a negative length, so the result is then "".
     */
    public final String buildMask(int length) {
        StringBuilder mask = new StringBuilder();
        for (int i = 0; i < length; i++) {
            mask.append("*");
        }
        return mask.toString();
    }

    @Override
    public void onFailure(String message) {
        if (isViewValid()) {
            if (this.titleBar != null) {
                this.titleBar.dismiss();
            }
            showToastText(message);
        }
    }

    @Override
    public boolean onBackPressed() {
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == this.submitButton) {
            submit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The loading indicator wraps the unverified layout, which holds the form.
        this.titleBar = new TintedItemView(view.findViewById(ResourceIds.IdRes.unverifiedLayout));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void showLoading() {
        if (isViewValid() && this.titleBar != null) {
            this.titleBar.showDefault();
        }
    }

    /**
     * The page stays open after success, and userId and result are not used.
     */
    @Override
    public void onSuccess(String name, String idCardMasked, int userId, String result) {
        if (isViewValid()) {
            if (this.titleBar != null) {
                this.titleBar.dismiss();
            }
            showToastText("已成功提交实名认证信息");
            UserInfo userInfo = UserSession.getUserInfo();
            if (userInfo != null) {
                // The saved user is marked as identity-registered with the submitted name and the
                // ID returned by the presenter, so a later bindViews takes the verified branch if
                // the status accessor reads this record.
                userInfo.setIsIdentityReg(1);
                userInfo.setCardName(name);
                userInfo.setCardNumber(idCardMasked);
                UserSession.saveUserInfo(userInfo);
            }
            this.verifiedView.setVisibility(View.VISIBLE);
            this.unverifiedView.setVisibility(View.GONE);
            this.maskedNameView.setText(maskName(name));
            // The displayed values are masked again from what was just submitted, and do not
            // depend on whether UserInfo existed.
            this.maskedIdCardView.setText(maskIdCard(idCardMasked));
        }
    }
}

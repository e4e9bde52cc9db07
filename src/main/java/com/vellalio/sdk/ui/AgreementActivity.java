/*
 * Shows one agreement text chosen by the caller and reports whether the user cancelled or
 * confirmed. The caller passes a title and a content key as extras. The title is shown at once,
 * while the text arrives later through PrivacyPolicyPresenter, which is attached in onCreate and
 * detached in onDestroy. The key selects one field of the fetched PrivacyPolicyBean, which is
 * rendered as HTML with clickable links.
 */
package com.vellalio.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellalio.sdk.bean.PrivacyPolicyBean;
import com.vellalio.sdk.listener.OnInterfaceCalledData;
import com.vellalio.sdk.mvp.presenter2.PrivacyPolicyPresenter;
import com.vellalio.sdk.util.MResource;

public class AgreementActivity extends BaseActivity {
    /**
     * Intent extra keys: title and content are read from the starting intent, and result is
     * written back with CANCEL or CONFIRM as its value.
     */
    public static final String KEY_TITLE_EXTRA = "title";
    public static final String KEY_CONTENT_EXTRA = "content";
    public static final String KEY_RESULT_EXTRA = "result";
    public static final String CANCEL = "cancel";
    public static final String CONFIRM = "confirm";

    private PrivacyPolicyPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "vellalio_layout_fragment_agreement"));
        ImageView agreementBack = findViewById(MResource.getIdByName(getContext(), "id", "vellalio_id_agreement_back"));
        TextView agreementTitleTv = findViewById(MResource.getIdByName(getContext(), "id", "vellalio_id_agreement_title"));
        TextView agreementContentTv = findViewById(MResource.getIdByName(getContext(), "id", "vellalio_id_agreement_content"));
        TextView agreementCancelTv = findViewById(MResource.getIdByName(getContext(), "id", "vellalio_id_agreement_btn_cancel"));
        TextView agreementConfirmTv = findViewById(MResource.getIdByName(getContext(), "id", "vellalio_id_agreement_btn_confirm"));
        agreementBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Cancel and confirm both return RESULT_OK, so the caller must read KEY_RESULT_EXTRA to
        // tell them apart. The back icon finishes without setting a result, which the caller sees
        // as RESULT_CANCELED.
        agreementCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra(KEY_RESULT_EXTRA, CANCEL);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        agreementConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra(KEY_RESULT_EXTRA, CONFIRM);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        Intent intent = getIntent();
        String title = intent.getStringExtra(KEY_TITLE_EXTRA);
        String content = intent.getStringExtra(KEY_CONTENT_EXTRA);
        presenter = new PrivacyPolicyPresenter();
        presenter.attachView(this);
        presenter.privacyPolicy(new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean isOk, Object baseEntity) {
                if (isOk) {
                    String html = "";
                    PrivacyPolicyBean bean = (PrivacyPolicyBean) baseEntity;
                    // Only the three listed keys pick a field. Any other key leaves html empty, so
                    // the early return keeps the content view blank.
                    switch (content) {
                        case "privacy_agreement":
                            html = bean.privacyAgreement;
                            break;
                        case "user_agreement":
                            html = bean.userAgreement;
                            break;
                        case "anti_addiction_agreement":
                            html = bean.preventing;
                            break;
                    }
                    if (TextUtils.isEmpty(html)) {
                        return;
                    }
                    // Drops the carriage return before each break and turns non-breaking spaces
                    // into plain ones so the text can wrap there. SizeLabel is passed as the tag
                    // handler for tags that Html does not handle itself.
                    html = html.replace("\r<br />", "<br />")
                            .replace("\u00A0", " ");
                    agreementContentTv.setText(Html.fromHtml(html, null, new SizeLabel(getContext())));
                    // Clickable together with LinkMovementMethod makes links in the rendered HTML
                    // respond to taps.
                    agreementContentTv.setClickable(true);
                    agreementContentTv.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
        agreementTitleTv.setText(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}

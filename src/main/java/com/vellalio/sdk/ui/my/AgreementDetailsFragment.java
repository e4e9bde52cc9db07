/*
 * Displays one agreement, picked by the key given at construction, under the given title. initData
 * attaches a PrivacyPolicyPresenter and requests the policy bean. On success, the callback picks
 * the HTML field that matches the key, tidies the line breaks and renders it with working links.
 * On failure the content view is left as it was.
 */
package com.vellalio.sdk.ui.my;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.sdk.base.BaseFirstFragment;
import com.vellalio.sdk.bean.PrivacyPolicyBean;
import com.vellalio.sdk.listener.OnInterfaceCalledData;
import com.vellalio.sdk.mvp.presenter2.PrivacyPolicyPresenter;
import com.vellalio.sdk.ui.FloatActivity;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;

public class AgreementDetailsFragment extends BaseFirstFragment {

    /*
    * 协议标题
    * */
    private String title;
    /*
    * 协议类型标识，用于选择要显示的协议
    * */
    private String content;

    private PrivacyPolicyPresenter presenter;

    private TextView titleView;
    private TextView contentView;

    /**
     * content must be "privacy_agreement", "user_agreement" or "anti_addiction_agreement" for any
     * text to be chosen in initData.
     */
    public AgreementDetailsFragment(String title,String content){
        this.title = title;
        this.content = content;
    }


    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "vellalio_layout_fragment_agreement_details"),null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        initView();
        initData();
    }

    private void initView(){

        ImageView messageDetailsBack = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","vellalio_agreement_details_back"));
        messageDetailsBack.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity)mContext).goChildFragmentBack();
            }
        }));

        titleView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","vellalio_agreement_details_title"));
        contentView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","vellalio_content"));

    }


    private void initData(){
        presenter = new PrivacyPolicyPresenter();
        presenter.attachView(this);

        presenter.privacyPolicy(new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean isSucess, Object data) {
                if (isSucess){
                    // A key that matches no case keeps this empty string, so the page shows no
                    // body text.
                    String html ="";
                    PrivacyPolicyBean bean =  (PrivacyPolicyBean)data;
                    switch (content){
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
                    // 这里对页面内容进行了html实体化，并对 html标签中的\r符号进行处理
                    html = html.replace("\r<br />","<br />");
                    // Html.fromHtml turns the markup into styled text, and LinkMovementMethod lets
                    // links inside it respond to taps.
                    contentView.setText(Html.fromHtml(html));
                    contentView.setClickable(true);
                    contentView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
        // Set right away, without waiting for the request above to answer.
        titleView.setText(title);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initData.
        presenter.detachView();
    }
}

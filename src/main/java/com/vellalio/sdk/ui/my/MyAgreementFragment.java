/*
 * Lists three agreement rows, opens a detail page for the one tapped, and adds a back button.
 * initView finds the rows and the back button. initListener then gives each row a label and a
 * click listener. That listener builds an AgreementDetailsFragment from a title and a key string
 * and pushes it through the hosting FloatActivity. Because of this, initView has to run first, or
 * the row fields are still null.
 */
package com.vellalio.sdk.ui.my;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.base.sdk.base.BaseFirstFragment;
import com.vellalio.sdk.ui.FloatActivity;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;
import com.vellalio.sdk.widget.NormalItemView;

public class MyAgreementFragment extends BaseFirstFragment {

    /**
     * Rows are kept as fields because initView finds them but initListener configures them later.
     */
    private NormalItemView privacyAgreementView;
    private NormalItemView userAgreementView;
    private NormalItemView antiAddictionAgreementView;

    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void initFragment() {
        initView();
        initListener();
    }

    /**
     * 视图初始化
     */
    private void initView() {
        privacyAgreementView = (NormalItemView) mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_privacy_agreement"));
        userAgreementView = (NormalItemView) mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_user_agreement"));
        antiAddictionAgreementView = (NormalItemView) mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_anti_addiction_agreement"));
        ImageView backView = (ImageView) mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_agreement_back"));

        // Going back calls goChildFragmentBack on the hosting FloatActivity, so the host must be a
        // FloatActivity.
        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));
    }

    /**
     * 事件监听初始化
     */
    private void initListener() {
        // Each tap builds a new detail fragment, so no detail page is reused between visits.
        privacyAgreementView.load("隐私协议", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                AgreementDetailsFragment agreementDetailsFragment = new AgreementDetailsFragment("隐私协议", "privacy_agreement");
                ((FloatActivity)mContext).goChildFragmentForWord(agreementDetailsFragment);
            }
        });
        userAgreementView.load("用户协议", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                // The detail page gets a longer title than this row's label. Each row also passes
                // its own key string as the second argument.
                AgreementDetailsFragment agreementDetailsFragment = new AgreementDetailsFragment("神游用户协议", "user_agreement");
                ((FloatActivity)mContext).goChildFragmentForWord(agreementDetailsFragment);
            }
        });
        antiAddictionAgreementView.load("神游网络防沉迷相关规则", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                AgreementDetailsFragment agreementDetailsFragment = new AgreementDetailsFragment("神游网络防沉迷相关规则", "anti_addiction_agreement");
                ((FloatActivity)mContext).goChildFragmentForWord(agreementDetailsFragment);
            }
        });
    }

    @Override
    public View getContentView() {
        // The layout is inflated with no parent, so its root's own layout parameters from the XML
        // are not applied.
        return LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "vellalio_layout_fragment_my_agreement"), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

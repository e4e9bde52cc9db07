/*
 * Shows the signed-in user's real name and ID card number, taken from the user info cached in
 * UserManager, and adds a back button that returns to the previous child page. getContentView
 * inflates the layout and keeps it in mContentView, which initFragment then searches for the three
 * views.
 */
package com.vellalio.sdk.ui.my;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.sdk.base.BaseFirstFragment;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.ui.FloatActivity;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;

public class CertificationShowFragment extends BaseFirstFragment {
    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void initFragment() {
        initView();
    }

    /**
     * 视图初始化
     */
    private void initView() {
        // Each view is looked up by its resource name through MResource.
        ImageView backView = (ImageView) mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_certification_back"));
        TextView nameView = (TextView) mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_certification_name"));
        TextView idCardView = (TextView) mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_certification_id_number"));

        nameView.setText(UserManager.getInstance().getUserInfo().userInfo.realName);
        idCardView.setText(UserManager.getInstance().getUserInfo().userInfo.idCard);

        // The cast needs the hosting context to be a FloatActivity; any other host makes the click
        // throw ClassCastException.
        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));
    }

    @Override
    public View getContentView() {
        // Storing the inflated view in mContentView is what lets initView find its children.
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "vellalio_layout_fragment_certification_show"), null);
        return mContentView;
    }
}

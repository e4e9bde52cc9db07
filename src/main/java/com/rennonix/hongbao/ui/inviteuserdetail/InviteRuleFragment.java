/*
 * Shows a titled page of rule text with a back button, both strings supplied when the fragment is
 * constructed. Once the layout is inflated by getContentView, initFragment fills the title and the
 * body from the stored strings.
 */
package com.rennonix.hongbao.ui.inviteuserdetail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.hongbao.utils.ActivityUtil;
import com.rennonix.hongbao.utils.ResourceUtil;
import com.vellalio.sdk.view.OnClick;

public class InviteRuleFragment extends BaseFirstFragment {
    /**
     * Both strings are read only in initView, so they must be non-null by the time the view is
     * built; content.replace throws on a null body.
     */
    private final String titleBar;
    private final String content;


    public InviteRuleFragment(String titleBar, String content) {
        this.titleBar = titleBar;
        this.content = content;
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayout(getActivity(), "hongbao_fragment_rule"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        initView();
    }

    private void initView() {
        ImageView backView = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "backView"));
        TextView contentView = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "contentView"));
        TextView titleBarView = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "titleBarView"));

        titleBarView.setText(titleBar);
        // Every plain space character is stripped from the body before display, so "a b c" shows
        // as "abc"; other whitespace such as line breaks is kept.
        contentView.setText(content.replace(" ", ""));

        // Back returns to the previous child fragment of the screen that shows it.
        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.goChildFragmentBack(mContext);
            }
        }));
    }

    @Override
    public void closePageFragment() {

    }
}

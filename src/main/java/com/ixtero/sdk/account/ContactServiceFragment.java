/*
 * Builds a closing screen that PaymentFragment opens once its submit succeeds. onViewCreated first
 * wires the layout's optional back button, then initViews looks up the content panel and link
 * button, gives them rounded backgrounds in the panel and accent colours, and makes the fragment
 * the link's click listener. The presenter is a plain BasePresenter, so the page loads no data of
 * its own.
 */
package com.ixtero.sdk.account;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.framework.base.BasePresenter;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.api.BaseSDKContainer;
import com.ixtero.sdk.ui2.ViewStateFragment;

/**
 * Page shown after a payment task succeeds. Its link button and its back button both call
 * BaseSDKContainer.logout.
 */
public class ContactServiceFragment extends ViewStateFragment<BasePresenter<?>> implements View.OnClickListener {

    public static ContactServiceFragment newInstance() {
        ContactServiceFragment fragment = new ContactServiceFragment();
        return fragment;
    }
    public TextView linkButton;
    public LinearLayout contentLayout;

    /**
     * Needs the inflated layout, and both lookups must find their views, because the background
     * and listener calls that follow use them without a null check.
     */
    public final void initViews(View container) {

        setTitleRes(ResourceIds.StringRes.contactServiceTitle);

        contentLayout = container.findViewById(ResourceIds.IdRes.contentLayout);
        linkButton = container.findViewById(ResourceIds.IdRes.linkButton);

        // Both drawables use the same 10dp radius converted to pixels and differ only in fill
        // colour: panel colour for the content block, accent colour for the link button.
        GradientDrawable bgNormal = DrawableUtil.createRoundRect(this.getResources().getColor(ResourceIds.ColorRes.panelBackground), (float) DeviceInfo.dpToPx(10.0F));
        GradientDrawable dialogBg = DrawableUtil.createRoundRect(this.getResources().getColor(ResourceIds.ColorRes.accentBackground), (float) DeviceInfo.dpToPx(10.0F));

        contentLayout.setBackground(bgNormal);

        linkButton.setBackground(dialogBg);
        linkButton.setOnClickListener(this);
    }


    @Override
    public BasePresenter createPresenter() {
        return new BasePresenter<>(this);
    }


    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.fragmentContactService;
    }

    /**
     * Returns true and takes no action, unlike the toolbar back button wired in onViewCreated,
     * which logs out.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onClick(View v) {

        // Only the link button is registered with this listener, so any other view reaching here
        // is ignored.
        if (v == linkButton) {
            BaseSDKContainer.logout(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The back view is optional in the layout; when it is absent, no click handling is added
        // for it.
        View backButton = view.findViewById(ResourceIds.IdRes.backButton);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseSDKContainer.logout(getActivity());
                }
            });
        }
        // Runs after super.onViewCreated and after the back button is wired, so the base class has
        // done its own setup before the views are styled.
        initViews(view);
    }
}

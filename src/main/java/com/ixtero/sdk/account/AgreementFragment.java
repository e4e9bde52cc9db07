/*
 * Shows an agreement screen with a scrollable text area, a consent checkbox and a confirm button,
 * and opens the payment screen only after the box is checked. onViewCreated calls initViews, which
 * binds the views, gives the scroll area and the button rounded backgrounds, clears the checkbox
 * and makes the consent sentence tappable so a tap toggles the box. onClick reads the checkbox
 * state at the moment the confirm button is tapped. Back navigation closes the fragment.
 */
package com.ixtero.sdk.account;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.ixtero.framework.base.BasePresenter;
import com.ixtero.sdk.common.ClickableTextUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.ui2.ViewStateFragment;

public class AgreementFragment extends ViewStateFragment<BasePresenter<?>> implements View.OnClickListener {

    /**
     * The view fields are assigned in initViews and stay null until onViewCreated has run.
     */
    public NestedScrollView scrollView;
    public TextView agreementText;
    public CheckBox agreeCheckBox;
    public TextView confirmButton;

    /**
     * Sets no arguments, because the screen needs no input.
     */
    public static AgreementFragment newInstance(){
        AgreementFragment fragment=new AgreementFragment();
        return fragment;
    }

    @Override
    public BasePresenter<?> createPresenter() {
        return new BasePresenter<>(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.fragment_agreement;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true marks the back press as handled, so nothing else reacts to it after the
        // fragment closes.
        finish();
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the base class has finished its setup before the
        // views are bound.
        initViews(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void initViews(View target){

        setTitleRes(ResourceIds.StringRes.agreement_title);

        scrollView= (NestedScrollView) target.findViewById(ResourceIds.IdRes.scroll_view);
        confirmButton= (TextView) target.findViewById(ResourceIds.IdRes.confirm_button);
        agreementText= (TextView) target.findViewById(ResourceIds.IdRes.agreement_text);
        agreeCheckBox= (CheckBox) target.findViewById(ResourceIds.IdRes.agree_check_box);

        // Both backgrounds use a 10dp corner radius converted to pixels, so the corners keep the
        // same physical size at any screen density.
        GradientDrawable background=DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.scroll_background),
                DeviceInfo.dpToPx(10.0F));
        GradientDrawable background2=DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.button_background),
                DeviceInfo.dpToPx(10.0F));

        scrollView.setBackground(background);
        confirmButton.setBackground(background2);
        confirmButton.setOnClickListener(this);
        // The box starts unchecked every time the views are built, so consent is never carried
        // over from an earlier view.
        if(agreeCheckBox!=null){
            agreeCheckBox.setChecked(false);
        }
        // The one clickable item has the same text as the full sentence, so the item covers the
        // whole sentence.
        ClickableTextUtil.setClickableText(new ClickableTextUtil.ClickableSource<TextView>() {

            @Override
            public TextView getTarget() {
                return agreementText;
            }

            @Override
            public String getText() {
                return "我已阅读并同意";
            }

            @Override
            public ClickableTextUtil.ClickableItem[] getItems() {
                return new ClickableTextUtil.ClickableItem[]{
                        new ClickableTextUtil.ClickableItem() {

                            @Override
                            public void onTextClick() {
                                if(agreeCheckBox!=null){
                                    // Tapping the text flips the box, giving the same result as
                                    // tapping the box itself.
                                    agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
                                }
                            }

                            @Override
                            public int getColor() {
                                return Color.parseColor("#E8E7E7");
                            }

                            @Override
                            public String getText() {
                                return "我已阅读并同意";
                            }
                        }
                };
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button registers this listener, so other views never reach this method.
        if(view==confirmButton){
            // Navigation stops here with a toast until the box is checked.
            if(!agreeCheckBox.isChecked()){
                showToastText("请勾选同意协议");
                return;
            }

            openNextPage();
        }
    }

    public final void openNextPage(){
        // Opens a new PaymentFragment through the fragment stack, so each confirm builds a fresh
        // instance.
        startFragment(PaymentFragment.newInstance());
    }
}

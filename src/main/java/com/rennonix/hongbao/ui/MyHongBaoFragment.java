/*
 * Shows the user's two balances, ordinaryRed and lightningRed, and links to the detail page and
 * the withdrawal page. The layout and every view id are looked up by name through ResourceUtil. A
 * MyHongBaoPresenter attached to this fragment fetches the balances each time the page becomes
 * visible. data() keeps the returned MyHongBaoBean and writes both amounts with a 元 suffix. The
 * withdraw buttons do nothing until that bean arrives, then open a WithdrawFragment with type "1"
 * or "2" and the matching balance.
 */
package com.rennonix.hongbao.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.sdk.base.BaseFirstFragment;
import com.bumptech.glide.Glide;
import com.rennonix.hongbao.utils.ActivityUtil;
import com.rennonix.hongbao.IViewContract;
import com.rennonix.hongbao.bean.response.MyHongBaoBean;
import com.rennonix.hongbao.presenter.MyHongBaoPresenter;
import com.rennonix.hongbao.ui.hongbaodetail.HongBaoDetailFragment;
import com.rennonix.hongbao.ui.withdraw.WithdrawFragment;
import com.rennonix.hongbao.utils.ResourceUtil;
import com.vellalio.sdk.view.OnClick;

public class MyHongBaoFragment extends BaseFirstFragment implements IViewContract.IMyHongBao {

    /**
     * Created in initData or, if a visible hint comes first, in setUserVisibleHint; either path
     * attaches this fragment as its view.
     */
    private MyHongBaoPresenter presenter;
    /**
     * Null until the first data() callback; the withdraw click handlers check it so taps before
     * the balances load are ignored.
     */
    private MyHongBaoBean myHongBaoBean;
    private TextView normalHongBaoMoneyView;
    private TextView lightningHongBaoMoneyView;

    @Override
    public void closePageFragment() {

    }

    @Override
    public View getContentView() {
        // Inflated with no parent; initView reads every widget from mContentView, so it must be
        // set before initFragment runs.
        mContentView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayout(getActivity(), "hongbao_fragment_my_hongbao"), null);
        return mContentView;
    }

    /**
     * Views are found before the presenter is attached, because data() writes to the balance
     * TextViews.
     */
    @Override
    public void initFragment() {
        initView();
        initData();
    }

    @Override
    public void firstLoadData() {

    }

    private void initData() {
        presenter = new MyHongBaoPresenter();
        presenter.attachView(this);
    }

    /**
     * The pager hosts resume only the page in front, and tell no page that it is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each resume therefore calls getMyHongBao, even when the hint was already true.
        setUserVisibleHint(true);
    }

    /**
     * 页面可见时刷新红包数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every visible hint fetches again; the null check covers a hint that comes before
        // initData has run.
        if (isVisibleToUser) {
            if (presenter == null) {
                presenter = new MyHongBaoPresenter();
                presenter.attachView(this);
            }
            presenter.getMyHongBao();
        }
    }

    private void initView() {
        ImageView backView = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(),"backView"));
        TextView hongBaoDetailView = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(),"hongBaoDetailView"));
        normalHongBaoMoneyView = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(),"normalHongBaoMoneyView"));
        lightningHongBaoMoneyView = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(),"lightningHongBaoMoneyView"));
        TextView normalHongBaoWithdrawView = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(),"normalHongBaoWithdrawView"));
        TextView lightningHongBaoWithdrawView = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(),"lightningHongBaoWithdrawView"));
        ImageView lightningHongBaoImage = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(),"lightningHongBaoImage"));

        // The lightning image is loaded as an animated GIF from a drawable resolved by name.
        Glide.with(mContext)
                .asGif()
                .load(ResourceUtil.getDrawable(mContext,"ic_hongbao_lightning_hongbao"))
                .into(lightningHongBaoImage);

        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.goChildFragmentBack(mContext);
            }
        }));
        hongBaoDetailView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HongBaoDetailFragment hongBaoDetailFragment = new HongBaoDetailFragment();
                ActivityUtil.goChildFragmentForWord(mContext, hongBaoDetailFragment);
            }
        }));

        normalHongBaoWithdrawView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded bean there is no balance to pass, so the tap is dropped.
                if (myHongBaoBean == null) {
                    return;
                }
                // Type "1" pairs with ordinaryRed; the lightning button below passes "2" with
                // lightningRed.
                WithdrawFragment withdrawFragment = new WithdrawFragment("1", myHongBaoBean.ordinaryRed);
                ActivityUtil.goChildFragmentForWord(mContext, withdrawFragment);
            }
        }));

        lightningHongBaoWithdrawView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myHongBaoBean == null) {
                    return;
                }
                WithdrawFragment withdrawFragment = new WithdrawFragment("2", myHongBaoBean.lightningRed);
                ActivityUtil.goChildFragmentForWord(mContext, withdrawFragment);
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter created in initData or setUserVisibleHint; the null check covers
        // a fragment destroyed before either ran.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void data(MyHongBaoBean myHongBaoBean) {
        // Example: a balance of 12.50 shows as 12.50元; the bean is kept so the withdraw buttons
        // pass the latest balance on.
        this.myHongBaoBean = myHongBaoBean;
        normalHongBaoMoneyView.setText(String.format("%s元", myHongBaoBean.ordinaryRed));
        lightningHongBaoMoneyView.setText(String.format("%s元", myHongBaoBean.lightningRed));
    }
}

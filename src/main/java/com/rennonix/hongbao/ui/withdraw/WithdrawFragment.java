/*
 * Shows the withdrawal page for one withdrawal type: a balance line, a three-column grid of amount
 * tiers, a WeChat binding row and a confirm button. On start, the withdraw presenter loads the
 * tiers for the type into data(list), which preselects the first tier. Each time the page becomes
 * visible, the base-info presenter reloads the binding state into baseInfo. The grid's tap
 * callback and data(list) both write the shared amount field. Confirm sends that amount for
 * withdrawal unless base info shows WeChat unbound, in which case it opens the binding dialogs,
 * and the withdrawal reply's amount then replaces the balance text.
 */
package com.rennonix.hongbao.ui.withdraw;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.hongbao.utils.ActivityUtil;
import com.rennonix.hongbao.IViewContract;
import com.rennonix.hongbao.bean.response.BaseInfoBean;
import com.rennonix.hongbao.bean.response.WithdrawBean;
import com.rennonix.hongbao.bean.response.WithdrawGearBean;
import com.rennonix.hongbao.dialog.NormalDialog;
import com.rennonix.hongbao.presenter.BaseInfoPresenter;
import com.rennonix.hongbao.presenter.WithdrawPresenter;
import com.rennonix.hongbao.utils.DisplayUtil;
import com.rennonix.hongbao.utils.ResourceUtil;
import com.vellalio.sdk.view.OnClick;
import com.vellalio.sdk.widget.recyclerview.itemDecoration.decorations.GridLayoutDivider;

import java.util.ArrayList;

/**
 * 提现
 */
public class WithdrawFragment extends BaseFirstFragment implements IViewContract.IDataView<ArrayList<WithdrawGearBean>>, IViewContract.IBaseInfoView, IViewContract.IWithdrawView {
    private WithdrawPresenter presenter;
    ArrayList<WithdrawGearBean> moneyList = new ArrayList<WithdrawGearBean>();
    /**
     * Tier amount sent on confirm; it stays null until a non-empty tier list arrives or a tier is
     * tapped.
     */
    private String amount;
    private RecyclerView recyclerView;
    private WithdrawAdapter adapter;
    /**
     * "1" selects the ordinary-withdrawal title and any other value the lightning one; the same
     * value goes to both presenter calls and to the history page.
     */
    private final String type;
    private TextView balanceView;
    /**
     * Only the initial display value; later balances from the withdrawal reply go straight to
     * balanceView and never update this field.
     */
    private final double balance;
    private BaseInfoPresenter baseInfoPresenter;
    private TextView bindXwHint;
    private ImageView grayJoinView;
    private TextView rightView;
    private RelativeLayout bindXwLayout;
    /**
     * Null until the first base-info reply; while null, confirm goes straight to withdrawal and
     * bindWxNext returns without showing anything.
     */
    private BaseInfoBean baseInfoBean;

    public WithdrawFragment(String type, double balance) {
        this.type = type;
        this.balance = balance;
    }

    @Override
    public View getContentView() {
        // The layout, like every view in initView, is resolved by name at runtime through
        // ResourceUtil.
        mContentView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayout(getActivity(), "hongbao_fragment_withdraw"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // Views must exist first, because the tier reply in data(list) notifies the adapter that
        // initRecyclerView creates.
        initView();
        initData();
    }

    private void initData() {
        presenter = new WithdrawPresenter();
        presenter.attachView(this);
        presenter.getWithdrawGear(type);
    }

    /**
     * The pager hosts resume only the page in front, and tell no page that it is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUserVisibleHint(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each visible call builds, attaches and queries a new presenter, so with onResume forcing
        // this the binding row is refreshed on every resume.
        if (isVisibleToUser) {
            baseInfoPresenter = new BaseInfoPresenter();
            baseInfoPresenter.attachView(this);
            baseInfoPresenter.getBaseInfo();
        }
    }

    private void initView() {
        ImageView backView = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "backView"));
        TextView confirmView = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "confirmView"));
        bindXwLayout = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "bindXwLayout"));
        bindXwHint = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "bindXwHint"));
        grayJoinView = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "grayJoinView"));
        rightView = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "rightView"));
        balanceView = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "balanceView"));
        TextView rightBarView = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "rightBarView"));
        TextView titleView = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "titleView"));
        titleView.setText(TextUtils.equals(type, "1") ? "普通提现余额：" : "闪电提现余额：");
        // The double prints through %s as its Java string, so a balance of 10 shows as "10.0元".
        balanceView.setText(String.format("%s元", balance));
        TextView hintView = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "hintView"));
        SpannableString content = new SpannableString("提示：\n1、根据相关法律法规要求规定，游戏实名和提现微信实名必须一致，否则将导致提现失败;\n2、现金提现将会在1-3个工作日内将现金发放至绑定的微信钱包中。没有实名开通微信支付的用户将无法发放提现现金;\n3、提现申请―经提交，将无法修改;\n4、请在活动时间结束前完成提现，活动时间结束后未提现金额将会全部清0;\n5、每个档位每天仅限提现一次;");
        // Index 4 is just past the "提示：" heading and its newline, and the first item spans 41
        // characters, so the exclusive end 45 colours exactly item 1 up to its semicolon.
        content.setSpan(new ForegroundColorSpan(Color.parseColor("#F15847")), 4, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintView.setText(content);
        recyclerView = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "recyclerView"));


        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.goChildFragmentBack(mContext);
            }
        }));

        rightBarView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWithdrawFragment fragment = new MyWithdrawFragment(type);
                ActivityUtil.goChildFragmentForWord(mContext, fragment);
            }
        }));

        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The binding prompt replaces withdrawal only when base info is known and unbound;
                // before the first reply, confirm still sends a withdrawal request.
                if (baseInfoBean != null && !baseInfoBean.isBindWx()) {
                    bindWx();
                } else {
                    if (presenter != null) {
                        presenter.getWithdraw(type, amount);
                    }
                }

            }
        }));
        bindXwLayout.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindWx();
            }
        }));
        initRecyclerView();
    }

    private void bindWx() {
        new NormalDialog(getContext(),
                false,
                false,
                false,
                "提示", "为了反作弊以及将现金红包奖励转账至你的微信，领奖需要绑定你的微信账号，是否绑定?", "", "取消", "绑定", new NormalDialog.Callback() {
            @Override
            public void confirm() {
                // Confirming the prompt chains into the binding-steps dialog.
                bindWxNext();
            }
        }).show();
    }

    private void bindWxNext() {
        if (baseInfoBean == null) {
            return;
        }
        // Spaces are stripped from the rule text, and the bind code is shown as its own labelled
        // line; confirm here only shows the copy toast.
        new NormalDialog(getContext(),
                false,
                true,
                true,
                "微信绑定步骤", baseInfoBean.bindWxRule.replace(" ", ""), "绑定码：" + baseInfoBean.bindCode, "", "复制", new NormalDialog.Callback() {
            @Override
            public void confirm() {
                showToast("复制成功");
            }
        }).show();
    }

    private void initRecyclerView() {
        // Gives a transparent 10dp gap between cells and on all four outer edges of the
        // three-column grid.
        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(1)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mContext, 10))
                .setSideDividerThickness(DisplayUtil.dp2px(mContext, 10))
                .build();
        // The adapter holds moneyList itself, which is why data(list) refills that same list in
        // place before notifying.
        adapter = new WithdrawAdapter(moneyList, new WithdrawAdapter.Callback() {
            @Override
            public void callback(String money) {
                amount = money;
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(divider);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either presenter may still be null if the page was destroyed before init or before it
        // ever became visible.
        if (presenter != null) {
            presenter.detachView();
        }
        if (baseInfoPresenter != null) {
            baseInfoPresenter.detachView();
        }
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void data(ArrayList<WithdrawGearBean> data) {
        // No gear may be left today; then nothing is chosen.
        if (!data.isEmpty()) {
            // Preselects the first tier, so confirm works without a tap.
            amount = data.get(0).amount;
        }
        moneyList.clear();
        moneyList.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void baseInfo(BaseInfoBean baseInfoBean) {
        this.baseInfoBean = baseInfoBean;
        // Once bound, the row is disabled so tapping it no longer opens the prompt, and rightView
        // replaces grayJoinView.
        if (baseInfoBean.isBindWx()) {
            bindXwLayout.setEnabled(false);
            bindXwHint.setText("");
            rightView.setVisibility(View.VISIBLE);
            grayJoinView.setVisibility(View.INVISIBLE);
        } else {
            grayJoinView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.INVISIBLE);
            bindXwLayout.setEnabled(true);
        }
    }

    @Override
    public void data(WithdrawBean withdrawBean) {
        balanceView.setText(String.format("%s元", withdrawBean.amount));
    }

    @Override
    public void closePageFragment() {

    }
}

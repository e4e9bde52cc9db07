/*
 * Shows a filterable list of payment records. Rows come from PlatformMoneyPresenter, with a month
 * filter and a type filter. initFragment binds the views, then wires the list and the refresh
 * callbacks, and then creates the presenter and asks for the first page. Pull-to-refresh,
 * load-more and both pickers call platformPayDetails with the current month and type fields, and
 * the results come back through platformPayList. The month and type pickers share the isDismiss
 * flag so that only one dialog opens at a time. While a picker is open, the other header view is
 * disabled until that dialog's dismiss listener turns it back on.
 */
package com.vellalio.sdk.ui.pay;

import android.app.Dialog;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.vellalio.sdk.bean.pay.PayDetailsItem;
import com.vellalio.sdk.entity.PayTypeItem;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.mvp.presenter2.pay.PlatformMoneyPresenter;
import com.vellalio.sdk.ui.FloatActivity;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;
import com.vellalio.sdk.weiget.pickerview.builder.OptionsPickerBuilder;
import com.vellalio.sdk.weiget.pickerview.builder.TimePickerBuilder;
import com.vellalio.sdk.weiget.pickerview.listener.CustomListener;
import com.vellalio.sdk.weiget.pickerview.listener.OnDismissListener;
import com.vellalio.sdk.weiget.pickerview.listener.OnOptionsSelectListener;
import com.vellalio.sdk.weiget.pickerview.listener.OnTimeSelectListener;
import com.vellalio.sdk.weiget.pickerview.view.OptionsPickerView;
import com.vellalio.sdk.weiget.pickerview.view.TimePickerView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellalio.sdk.widget.recyclerview.itemDecoration.decorations.GridLayoutDivider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PayDetailsFragment extends BaseFirstFragment implements IViewContract.IPlatformPayView {

    private PayDetailsAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView monthView, typeView;
    private FrameLayout frameLayout;

    /**
     * The adapter holds this same list instance, so platformPayList changes its contents in place
     * rather than assigning a new list.
     */
    public List<PayDetailsItem> list = new ArrayList<>();

    /**
     * Empty until the user picks a month; after that it holds a "yyyy-MM" string built in
     * dateView's select callback.
     */
    private String month = "";
    /**
     * The type code sent to the presenter; "0" matches the first ("全部") entry built in typeView,
     * and initView sets the matching label.
     */
    private String type = "0";

    private OptionsPickerView pvOptions;
    private TimePickerView pvTime;
    /**
     * Index of the last type chosen, passed to setSelectOptions so the type picker reopens on the
     * current choice.
     */
    private int options1 = 0;
    /**
     * True when no picker dialog is showing; each picker sets it false before building and its
     * dismiss listener sets it back to true.
     */
    private Boolean isDismiss = true;

    private PlatformMoneyPresenter presenter;

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "vellalio_layout_fragment_pay_details"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // Order matters: initListener uses the views found by initView, and initData runs last
        // because refresh needs the presenter it creates.
        initView();
        initListener();
        initData();
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    private void initView() {
        ImageView payDetailsBack = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_pay_details_back"));
        // The back button asks the host to pop this child page; the cast needs mContext to be a
        // FloatActivity.
        payDetailsBack.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity)mContext).goChildFragmentBack();
            }
        }));
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_refresh_layout"));
        recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_recyclerView"));
        monthView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_month"));
        typeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_type"));
        frameLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_frameLayout"));

        monthView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the type header stops it opening its picker while the month picker is
                // up; pvTime's dismiss listener re-enables it and flips the arrow back down.
                typeView.setEnabled(false);
                monthView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(v.getContext(), "drawable", "vellalio_ic_triangle_up"), 0);
                dateView();
            }
        }));

        typeView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the month click: the month header stays disabled until pvOptions is
                // dismissed.
                monthView.setEnabled(false);
                typeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(v.getContext(), "drawable", "vellalio_ic_triangle_up"), 0);
                typeView();
            }
        }));

        typeView.setText("全部");
    }

    private void initListener() {
        // The divider colours are 0x00, which has zero alpha as an ARGB int, so the edges and
        // sides add spacing with no visible line.
        GridLayoutDivider gridLayoutDivider = new GridLayoutDivider.Builder()
                .setOrientation(1)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(0x00)
                .setSideDividerColor(0x00)
                .build();
        adapter = new PayDetailsAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(gridLayoutDivider);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // The presenter is still null at this point; these callbacks only run on user gestures,
        // after initData has assigned it. Refresh passes true and load-more passes false, and both
        // read the current month and type.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.platformPayDetails(true, month, type);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.platformPayDetails(false, month, type);
            }
        });
    }

    private void initData() {
        presenter = new PlatformMoneyPresenter();
        presenter.attachView(this);
        refresh();
    }

    private void refresh() {
        presenter.platformPayDetails(true, month, type);
    }

    @Override
    public void platformPayList(List<PayDetailsItem> listTemp) {
        // Stops whichever indicator is running. When neither is refreshing, for example on the
        // first load or after a picker change, finishLoadMore is called instead.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // The shown rows are replaced by listTemp, not appended to it, even after a load-more; an
        // empty listTemp empties the list.
        list.clear();
        list.addAll(listTemp);
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示充值类型选择对话框
     */
    private void typeView() {
        // The entries are fixed and their order sets the picker indices, so index 2 maps back to
        // type "2" ("消费") in the select callback.
        final List<PayTypeItem> payTypeBeanList = new ArrayList<>();
        final List<String> payTypeList = new ArrayList<>();
        payTypeBeanList.add(new PayTypeItem("全部", "0"));
        payTypeBeanList.add(new PayTypeItem("充值", "1"));
        payTypeBeanList.add(new PayTypeItem("消费", "2"));
        payTypeBeanList.add(new PayTypeItem("回退", "3"));
        for (PayTypeItem payTypeBean : payTypeBeanList) {
            payTypeList.add(payTypeBean.name);
        }
        // 防止重复点击
        if (!isDismiss) return;
        // The label lists are rebuilt on every click; the guard above only stops a second dialog
        // from being built while one is showing.
        isDismiss = false;
        //条件选择器
        pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Qualified because the callback parameter shadows the field; storing it makes the
                // next opening preselect this row.
                PayDetailsFragment.this.options1 = options1;
                // The code and the label come from the same entry, so the header text and the
                // filter stay in step before the refresh.
                type = payTypeBeanList.get(options1).type;
                typeView.setText(payTypeBeanList.get(options1).name);
                // 刷新
                refresh();
            }
        })
                .setLayoutRes(MResource.getIdByName(mContext, "layout", "vellalio_pickerview_options"), new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own buttons. Submit calls returnData,
                        // which delivers the selection to the select listener above, and then
                        // dismisses. Cancel only dismisses, so the filter stays the same.
                        TextView btnCancel = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "btnCancel"));
                        TextView btnSubmit = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "btnSubmit"));
                        TextView tvTitle = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "tvTitle"));
                        tvTitle.setText("选择充值类型");
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions.returnData();
                                pvOptions.dismiss();
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions.dismiss();
                            }
                        });
                    }
                })
                .setTitleText("选择充值类型")
                .setSubmitText("确认")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(14)//确定和取消文字大小
                .setTitleSize(14)//标题文字大小
                .setCancelColor(Color.parseColor("#ff999999"))//取消按钮文字颜色
                .setSubmitColor(Color.parseColor("#ff3269fe"))//确定按钮文字颜色
                .setTitleColor(Color.parseColor("#ff323233"))//标题文字颜色
                .setTitleBgColor(Color.WHITE)
                .setContentTextSize(16)
                .setTextColorCenter(Color.parseColor("#ff333333"))
                .setLineSpacingMultiplier(2.4f)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(options1)
                .isDialog(true)//是否显示为对话框样式
                .setOutSideCancelable(false)
                .build();

        // The picker rows are the names only; the select callback looks the code up again by index
        // in payTypeBeanList.
        pvOptions.setPicker(payTypeList);
        // Runs on submit and on cancel alike, and undoes what the type header's click did: it
        // clears the guard, re-enables the month header and points the arrow down.
        pvOptions.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                isDismiss = true;
                monthView.setEnabled(true);
                typeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(mContext, "drawable", "vellalio_ic_triangle_down"), 0);
            }
        });
        // The dialog or its window can be null, so the rounded background and the 50% dim are
        // applied only when both exist.
        Dialog mDialog = pvOptions.getDialog();
        if (mDialog != null) {
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setBackgroundDrawableResource(MResource.getIdByName(mContext, "drawable", "vellalio_drawable_white_round_small"));
                dialogWindow.setDimAmount(0.50f);
            }
        }
        pvOptions.show();
    }

    /**
     * 显示年月选择对话框
     */
    private void dateView() {
        // Today's year, month and day are read through formats that end in a space.
        // Double.parseDouble trims surrounding whitespace, so "07 " parses to 7.0 and then to 7.
        Date date = new Date(System.currentTimeMillis());
        //这里是年
        SimpleDateFormat formatter_year = new SimpleDateFormat("yyyy ");
        String year_str = formatter_year.format(date);
        int year_int = (int)Double.parseDouble(year_str);
        //这里是月
        SimpleDateFormat formatter_mouth = new SimpleDateFormat("MM ");
        String mouth_str = formatter_mouth.format(date);
        int mouth_int = (int)Double.parseDouble(mouth_str);
        //这里是天
        SimpleDateFormat formatter_day = new SimpleDateFormat("dd ");
        String day_str = formatter_day.format(date);
        int day_int = (int)Double.parseDouble(day_str);
        // The picker always opens on the current date, not on the month picked before.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so January is 0 here; the same rule is why the end date
        // below subtracts one, turning month 7 into index 6.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        //设置日期范围
        endDate.set(year_int, mouth_int - 1, day_int);
        // 防止重复点击
        if (!isDismiss) return;
        // The Calendar setup above runs on every click; only the dialog itself is guarded against
        // opening twice.
        isDismiss = false;

        //时间选择器
        pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Formats the chosen date as year-month, so a March pick gives a string ending in
                // "-03". That string is both the header label and the month filter.
                String time = DateFormat.format("yyyy-MM",date).toString();
                monthView.setText(time);
                month = time;
                // 刷新
                refresh();
            }
        })
                .setContentTextSize(16)

                .setTextColorCenter(Color.parseColor("#ff333333"))
                .setLineSpacingMultiplier(2.4f)

                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "", "", "", "")
                .isDialog(true)//是否显示为对话框样式
                .setLayoutRes(MResource.getIdByName(mContext, "layout", "vellalio_pickerview_time"), new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView btnCancel = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "btnCancel"));
                        TextView btnSubmit = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "btnSubmit"));
                        TextView tvTitle = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "tvTitle"));
                        tvTitle.setText("选择日期");
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the wheel's date to onTimeSelect before the
                                // dialog closes.
                                pvTime.returnData();
                                pvTime.dismiss();
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime.dismiss();
                            }
                        });
                    }
                })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setOutSideCancelable(false)
                .build();

        // Undoes the month header's click state once the time dialog closes, by either button.
        pvTime.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                isDismiss = true;
                typeView.setEnabled(true);
                monthView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(mContext, "drawable", "vellalio_ic_triangle_down"), 0);
            }
        });
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setBackgroundDrawableResource(MResource.getIdByName(mContext, "drawable", "vellalio_drawable_white_round_small"));
                dialogWindow.setDimAmount(0.50f);
            }
        }
        pvTime.show();
    }

    @Override
    public void enableNoMore(boolean enable) {
        // The flag means "no more data", so true turns load-more off and false turns it back on.
        refreshLayout.setEnableLoadMore(!enable);
    }

    @Override
    public void showLoading() {
        // While the header or footer is already showing progress for a gesture, the base class's
        // loading indicator is skipped.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view from the presenter as the fragment is destroyed, after the base
        // class's own teardown.
        presenter.detachView();
    }
}

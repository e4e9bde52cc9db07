/*
 * Shows a pull-to-refresh, load-more list of orders filtered by a month and a recharge type, with
 * data fetched by an OrderPresenter that reports back through the IOrderView methods. initFragment
 * wires the views, then the adapter and refresh handlers, and only then creates the presenter and
 * requests data, because the presenter's replies touch the adapter and the refresh layout. Two
 * header buttons open a month picker and a type picker. A confirmed choice updates month or type
 * and reloads the list. The isDismiss flag, together with disabling the other button, keeps only
 * one picker open at a time.
 */
package com.vellalio.sdk.ui.water;

import android.app.Dialog;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.vellalio.sdk.bean.water.OrderItem;
import com.vellalio.sdk.entity.PayTypeItem;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.mvp.presenter2.water.OrderPresenter;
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
import com.sy.sdk.utils.DisplayUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WaterCenterFragment extends BaseFirstFragment implements IViewContract.IOrderView {


    /**
     * This is the same list object the adapter reads. It is cleared and refilled in place and
     * never reassigned, so the adapter always sees the current rows.
     */
    public List<OrderItem> list = new ArrayList<>();
    private WaterAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private OrderPresenter presenter;
    /**
     * Month filter in yyyy-MM form once a month is chosen in the picker; it is sent with every
     * order request.
     */
    private String month = "";
    /**
     * Recharge type code sent with order requests, cancel calls and the detail screen. It starts
     * as "1", which matches the first entry of the type picker and the initial picker index 0.
     */
    private String type = "1";
    private TextView monthView;
    private TextView gamePayView;
    private FrameLayout frameLayout;
    private TimePickerView pvTime;
    private OptionsPickerView pvOptions;
    /**
     * Index of the last chosen type, used to preselect that row when the type picker is reopened.
     */
    private int options1 = 0;
    /**
     * True while no picker is showing. Each picker method returns early while it is false, and
     * each dismiss listener sets it back to true.
     */
    private Boolean isDismiss = true;

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "vellalio_layout_fragment_water_center"), null);
        return mContentView;
    }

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
        initData();
    }

    private void initView() {
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_refresh_layout"));
        recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_recyclerView"));
        monthView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_month"));
        gamePayView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_game_pay"));
        frameLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_frameLayout"));
        // Opening the month picker disables the type button and turns its own arrow up; the
        // picker's dismiss listener undoes both.
        monthView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gamePayView.setEnabled(false);
                monthView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(v.getContext(), "drawable", "vellalio_ic_triangle_up"), 0);
                dateView();
            }
        }));
        // Mirror of the month button: it disables the month button and turns its own arrow up
        // before opening the type picker.
        gamePayView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthView.setEnabled(false);
                gamePayView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(v.getContext(), "drawable", "vellalio_ic_triangle_up"), 0);
                payTypeView();
            }
        }));
    }

    private void initListener() {
        // The divider uses transparent colors, so it only adds spacing: 12dp gaps between rows and
        // along all edges.
        GridLayoutDivider divider = new GridLayoutDivider
                .Builder()
                .setOrientation(1)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(0x00000000)
                .setSideDividerColor(0x00000000)
                .setDividerThickness(DisplayUtil.dp2px(mContext, 12))
                .build();

        adapter = new WaterAdapter(list, new WaterAdapter.Callback() {
            @Override
            public void callback(OrderItem item) {
                // The order id is turned into a string by concatenating an empty string, and the
                // current type is passed along with it. mContext must be a FloatActivity, or the
                // cast throws.
                WaterDetailsFragment waterDetailsFragment = new WaterDetailsFragment(type, item.orderId + "");
                ((FloatActivity) mContext).goChildFragmentForWord(waterDetailsFragment);
            }

            @Override
            public void cancelOrder(String orderId) {
                // On success a toast is shown and the list reloads with the current filters, so
                // the cancelled order shows its new status. On failure nothing is done here.
                presenter.cancelOrder(type, orderId, new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSucess) {
                        if (isSucess) {
                            showToast("取消成功");
                            refresh();
                        }
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);


        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh passes true, the same as refresh(), while load-more below passes
                // false. Both send the current month and type.
                presenter.order(true, month, type);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.order(false, month, type);
            }
        });

    }


    private void initData() {
        // The presenter is created after the adapter and refresh layout are set up, since its
        // reply calls orderList, which uses both.
        presenter = new OrderPresenter();
        presenter.attachView(this);
        refresh();
    }

    @Override
    public void orderList(List<OrderItem> listTemp) {
        // Only one indicator is stopped: the refresh header if a refresh is running, otherwise the
        // load-more footer.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // The rows are replaced rather than appended, so after each call the adapter shows exactly
        // listTemp, whether the request came from refresh or from load-more.
        list.clear();
        list.addAll(listTemp);
        adapter.notifyDataSetChanged();

    }

    private void refresh() {
        presenter.order(true, month, type);
    }

    @Override
    public void enableNoMore(boolean enabled) {
        // The flag means there is no more data. Passing true turns load-more off, and passing
        // false turns it back on.
        refreshLayout.setEnableLoadMore(!enabled);
    }

    @Override
    public void showLoading() {
        // The base loading UI is skipped while the refresh header or the load-more footer already
        // shows progress, so two indicators never appear together.
        if (refreshLayout.isRefreshing() || refreshLayout.isLoading()) {

        } else {
            super.showLoading();
        }
    }

    private void payTypeView() {
        // Two fixed entries pair a label with the type code used in requests: index 0 carries code
        // "1" and index 1 carries code "2".
        final List<PayTypeItem> payTypeBeanList = new ArrayList<>();
        List<String> payTypeList = new ArrayList<>();
        payTypeBeanList.add(new PayTypeItem("游戏充值", "1"));
        payTypeBeanList.add(new PayTypeItem("平台币充值", "2"));
        for (PayTypeItem payTypeItem : payTypeBeanList) {
            payTypeList.add(payTypeItem.name);
        }
        //条件选择器初始化
        if (!isDismiss) return;
        isDismiss = false;
        pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                WaterCenterFragment.this.options1 = options1;
                // The parameter options1 shadows the field, so the line above sets the field
                // through WaterCenterFragment.this. For example, choosing the second row gives
                // index 1, type "2" and the label 平台币充值, and then the list reloads.
                type = payTypeBeanList.get(options1).type;
                gamePayView.setText(payTypeBeanList.get(options1).name);
                refresh();
            }
        })
                .setLayoutRes(MResource.getIdByName(mContext, "layout", "vellalio_pickerview_options"), new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own title and buttons, so their text and
                        // actions are set here. The ids are looked up with mContentView's context.
                        final TextView btnCancel = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "btnCancel"));
                        final TextView btnSubmit = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "btnSubmit"));
                        final TextView btnTitle = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "tvTitle"));
                        btnTitle.setText("选择充值类型");
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Submit asks the picker to return the current selection and then
                                // closes it; the cancel button below only closes it.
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
                .setSubmitText("确认")
                .setCancelText("取消")
                .setSubCalSize(14)
                .setTitleSize(14)
                .setCancelColor(Color.parseColor("#ff999999"))
                .setSubmitColor(Color.parseColor("#ff3269fe"))
                .setTitleColor(Color.parseColor("#ff323233"))
                .setTitleBgColor(Color.WHITE)
                .setContentTextSize(16)
                .setTextColorCenter(Color.parseColor("#ff333333"))
                .setLineSpacingMultiplier(2.4f)
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(options1)
                .isDialog(true)
                .setOutSideCancelable(false)
                .build();
        // The options are the labels in the same order as payTypeBeanList, so a selected index
        // maps straight back to its entry.
        pvOptions.setPicker(payTypeList);

        // Runs on every close, whether by submit or by cancel. It clears the guard, re-enables the
        // month button and turns the type arrow back down.
        pvOptions.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                isDismiss = true;
                monthView.setEnabled(true);
                gamePayView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(mContext, "drawable", "vellalio_ic_triangle_down"), 0);
            }
        });
        // Window styling needs the picker's dialog, so the rounded background and the 0.5 dim are
        // applied only when both the dialog and its window exist.
        Dialog mDialog = pvOptions.getDialog();
        if (mDialog != null) {
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setBackgroundDrawableResource(MResource.getIdByName(mContext, "drawable", "vellalio_drawable_white_round_small"));
                dialogWindow.setDimAmount(0.5f);
            }
        }
        pvOptions.show();
    }


    private void dateView() {
        //时间选择器
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        // Today's year, month and day are read as separate strings. Each pattern ends in a space,
        // which Double.parseDouble ignores as trailing whitespace, so "07 " parses to 7.0 and
        // casts to 7.
        SimpleDateFormat formatter_year = new SimpleDateFormat("yyyy ");
        String year_str = formatter_year.format(curDate);
        int year_int = (int) Double.parseDouble(year_str);
        SimpleDateFormat formatter_mouth = new SimpleDateFormat("MM ");
        String mouth_str = formatter_mouth.format(curDate);
        int mouth_int = (int) Double.parseDouble(mouth_str);
        SimpleDateFormat formatter_day = new SimpleDateFormat("dd ");
        String day_str = formatter_day.format(curDate);
        int day_int = (int) Double.parseDouble(day_str);

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, hence the minus one: month 7 becomes 6. The range ends
        // today, so future months cannot be picked.
        endDate.set(year_int, mouth_int - 1, day_int);
        // The guard runs after the range is computed and returns while a picker is already open.
        if (!isDismiss) return;
        isDismiss = false;
        pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only year and month are kept. The yyyy-MM string becomes both the button text
                // and the month filter, so a date in month 7 gives a value ending in -07.
                String time = DateFormat.format("yyyy-MM", date).toString();
                monthView.setText(time);
                WaterCenterFragment.this.month = time;
                refresh();
            }
        })
                .setContentTextSize(16)
                .setTextColorCenter(Color.parseColor("#ff333333"))
                .setLineSpacingMultiplier(2.4f)
                .isCenterLabel(false)
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "", "", "", "")
                .isDialog(true)//是否显示为对话框样式
                .setLayoutRes(MResource.getIdByName(mContext, "layout", "vellalio_pickerview_time"), new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView btnCancel = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "btnCancel"));
                        final TextView btnSubmit = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "btnSubmit"));
                        final TextView btnTitle = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "tvTitle"));
                        btnTitle.setText("选择日期");
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Submit returns the wheel's current date and then closes the
                                // picker; the cancel button below only closes it.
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
        // Same close handling as the type picker, except that it re-enables the type button and
        // resets the month arrow.
        pvTime.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                        isDismiss = true;
                        gamePayView.setEnabled(true);
                        monthView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(mContext, "drawable", "vellalio_ic_triangle_down"), 0);
                    }
                });

        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setBackgroundDrawableResource(MResource.getIdByName(mContext, "drawable", "vellalio_drawable_white_round_small"));
                dialogWindow.setDimAmount(0.5f);
            }
        }
        pvTime.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with attachView in initData. It relies on initFragment having run, since the
        // presenter is created there.
        presenter.detachView();
    }
}

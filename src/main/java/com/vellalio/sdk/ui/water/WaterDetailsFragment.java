package com.vellalio.sdk.ui.water;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.base.sdk.base.BaseFirstFragment;
import com.vellalio.sdk.bean.water.OrderInfoBean;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.mvp.presenter2.water.OrderPresenter;
import com.vellalio.sdk.ui.FloatActivity;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;

/**
 * One order's details, asked of the server by order id and the list's type ("1" game, "2" coins).
 */
public class WaterDetailsFragment extends BaseFirstFragment implements IViewContract.IWaterDetailsView {

    private final String type;
    private final String orderId;
    private OrderPresenter presenter;

    /**
     * type and orderId are fixed here and are what the server is asked with.
     */
    public WaterDetailsFragment(String type, String orderId) {
        this.type = type;
        this.orderId = orderId;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "vellalio_layout_fragment_water_details"), null);
    }

    @Override
    public void initFragment() {
        // Back returns to the order list beneath this page.
        mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_water_details_back"))
                .setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((FloatActivity) mContext).goChildFragmentBack();
                    }
                }));
        presenter = new OrderPresenter();
        presenter.attachView(this);
        // Asked once, when the page is built; the reply arrives in waterDetails.
        presenter.orderInfo(type, orderId);
    }

    @Override
    public void waterDetails(OrderInfoBean bean) {
        TextView content = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_water_details_content"));
        // The server's labels are shown as they come; a null field shows as the text "null".
        content.setText("游戏：" + bean.gameName + "\n订单号：" + bean.orderId + "\n金额：" + bean.amount
                + "\n支付方式：" + bean.payTypeStr + "\n状态：" + bean.statusStr + "\n发货：" + bean.cpStatusStr
                + "\n下单时间：" + bean.createTime);
    }

    @Override
    public void firstLoadData() {
    }

    @Override
    public void closePageFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}

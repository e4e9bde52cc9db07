/*
 * Shows the gift list with pull-to-refresh and load-more, and handles claims made from GiftAdapter
 * rows. initFragment builds the views and adapter first, then creates the GiftPresenter and asks
 * for the first page. The presenter reports back through giftList and enableNoMore. A successful
 * claim marks the item status "2", rebinds its row and shows the returned code in a CopyDialog.
 * The fragment owns the list that the adapter displays.
 */
package com.vellalio.sdk.ui.gift;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.vellalio.sdk.bean.gift.GiftItem;
import com.vellalio.sdk.dialog.CopyDialog;
import com.vellalio.sdk.listener.OnInterfaceCalledData;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.mvp.presenter2.gift.GiftPresenter;
import com.vellalio.sdk.ui.FloatActivity;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellalio.sdk.widget.recyclerview.itemDecoration.decorations.GridLayoutDivider;
import com.sy.sdk.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftCenterFragment extends BaseFirstFragment implements IViewContract.IGiftView {
    private SmartRefreshLayout refreshLayout;
    private GiftAdapter giftAdapter;
    private GiftPresenter presenter;
    /**
     * The same instance is handed to GiftAdapter, so it must be changed in place and never
     * reassigned.
     */
    public List<GiftItem> list = new ArrayList<>();

    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "vellalio_layout_fragment_gift_center"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // The order matters: the adapter callback and the refresh listeners use presenter, which
        // initData assigns last. No request can fire before that.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_recyclerView"));
        TextView myGiftView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_my_gift"));
        myGiftView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the claimed-gift page through the host. The cast requires mContext to be a
                // FloatActivity, otherwise a ClassCastException is thrown.
                MyGiftFragment myGiftFragment = new MyGiftFragment();
                ((FloatActivity)mContext).goChildFragmentForWord(myGiftFragment);
            }
        }));

        // Both divider colours are fully transparent, so the divider only adds spacing: 12dp
        // between rows and 14dp at the sides, converted to pixels.
        final GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(1)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(0x00000000)
                .setSideDividerColor(0x00000000)
                .setDividerThickness(DisplayUtil.dp2px(mContext, 12))
                .setSideDividerThickness(DisplayUtil.dp2px(mContext, 14))
                .build();

        recyclerView.setAdapter(giftAdapter = new GiftAdapter(list, new GiftAdapter.Callback() {
            @Override
            public void callback(final GiftItem item, final int pot) {
                // The gift id is sent as a string. The row is only updated when the presenter
                // reports success.
                presenter.giftReceive(String.valueOf(item.id), new OnInterfaceCalledData() {
                    @Override
                    public void onCall(boolean isSuccess, Object baseEntity) {
                        if (isSuccess) {
                            // Setting status "2" and then notifying the row makes onBindViewHolder
                            // show the claimed label, and later clicks only toast.
                            list.get(pot).status = "2";
                            giftAdapter.notifyItemChanged(pot);
                            // On success the presenter's payload must be the code String, or this
                            // cast throws ClassCastException.
                            String code = (String) baseEntity;
                            final CopyDialog copyDialog = new CopyDialog(mContext, "\u793c\u5305\u9886\u53d6\u6210\u529f", "\u793c\u5305\u6fc0\u6d3b\u7801\uff1a", code, "\u590d\u5236", new CopyDialog.Callback() {
                                @Override
                                public void confirm() {
                                    showToast("\u590d\u5236\u6210\u529f");
                                }
                            });
                            copyDialog.show();
                        }
                    }
                });
            }
        }));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // false requests more items, as opposed to refresh(), which passes true.
                presenter.gift(false);
            }
        });
    }

    private void refresh() {
        presenter.gift(true);
    }

    @Override
    public void showLoading() {
        // The refresh header and footer have their own animation, so the base loading indicator is
        // shown only when neither is running.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading())
            super.showLoading();
    }

    private void initListener() {
    }

    private void initData() {
        presenter = new GiftPresenter();
        presenter.attachView(this);
        presenter.gift(true);
    }

    @Override
    public void giftList(List<GiftItem> giftList) {
        // Closes whichever gesture is running. Any call that is not a pull-to-refresh is treated
        // as a load-more.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // Each response replaces the whole list, on both refresh and load-more, and the adapter is
        // then redrawn fully.
        list.clear();
        list.addAll(giftList);
        giftAdapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean enable) {
        // The flag means "no more data", so true turns load-more off and false turns it back on.
        refreshLayout.setEnableLoadMore(!enable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching after the base teardown stops the presenter from calling into this fragment
        // once it is destroyed.
        presenter.detachView();
    }

}

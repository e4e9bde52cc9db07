package com.vellalio.sdk.ui.my.service;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellalio.sdk.bean.my.IssueItem;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.mvp.presenter2.my.ServicePresenter;
import com.vellalio.sdk.ui.FloatActivity;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * The service centre: common questions with their answers, ten a page.
 */
public class ServiceFragment extends BaseFirstFragment implements IViewContract.IServiceView {

    /**
     * The rows on screen; each service() call replaces them whole.
     */
    private final List<IssueItem> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private ServicePresenter presenter;

    @Override
    public View getContentView() {
        return LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "vellalio_layout_fragment_float_list"), null);
    }

    @Override
    public void initFragment() {
        TextView title = find("vellalio_list_title");
        title.setText("客服中心");
        // The shared list layout has an action button that this screen does not use.
        find("vellalio_list_action").setVisibility(View.GONE);
        find("vellalio_list_back").setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(list.get(position).title);
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(list.get(position).content);
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        };
        RecyclerView recyclerView = find("vellalio_recyclerView");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        refreshLayout = find("vellalio_refresh_layout");
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // true is a reload from the start, false (load-more) the next page.
                presenter.service(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.service(false);
            }
        });
        // Created after the listeners, which read the field only when touched; attachView comes
        // before the first request so its reply has a view.
        presenter = new ServicePresenter();
        presenter.attachView(this);
        presenter.service(true);
    }

    private <T extends View> T find(String name) {
        return mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", name));
    }

    @Override
    public void service(List<IssueItem> items) {
        // The reply may answer either a refresh or a load-more, so both indicators are finished.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Replaced rather than appended, so items must hold every row to show.
        list.clear();
        list.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean noMore) {
        // Once the presenter reports no more pages, load-more is off until it reports otherwise.
        refreshLayout.setEnableLoadMore(!noMore);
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
        // Pairs with attachView in initFragment.
        presenter.detachView();
    }
}

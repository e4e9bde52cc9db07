package com.vellalio.sdk.ui.my.message;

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
import com.vellalio.sdk.bean.my.MessageDetailsBean;
import com.vellalio.sdk.bean.my.MessageItem;
import com.vellalio.sdk.dialog.NormalDialog;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.mvp.presenter2.my.MessagePresenter;
import com.vellalio.sdk.ui.FloatActivity;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * System messages, ten a page: a tap opens the message, "全部已读" marks all read and reloads.
 */
public class MessageFragment extends BaseFirstFragment implements IViewContract.IMessageView, IViewContract.IMessageDetailsView {

    /**
     * The rows on screen; each message() call replaces them whole.
     */
    private final List<MessageItem> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private MessagePresenter presenter;

    @Override
    public View getContentView() {
        return LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "vellalio_layout_fragment_float_list"), null);
    }

    @Override
    public void initFragment() {
        TextView title = find("vellalio_list_title");
        title.setText("系统消息");
        find("vellalio_list_back").setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));
        TextView allRead = find("vellalio_list_action");
        allRead.setText("全部已读");
        allRead.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a successful mark-all-read reloads, with the same call pull-to-refresh
                // makes, so the unread dots clear; a failure leaves the list as it is.
                presenter.allRead(new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSucess) {
                        if (isSucess) {
                            presenter.message(true);
                        }
                    }
                });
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
                // Final so the click listener keeps this row's item; the listener is set again on
                // each bind, so a recycled holder opens its new row.
                final MessageItem item = list.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText((item.isRead == 1 ? "" : "● ") + item.title);
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(item.time);
                holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reply comes back later in messageDetails, which shows it in a
                        // dialog.
                        presenter.messageDetails(item.id);
                    }
                }));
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
                presenter.message(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.message(false);
            }
        });
        // Created after the listeners above, which read the field only when touched, by then set;
        // attachView comes before the first request so its reply has a view.
        presenter = new MessagePresenter();
        presenter.attachView(this);
        presenter.message(true);
    }

    private <T extends View> T find(String name) {
        return mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", name));
    }

    @Override
    public void message(List<MessageItem> items) {
        // The reply may answer either a refresh or a load-more, so both indicators are finished.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // The presenter hands its own list, holding every page loaded so far.
        list.clear();
        list.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void messageDetails(MessageDetailsBean bean) {
        // confirm has no action of its own; both buttons only end the dialog.
        new NormalDialog(mContext, true, "消息详情", bean.title, bean.content, "关闭", "确定", new NormalDialog.Callback() {
            @Override
            public void confirm() {
            }
        }).show();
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

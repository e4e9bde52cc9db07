/*
 * Base RecyclerView adapter that owns an in-memory item list and offers lookup and edits on it by
 * id, index or object. It also keeps a page counter for paged loading: refreshAllData replaces the
 * list and sets the page to 1, and showMoreData appends a non-empty page and advances it. Binding
 * attaches a click listener to each row. The listener reports the bound position and the item at
 * that position to the registered OnItemClickListener. Subclasses create and bind view holders and
 * override getItemId to make the id-based methods work.
 */
package com.ixtero.framework.base;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Final and created with the adapter, so it is never null; getDatas returns this same list, so
     * changes made through it are not reported to the RecyclerView.
     */
    private final List<M> mDatas = new ArrayList<>();
    private OnItemClickListener mListener;
    /**
     * Number of pages loaded so far; stays 0 until the first refreshAllData.
     */
    private int mPageIndex = 0;

    public List<M> getDatas() {
        return mDatas;
    }

    /**
     * Null or empty input is ignored; like addData, updateData and the delete methods it does not
     * notify, so the RecyclerView sees the change only after a later notify call.
     */
    public void addDatas(List<M> datas) {
        if (null != datas && datas.size() > 0) {
            mDatas.addAll(datas);
        }
    }

    public void addData(M data) {
        if (null != data) {
            mDatas.add(data);
        }
    }

    /**
     * An index outside 0..size-1 is ignored without error.
     */
    public void updateData(int index, M data) {
        if (null != mDatas && mDatas.size() > 0) {
            if (index > -1 && index < mDatas.size()) {
                mDatas.set(index, data);
            }
        }
    }

    /**
     * Returns the index of the first item whose getItemId equals id, after removing it, or -1 when
     * none matches. With the default getItemId every id is null, so only a null id matches, and it
     * matches the first item.
     */
    public int deleteDataById(String id) {
        if (null != mDatas && mDatas.size() > 0) {
            int size = mDatas.size();
            for (int i = 0; i < size; i++) {
                M data = mDatas.get(i);
                if (TextUtils.equals(getItemId(data), id)) {
                    mDatas.remove(data);
                    return i;
                }
            }
        }
        return -1;
    }

    public int getIndexById(String id) {
        if (null != mDatas && mDatas.size() > 0) {
            int size = mDatas.size();
            for (int i = 0; i < size; i++) {
                M data = mDatas.get(i);
                if (TextUtils.equals(getItemId(data), id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    public M getDataAtIndex(int position) {
        if (null != mDatas && (position >= 0 && position < mDatas.size())) {
            return mDatas.get(position);
        }
        return null;
    }

    /**
     * Matches by equals through indexOf; a null or absent item gives -1.
     */
    public int getDataIndex(M data) {
        if (null != data) {
            return mDatas.indexOf(data);
        }
        return -1;
    }

    public boolean deleteData(M data) {
        if (null != mDatas && null != data) {
            return mDatas.remove(data);
        }
        return false;
    }

    public void clearDatas() {
        if (null != mDatas) {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return null != mDatas ? mDatas.size() : 0;
    }

    /**
     * 子类重写以返回数据项的ID标识
     */
    protected String getItemId(M data) {
        return null;
    }

    public int getPageIndex() {
        return this.mPageIndex;
    }

    public int getNextPageIndex() {
        return this.mPageIndex + 1;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshAllData(List<M> pageData) {
        clearDatas();
        addDatas(pageData);
        notifyDataSetChanged();
        // Example: after a refresh the page is 1 and getNextPageIndex returns 2; two later
        // non-empty showMoreData calls bring it to 3.
        this.mPageIndex = 1;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void showMoreData(List<M> pageData) {
        // A null or empty page leaves both the list and the page index unchanged, so the next
        // request asks for the same page again.
        if (null != pageData && pageData.size() > 0) {
            addDatas(pageData);
            notifyDataSetChanged();
            this.mPageIndex++;
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItemClickListener(holder.itemView, position);
    }

    /**
     * The listener captures the position at bind time; on click it reads the item at that position
     * from this adapter, or gets null if the list has since shrunk below it.
     */
    @SuppressWarnings("unchecked")
    protected void bindItemClickListener(View itemView, int position) {
        if (itemView != null) {
            ItemOnClickListener onItemClickListener = new ItemOnClickListener(this, mListener, position);
            itemView.setOnClickListener(onItemClickListener);
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener<M> {
        void onItemClicked(int position, M data);
    }

    private static class ItemOnClickListener implements View.OnClickListener {
        private final OnItemClickListener mListener;
        private final int mPosition;
        private BaseRecyclerAdapter mBaseRecyclerAdapter;

        public ItemOnClickListener(BaseRecyclerAdapter baseRecyclerAdapter, OnItemClickListener listener, int position) {
            mBaseRecyclerAdapter = baseRecyclerAdapter;
            mListener = listener;
            mPosition = position;
        }

        public ItemOnClickListener(OnItemClickListener listener, int position) {
            mListener = listener;
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when no listener has been registered.
            if (mListener != null) {
                mListener.onItemClicked(mPosition, mBaseRecyclerAdapter.getDataAtIndex(mPosition));
            }
        }
    }
}

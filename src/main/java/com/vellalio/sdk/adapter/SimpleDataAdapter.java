package com.vellalio.sdk.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items; subclasses make the rows.
 */
public abstract class SimpleDataAdapter<T> extends BaseAdapter {
    private List<T> mDataList = new ArrayList<>();

    public void setData(List<T> dataList) {
        // A null list becomes an empty one, so getCount never sees null. A non-null list is kept
        // as passed, so the caller's later changes show after the next notifyDataSetChanged.
        mDataList = dataList == null ? new ArrayList<T>() : dataList;
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the data changes.
        return position;
    }
}

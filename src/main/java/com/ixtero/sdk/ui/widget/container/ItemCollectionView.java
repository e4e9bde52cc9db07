/*
 * An abstract vertical list built on RecyclerView whose subclasses supply the adapter. Each
 * constructor runs init, which installs the layout manager, an optional divider decoration and the
 * adapter, and registers the view itself as the adapter's item click listener. Measuring can lift
 * the height limit so the list sizes to all its rows, and setDatas hands a new list to the
 * adapter.
 */
package com.ixtero.sdk.ui.widget.container;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.decor.DividerDecoration;

import java.util.ArrayList;

public abstract class ItemCollectionView<M, VH extends RecyclerView.ViewHolder> extends RecyclerView
        implements BaseRecyclerAdapter.OnItemClickListener<M> {

    public BaseRecyclerAdapter adapter;

    public ItemCollectionView(Context context) {
        super(context);
        init();
    }

    public ItemCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemCollectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        return layoutManager;
    }

    /**
     * Runs from the base constructors, before subclass field initializers, so overrides of
     * createLayoutManager, getItemDecoration and createAdapter cannot rely on subclass fields.
     */
    public final void init() {
        setNestedScrollingEnabled(false);
        setLayoutManager(createLayoutManager());
        RecyclerView.ItemDecoration itemDecoration = getItemDecoration();
        if (itemDecoration != null) {
            addItemDecoration(itemDecoration);
        }
        adapter = createAdapter();
        adapter.setItemClickListener(this);
        setAdapter(adapter);
    }

    /**
     * Subclasses must override this to return a non-null adapter, since init calls
     * setItemClickListener on the result.
     */
    public BaseRecyclerAdapter<M, VH> createAdapter() {
        return null;
    }

    public boolean isWrapHeight() {
        return true;
    }

    public ItemDecoration getItemDecoration() {
        return new DividerDecoration(
                        LinearLayoutManager.VERTICAL, 0,
                        ContextCompat.getColor(getContext(), ResourceIds.ColorRes.divider)
        );
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isWrapHeight()) {
            // Integer.MAX_VALUE >> 2 fits within the size bits of a MeasureSpec while acting as an
            // effectively unbounded AT_MOST limit, so every row is measured and the view takes its
            // full content height.
            int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            heightMeasureSpec = heightSpec;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDatas(ArrayList<M> data) {
        adapter.refreshAllData(data);
    }
}

// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): one layout per item type.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item == null ? super.getDefItemViewType(position) : item.getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // An item type with no registered layout throws IllegalStateException in this stub, unlike
        // the library, whose inflation then fails on a missing resource.
        int layout = layouts.get(viewType, -1);
        if (layout == -1) {
            throw new IllegalStateException("no layout for item type " + viewType);
        }
        return createBaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }
}

// Stands in for BaseRecyclerViewAdapterHelper 2.x (not served by a registry): an item that
// tells a multi-type adapter which layout it needs.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}

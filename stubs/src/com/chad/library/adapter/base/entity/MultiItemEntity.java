// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base.entity): an item that
// names its row type for BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}

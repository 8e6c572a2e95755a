/** Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (not served here): a row model that names its item type. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}

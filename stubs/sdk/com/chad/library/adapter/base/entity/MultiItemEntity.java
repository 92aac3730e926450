// Stand-in for BaseRecyclerViewAdapterHelper 2.x: a row that says which of the adapter's layouts it uses.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}

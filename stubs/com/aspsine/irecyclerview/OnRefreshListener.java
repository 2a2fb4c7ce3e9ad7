// Stand-in for IRecyclerView (com.aspsine:irecyclerview) OnRefreshListener.
package com.aspsine.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}

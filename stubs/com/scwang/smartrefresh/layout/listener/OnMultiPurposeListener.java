// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout) listener.OnMultiPurposeListener
// (only its refresh callback).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnMultiPurposeListener {
    void onRefresh(RefreshLayout refreshLayout);
}

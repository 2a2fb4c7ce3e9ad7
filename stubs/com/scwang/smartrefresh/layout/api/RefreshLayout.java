// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout) api.RefreshLayout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();
}

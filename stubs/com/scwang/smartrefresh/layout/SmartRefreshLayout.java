// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a container around its
// content; autoRefresh() starts a refresh and calls the listener's onRefresh, finishRefresh() ends it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnMultiPurposeListener mListener;
    private boolean mRefreshing;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * onRefresh runs at once, inside this call, with no header or animation, whereas the library
     * calls it only after its pull-down animation has run.
     */
    public boolean autoRefresh() {
        if (mRefreshing) return false;
        mRefreshing = true;
        if (mListener != null) mListener.onRefresh(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        return this;
    }
}

// Stand-in for MultiStateView 1.x (com.kennyc.view): shows either its content (the children from the
// layout) or a loading, empty or error view over the same area.
package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Unlike the library, which inflates its loading, empty and error views from the layout's msv_
 * attributes, this stub ignores attrs and, on a state's first use, adds a centered TextView with
 * fixed text in its place.
 */
public class MultiStateView extends FrameLayout {
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;
    private static final String[] STATE_TEXTS = {null, "加载失败", "暂无数据", "加载中…"};

    private final View[] mStateViews = new View[4];
    private int mViewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getViewState() {
        return mViewState;
    }

    public void setViewState(int state) {
        mViewState = state;
        if (state != VIEW_STATE_CONTENT && mStateViews[state] == null) {
            TextView view = new TextView(getContext());
            view.setText(STATE_TEXTS[state]);
            view.setGravity(Gravity.CENTER);
            mStateViews[state] = view;
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childState = VIEW_STATE_CONTENT;
            for (int s = 1; s < mStateViews.length; s++) {
                if (mStateViews[s] == child) childState = s;
            }
            child.setVisibility(childState == state ? VISIBLE : GONE);
        }
    }
}

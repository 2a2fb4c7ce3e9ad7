// Stand-in for XTabLayout (com.androidkun.xtablayout): a row of clickable tab texts; the first tab
// added is selected without notifying, later selections (select() or a click) notify the listeners.
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends LinearLayout {
    private static final int SELECTED_COLOR = 0xFFE53935;
    private static final int NORMAL_COLOR = 0xFF666666;

    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private Tab mSelectedTab;

    public XTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Only attrs goes on to LinearLayout; the tab styling attributes, such as indicator and text
     * colours, are not read, so tabs show the two fixed colours above and no indicator is drawn,
     * unlike XTabLayout, which styles its tabs from those attributes.
     */
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        addView(tab.mView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        if (mSelectedTab == null) {
            mSelectedTab = tab;
            tab.setShownSelected(true);
        }
    }

    public void removeAllTabs() {
        for (Tab tab : mTabs) tab.mPosition = -1;
        mTabs.clear();
        removeAllViews();
        mSelectedTab = null;
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.add(listener);
    }

    private void selectTab(Tab tab) {
        Tab old = mSelectedTab;
        List<OnTabSelectedListener> listeners = new ArrayList<>(mListeners);
        if (old == tab) {
            for (OnTabSelectedListener l : listeners) l.onTabReselected(tab);
            return;
        }
        mSelectedTab = tab;
        if (old != null) {
            old.setShownSelected(false);
            for (OnTabSelectedListener l : listeners) l.onTabUnselected(old);
        }
        tab.setShownSelected(true);
        for (OnTabSelectedListener l : listeners) l.onTabSelected(tab);
    }

    public static class Tab {
        private final XTabLayout mParent;
        private final TextView mView;
        private int mPosition = -1;

        Tab(XTabLayout parent) {
            mParent = parent;
            mView = new TextView(parent.getContext());
            mView.setGravity(Gravity.CENTER);
            mView.setPadding(0, 24, 0, 24);
            mView.setTextColor(NORMAL_COLOR);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public Tab setText(CharSequence text) {
            mView.setText(text);
            return this;
        }

        public void select() {
            if (mPosition >= 0) mParent.selectTab(this);
        }

        public int getPosition() {
            return mPosition;
        }

        private void setShownSelected(boolean selected) {
            mView.setSelected(selected);
            mView.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}

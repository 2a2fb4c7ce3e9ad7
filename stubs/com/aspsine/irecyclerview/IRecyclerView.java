// Stand-in for IRecyclerView (com.aspsine:irecyclerview): a RecyclerView that shows the adapter set
// with setIAdapter after two leading rows (refresh header, header views) and before two trailing
// rows (footer views, load-more footer), calls onRefresh when refreshing starts and onLoadMore when
// scrolled to the end. Layout attributes (res/values/attrs_stubs.xml): app:refreshEnabled,
// app:loadMoreEnabled, app:loadMoreFooterLayout (the layout inflated as the load-more footer).
package com.aspsine.irecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class IRecyclerView extends RecyclerView {
    private static final int REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int HEADER = Integer.MIN_VALUE + 1;
    private static final int FOOTER = Integer.MAX_VALUE - 1;
    private static final int LOAD_MORE_FOOTER = Integer.MAX_VALUE;

    private final FrameLayout mRefreshHeaderContainer;
    private final TextView mRefreshHeaderView;
    private final LinearLayout mHeaderViewContainer;
    private final LinearLayout mFooterViewContainer;
    private final FrameLayout mLoadMoreFooterContainer;
    private View mLoadMoreFooterView;
    private boolean mRefreshEnabled;
    private boolean mLoadMoreEnabled;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private Adapter mIAdapter;
    private WrapperAdapter mWrapper;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = attribute(context, attrs, "refreshEnabled");
        if (a != null) {
            mRefreshEnabled = a.getBoolean(0, false);
            a.recycle();
        }
        a = attribute(context, attrs, "loadMoreEnabled");
        if (a != null) {
            mLoadMoreEnabled = a.getBoolean(0, false);
            a.recycle();
        }
        int footerLayout = 0;
        a = attribute(context, attrs, "loadMoreFooterLayout");
        if (a != null) {
            footerLayout = a.getResourceId(0, 0);
            a.recycle();
        }
        // The refresh header here is a fixed text row, and no pull-down gesture is handled, so
        // only setRefreshing(true) starts a refresh; IRecyclerView itself starts one on a
        // pull-down drag and takes its header from a refresh header layout.
        mRefreshHeaderContainer = new FrameLayout(context);
        mRefreshHeaderView = new TextView(context);
        mRefreshHeaderView.setText("正在刷新…");
        mRefreshHeaderView.setGravity(Gravity.CENTER);
        mRefreshHeaderView.setPadding(0, 24, 0, 24);
        mRefreshHeaderView.setVisibility(GONE);
        mRefreshHeaderContainer.addView(mRefreshHeaderView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderViewContainer = new LinearLayout(context);
        mHeaderViewContainer.setOrientation(LinearLayout.VERTICAL);
        mFooterViewContainer = new LinearLayout(context);
        mFooterViewContainer.setOrientation(LinearLayout.VERTICAL);
        mLoadMoreFooterContainer = new FrameLayout(context);
        if (footerLayout != 0) {
            mLoadMoreFooterView = LayoutInflater.from(context).inflate(footerLayout, mLoadMoreFooterContainer, false);
            mLoadMoreFooterContainer.addView(mLoadMoreFooterView);
        }
    }

    /** Reads one attribute declared in the app's resources (this class has no R of its own). */
    private static TypedArray attribute(Context context, AttributeSet attrs, String name) {
        // An attribute that the app's resources do not declare gives id 0 and so null here, which
        // silently leaves that setting at its default rather than failing.
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        return id == 0 ? null : context.obtainStyledAttributes(attrs, new int[]{id});
    }

    public void setIAdapter(Adapter adapter) {
        if (mWrapper != null) {
            mIAdapter.unregisterAdapterDataObserver(mWrapper.observer);
        }
        mIAdapter = adapter;
        mWrapper = new WrapperAdapter(adapter);
        adapter.registerAdapterDataObserver(mWrapper.observer);
        setAdapter(mWrapper);
    }

    public Adapter getIAdapter() {
        return mIAdapter;
    }

    public void addHeaderView(View headerView) {
        mHeaderViewContainer.addView(headerView);
    }

    public void addFooterView(View footerView) {
        mFooterViewContainer.addView(footerView);
    }

    public View getLoadMoreFooterView() {
        return mLoadMoreFooterView;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        mLoadingMore = false;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * true starts a refresh (only with refresh enabled and none running): the header shows and
     * onRefresh is called. false ends it and hides the header.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && (!mRefreshEnabled || mRefreshing)) {
            return;
        }
        mRefreshing = refreshing;
        mLoadingMore = false;
        mRefreshHeaderView.setVisibility(refreshing ? VISIBLE : GONE);
        if (refreshing && mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    /**
     * Calls onLoadMore when the last row is laid out and the rows do not all fit; not again while
     * that page loads, that is till the screen calls setLoadMoreEnabled or setRefreshing.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (!mLoadMoreEnabled || mLoadingMore || mRefreshing || mOnLoadMoreListener == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int total = layoutManager.getItemCount();
        int childCount = getChildCount();
        if (childCount > 0 && total > childCount && getChildLayoutPosition(getChildAt(childCount - 1)) == total - 1) {
            mLoadingMore = true;
            mOnLoadMoreListener.onLoadMore();
        }
    }

    private final class WrapperAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;
        final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + 2, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + 2, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + 2, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + 2, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + 2, toPosition + 2);
            }
        };

        WrapperAdapter(Adapter inner) {
            this.inner = inner;
        }

        private boolean isSpecial(int position) {
            return position < 2 || position >= inner.getItemCount() + 2;
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 4;
        }

        @Override
        public int getItemViewType(int position) {
            int count = inner.getItemCount();
            if (position == 0) return REFRESH_HEADER;
            if (position == 1) return HEADER;
            if (position == count + 2) return FOOTER;
            if (position == count + 3) return LOAD_MORE_FOOTER;
            return inner.getItemViewType(position - 2);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row;
            switch (viewType) {
                case REFRESH_HEADER: row = mRefreshHeaderContainer; break;
                case HEADER: row = mHeaderViewContainer; break;
                case FOOTER: row = mFooterViewContainer; break;
                case LOAD_MORE_FOOTER: row = mLoadMoreFooterContainer; break;
                default: return inner.onCreateViewHolder(parent, viewType);
            }
            if (row.getParent() != null) {
                ((ViewGroup) row.getParent()).removeView(row);
            }
            row.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(row) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isSpecial(position)) {
                inner.onBindViewHolder(holder, position - 2);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isSpecial(position) ? grid.getSpanCount() : 1;
                    }
                });
            }
        }
    }
}

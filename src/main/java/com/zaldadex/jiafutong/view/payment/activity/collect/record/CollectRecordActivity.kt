/*
 * Shows a paged list of collection records, fetched through CollectRecordPresenter and updated
 * from its callbacks. loadMode is state the activity and the presenter share: the activity sets it
 * for the first load, a pull-to-refresh or a load-more, and the presenter reads it through
 * getLoadMode to decide whether to restart at page one. showLoading and hideLoading use the same
 * mode to pick the full-screen spinner, the refresh header or the footer. showTradeList uses it to
 * decide whether to replace or append rows. canLoadMore stops a second load-more from starting
 * until hideLoading in mode 3 clears the pending one.
 */
package com.zaldadex.jiafutong.view.payment.activity.collect.record

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.aspsine.irecyclerview.OnLoadMoreListener
import com.aspsine.irecyclerview.OnRefreshListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.quick.OnlineTradeListResponse.OnlineTradeListInfo
import com.zaldadex.jiafutong.utils.MultiStateUtils
import com.zaldadex.jiafutong.view.payment.adapter.CollectRecordAdapter
import com.zaldadex.jiafutong.widgets.refresh.LoadMoreFooterView
import kotlinx.android.synthetic.main.payment_activity_collect_record.*

class CollectRecordActivity : BackBaseActivity(), OnLoadMoreListener,
    OnRefreshListener, BaseQuickAdapter.OnItemClickListener,
    CollectRecordContract.View {


    private var adapter: CollectRecordAdapter? = null
    private var footerView: LoadMoreFooterView? = null
    // 1：首次加载，2：下拉刷新，3：加载更多
    private var loadMode = 1
    // Cleared when a load-more request starts and set again only in hideLoading for mode 3, so
    // load-more events while a page is pending send no request.
    private var canLoadMore: Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.payment_activity_collect_record
    }

    // Builds the list and requests the first page; loadMode is still 1 here, so showLoading uses
    // the base full-screen indicator.
    override fun initView() {
        super.initView()
        setTitleText("收款记录")
        mRV.layoutManager = LinearLayoutManager(this)

        adapter = CollectRecordAdapter()
        mRV.setIAdapter(adapter)
        adapter!!.setOnItemClickListener(this)



        (getPresenter() as CollectRecordPresenter?)?.loadList(true)

    }

    override fun initListeners() {
        // Kept so that showTradeList, showLoading and hideLoading can switch the footer's status.
        footerView = mRV.getLoadMoreFooterView() as LoadMoreFooterView?
        mRV.setOnRefreshListener(this)
        mRV.setOnLoadMoreListener(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }


    override fun getLoadMode(): Int {
        return loadMode
    }

    // hasMore arrives as true when the presenter has just delivered the last page: load-more is
    // then switched off and the footer shows the end marker, while false keeps load-more on with
    // the footer hidden.
    override fun showTradeList(info: OnlineTradeListInfo, hasMore: Boolean) {
        MultiStateUtils.toContent(mMSV)
        if (hasMore) {
            mRV.setLoadMoreEnabled(false)
            footerView?.setStatus(LoadMoreFooterView.Status.THE_END)
        } else {
            mRV.setLoadMoreEnabled(true)
            footerView?.setStatus(LoadMoreFooterView.Status.GONE)
        }
        // Mode 3 appends the page; the first load and a refresh replace all rows, and an empty
        // page in those modes switches the state view to empty.
        when (loadMode) {
            3 -> {
                adapter!!.addData(info.resultList)
            }
            else -> {
                adapter!!.setNewData(info.resultList)
                if (info.resultList.isEmpty()) {
                    MultiStateUtils.toEmpty(mMSV)
                }
            }
        }
    }

    override fun showError(info: OnlineTradeListInfo) {
        showToast(info.msg)
    }

    // Rows already on screen are cleared first, so old records are not left under the empty state.
    override fun showEmpty() {
        if ((adapter?.itemCount ?: 0) > 0) {
            adapter?.setNewData(null)
        }
        MultiStateUtils.toEmpty(mMSV)
    }

    override fun onRefresh() {
        loadMode = 2
        (getPresenter() as CollectRecordPresenter?)?.loadList(true)
    }


    // Mode 3 tells the presenter to keep its pageIndex, which it advanced after the previous page,
    // instead of going back to 1.
    override fun onLoadMore() {
        loadMode = 3
        if (canLoadMore) {
            canLoadMore = false
            (getPresenter() as CollectRecordPresenter?)?.loadList(true)
        }
    }

    fun newPresenter(): CollectRecordPresenter? {
        return CollectRecordPresenter()
    }

    override fun showLoading() {
        when (loadMode) {
            1 -> {
                super.showLoading()
            }
            2 -> {
                mRV?.setRefreshing(true)
            }
            3 -> {
                footerView?.setStatus(LoadMoreFooterView.Status.LOADING)
            }
            else -> {
            }
        }

    }

    // Mode 3 re-opens load-more here, once the pending page has finished.
    override fun hideLoading() {
        when (loadMode) {
            1 -> {
                super.hideLoading()
            }
            2 -> {
                mRV?.setRefreshing(false)
            }
            3 -> {
                canLoadMore = true
                footerView?.setStatus(LoadMoreFooterView.Status.GONE)
            }
            else -> {
            }
        }
    }

    // Supplies the presenter that getPresenter returns; callers cast it to CollectRecordPresenter.
    override fun createPresenter(): BasePresenter<*>? {
        return newPresenter()
    }




}

/*
 * Lists the merchant's payment orders in a paged list that is filtered by four status tabs and
 * supports pull-to-refresh and load-more. The loadMode field records which trigger started the
 * current request. showLoading and hideLoading use it to pick the matching indicator, and
 * showOrderList uses it to decide whether to replace or append rows. canLoadMore blocks
 * overlapping load-more requests until hideLoading runs in mode 3 or a tab is selected. Selecting
 * a tab resets the presenter's paging, clears the rows and reloads; tapping a row opens the order
 * details with that order in the bundle.
 */
package com.zaldadex.jiafutong.view.mine.activity.pay.order

import android.view.View
import com.aspsine.irecyclerview.OnLoadMoreListener
import com.aspsine.irecyclerview.OnRefreshListener
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.quick.OnlineTradeListResponse
import com.zaldadex.jiafutong.utils.MultiStateUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.view.mine.adapter.PayOrderAdapter
import com.zaldadex.jiafutong.widgets.refresh.LoadMoreFooterView
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.mine_activity_pay_order.*

/**
 * 支付订单
 */
class PayOrderActivity : BackBaseActivity(),OnLoadMoreListener, OnRefreshListener
        ,BaseQuickAdapter.OnItemClickListener, PayOrderContract.View {
    private var loadMoreFooter: LoadMoreFooterView? = null
    // 1：普通加载，2：下拉刷新，3：加载更多
    override var loadMode: Int = 1

    private var adapter: PayOrderAdapter? = null
    // Set to false while a load-more request is in flight and back to true when its loading ends
    // or the tab changes, so a burst of scroll events sends one request.
    private var canLoadMore: Boolean = true
    private var bottomText: String? = null
    // Index of the selected tab, 0 to 3 in the order addStatusTabs adds them. tabPositionText
    // passes it to the presenter as text, which becomes "null" if a tab callback supplies no tab.
    var tabPosition: Int? = 0
    override val tabPositionText: String?
        get() = tabPosition.toString()

    override fun getLayoutId(): Int
        = R.layout.mine_activity_pay_order

    override fun createPresenter(): BasePresenter<*>? {
        return createPayOrderPresenter()
    }

    /**
     * 清空数据
     */
    override fun clearList() {
        // Existing rows are cleared only when there are any, but the empty state is shown in every
        // case.
        if ((adapter?.itemCount ?: 0) > 0) {
            adapter?.setNewData(null)
        }
        MultiStateUtils.toEmpty(mMSV)
    }

    /**
     * 显示支付订单
     */
    override fun showOrderList(info: OnlineTradeListResponse.OnlineTradeListInfo, isEnd: Boolean) {
        MultiStateUtils.toContent(mMSV)
        // isEnd decides whether scrolling can request another page; at the end, the footer shows
        // its end status instead of hiding.
        if (isEnd) {
            mRV.setLoadMoreEnabled(false)
            loadMoreFooter?.setStatus(LoadMoreFooterView.Status.THE_END)
        } else {
            mRV.setLoadMoreEnabled(true)
            loadMoreFooter?.setStatus(LoadMoreFooterView.Status.GONE)
        }
        //非加载更多时替换列表数据
        if (loadMode != 3) {
            adapter!!.setNewData(info.resultList)
            if (info.resultList.isEmpty()) {
                MultiStateUtils.toEmpty(mMSV)
            }
        } else {
            adapter!!.addData(info.resultList)
        }
    }

    /**
     * 数据异常提示
     */
    override fun showError(info: OnlineTradeListResponse.OnlineTradeListInfo) {
        showToast(info.msg)
    }

    override fun onRefresh() {
        loadMode = 2
        val presenter = getPresenter() as PayOrderPresenter?
        presenter?.requestData(true)
    }

    override fun onLoadMore() {
        loadMode = 3
        if (canLoadMore) {
            canLoadMore = false
            val presenter = getPresenter() as PayOrderPresenter?
            presenter?.requestData(true)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The click position is reduced by 2 to index the adapter's data, so position 2 reads the
        // first order.
        val onlineTradeInfo = adapter!!.getItem(position - 2) as OnlineTradeListResponse.OnlineTradeInfo
        getBundle()?.putSerializable("PAY_ORDER_INFO", onlineTradeInfo)
        NavigationManager.openPayOrderDetails(this,getBundle())
    }

    private fun initRecyclerView() {
        adapter = PayOrderAdapter()
        mRV.layoutManager = LinearLayoutManager(this)
        mRV.iAdapter = adapter
        adapter!!.onItemClickListener = this
    }

    private fun addStatusTabs() {
        mTabLayout.addTab(mTabLayout.newTab().setText("全部"))
        mTabLayout.addTab(mTabLayout.newTab().setText("下单"))
        mTabLayout.addTab(mTabLayout.newTab().setText("成功"))
        mTabLayout.addTab(mTabLayout.newTab().setText("失败"))
    }



    override fun initView() {
        super.initView()
        setTitleText("支付订单")
        initRecyclerView()
        initTabs()
    }

    fun initTabs() {
        addStatusTabs()
    }

    override fun initListeners() {
        super.initListeners()
        loadMoreFooter = mRV.loadMoreFooterView as LoadMoreFooterView?
        if (bottomText != null) {
            loadMoreFooter?.setBottomTxt(bottomText!!)
        }
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Switching tabs starts again from the first page with loadMode 1, so the
                // full-screen loading indicator is used and the new rows replace the old ones.
                tabPosition = tab?.position
                loadMode = 1
                canLoadMore = true
                val presenter = getPresenter() as PayOrderPresenter?
                presenter?.resetPage()
                adapter!!.setNewData(null)
                presenter?.requestData(false)
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })
        mRV.setOnRefreshListener(this)
        mRV.setOnLoadMoreListener(this)
        // Initial load for the default tab; loadMode is still 1 at this point.
        val presenter = getPresenter() as PayOrderPresenter?
        presenter?.requestData(true)
    }

    fun createPayOrderPresenter():
            PayOrderPresenter? {
        return PayOrderPresenter()
    }

    override fun showLoading() {
        // Mode 1 uses the base activity's loading indicator, mode 2 the pull-to-refresh spinner
        // and mode 3 the footer's loading status.
        when (loadMode) {
            1 -> super.showLoading()
            2 -> mRV?.setRefreshing(true)
            3 -> loadMoreFooter?.setStatus(LoadMoreFooterView.Status.LOADING)
        }
    }

    override fun hideLoading() {
        when (loadMode) {
            1 -> super.hideLoading()
            2 -> mRV?.setRefreshing(false)
            3 -> {
                // Ending a load-more request allows the next one.
                canLoadMore = true
                loadMoreFooter?.setStatus(LoadMoreFooterView.Status.GONE)
            }
        }
    }

}

/*
 * Shows a revenue list and a paged expenditure list under two tabs. The presenter loads the data
 * and calls back into the show methods. The loadState field is shared both ways: the activity sets
 * it before each request, and the presenter reads it through getRecordType to decide paging.
 * showLoading and hideLoading also use it to choose between the full-screen loader, the
 * pull-refresh spinner and the list footer. Only the expenditure list supports refresh and
 * load-more; revenue is fetched whole on each tab selection.
 */
package com.zaldadex.jiafutong.view.income.activity.record

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.androidkun.xtablayout.XTabLayout
import com.aspsine.irecyclerview.OnLoadMoreListener
import com.aspsine.irecyclerview.OnRefreshListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.mine.ExpenditureRecordResponse.ExpenditureRecordDetailInfo
import com.zaldadex.jiafutong.model.data.mine.ExpenditureRecordResponse.ExpenditureRecordInfo
import com.zaldadex.jiafutong.model.data.mine.RevenueRecordResponse.RecordInfo
import com.zaldadex.jiafutong.model.data.mine.RevenueRecordResponse.RevenueRecordInfo
import com.zaldadex.jiafutong.utils.MultiStateUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.view.mine.adapter.ExpenditureRecordsAdapter
import com.zaldadex.jiafutong.view.mine.adapter.RecordAdapter
import com.zaldadex.jiafutong.widgets.refresh.LoadMoreFooterView
import kotlinx.android.synthetic.main.income_activity_record_detail.*

class RecordDetailActivity : BackBaseActivity(), RecordDetailContract.View, OnLoadMoreListener, OnRefreshListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    override fun createPresenter(): BasePresenter<*>? {
        return newPresenter()
    }

    /**
     * 时间维度
     */
    private var timeType = "0"
    private var footerView: LoadMoreFooterView? = null
    private var bottomText: String? = null
    private var expenditureAdapter: ExpenditureRecordsAdapter? = null
    private var revenueAdapter: RecordAdapter? = null
    // Current request mode: 1 is a full load (first load or tab switch), 2 is pull-to-refresh and
    // 3 is load-more.
    private var loadState = 1
    // True when a load-more request may start. It is cleared while one is pending and set back in
    // hideLoading, so repeated load-more callbacks don't send duplicate page requests.
    private var isFirstLoad = true

    override  fun getLayoutId(): Int {
        return R.layout.income_activity_record_detail
    }

    // Switches to content first, then to the empty state if the list is empty; a non-empty list
    // replaces the adapter data.
    override fun showRevenueRecords(it: RevenueRecordInfo) {
        MultiStateUtils.toContent(mMSV)
        if (it.revenueList.isNotEmpty()) {
            revenueAdapter!!.setNewData(it.revenueList)
        } else {
            MultiStateUtils.toEmpty(mMSV)
        }
    }

    // Load-more stays enabled only while pages remain. Data is appended only when the request came
    // from load-more (loadState 3), so a refresh or tab switch restarts the list.
    override fun showExpenditureRecords(it: ExpenditureRecordInfo, isLastPage: Boolean) {
        MultiStateUtils.toContent(mMSV)
        if (isLastPage)
            mRV2.setLoadMoreEnabled(false)
        else {
            mRV2.setLoadMoreEnabled(true)
            footerView?.setStatus(LoadMoreFooterView.Status.GONE)
        }
        // 加载更多时追加数据，其余情况替换数据
        if (loadState != 3) {
            expenditureAdapter!!.setNewData(it.revenueList)
            if (it.revenueList.isEmpty()) {
                MultiStateUtils.toEmpty(mMSV)
            }
        } else {
            val revenueList: List<ExpenditureRecordDetailInfo> = it.revenueList
            expenditureAdapter!!.addData(revenueList)
        }
    }

    override fun showRevenueError(message: String?) {
        showToast(message)
    }

    override fun showExpenditureError(message: String?) {
        showToast(message)
    }

    // Rows left from earlier pages are cleared before the empty state is shown.
    override fun showEmptyExpenditure() {
        if (expenditureAdapter?.itemCount ?: 0 > 0)
            expenditureAdapter?.setNewData(null)
        MultiStateUtils.toEmpty(mMSV)
    }

    override fun getRecordType(): Int {
        return loadState
    }

    override fun getTimeType(): String? {
        return timeType
    }

    // Setting loadState to 2 first makes the presenter restart at page 1 and makes showLoading use
    // the refresh spinner.
    override fun onRefresh() {
        loadState = 2
        (getPresenter() as RecordDetailPresenter?)?.loadExpenditureRecords(true)
    }

    // While a previous load-more is pending no request is sent. The presenter keeps its page index
    // because loadState is 3.
    override fun onLoadMore() {
        loadState = 3
        if (isFirstLoad) {
            isFirstLoad = false
            (getPresenter() as RecordDetailPresenter?)?.loadExpenditureRecords(true)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The position is reduced by two before lookup, so a click reported at position 2 reads
        // item 0. That record is passed to the detail screen in the bundle.
        val recordInfo = adapter!!.getItem(position - 2) as RecordInfo
        getBundle()?.putSerializable("Revenue_RECORD_INFO", recordInfo)
        NavigationManager.openEarnDetail(this, getBundle())
    }

    private fun initRevenueList() {
        mRV1.layoutManager = LinearLayoutManager(this)
        revenueAdapter = RecordAdapter()
        mRV1.iAdapter = revenueAdapter
        revenueAdapter!!.setOnItemClickListener(this)
    }

    private fun initExpenditureList() {
        mRV2.layoutManager = LinearLayoutManager(this)
        expenditureAdapter = ExpenditureRecordsAdapter()
        mRV2.iAdapter = expenditureAdapter
        expenditureAdapter?.setOnItemChildClickListener(this)
    }

    // Revenue records are loaded at start because the revenue tab is the one left selected.
    override fun initData() {
        super.initData()
        initRevenueList()
        initExpenditureList()
        (getPresenter() as RecordDetailPresenter?)?.loadRevenueRecords(true)
    }

    override fun initListeners() {
        super.initListeners()
        mTabLayout.addTab(mTabLayout.newTab().setText("收益"))
        mTabLayout.addTab(mTabLayout.newTab().setText("支出"))
        // Tab 1 and then tab 0 are selected before the listener is added, so neither selection
        // starts a load.
        val tab = mTabLayout.getTabAt(1)
        tab?.select()
        val tabIncome = mTabLayout.getTabAt(0)
        tabIncome?.select()
        mTabLayout.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

            // Any tab change resets loadState to 1, so the full-screen loader is used and
            // expenditure paging starts from page 1.
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                loadState = 1
                if (null != tab && tab.position == 0) {
                    mRV2.visibility = View.GONE
                    mRV1.visibility = View.VISIBLE
                    (getPresenter() as RecordDetailPresenter?)?.loadRevenueRecords(false)
                } else {
                    mRV1.visibility = View.GONE
                    mRV2.visibility = View.VISIBLE
                    (getPresenter() as RecordDetailPresenter?)?.loadExpenditureRecords(false)
                }
            }
        })
    }

    override fun initView() {
        super.initView()
        // The footer is kept so it can be switched between its loading and hidden states during
        // load-more.
        footerView = mRV2.loadMoreFooterView as LoadMoreFooterView?
        bottomText?.let {
            footerView?.setBottomTxt(it)
        }
        // The revenue list has neither refresh nor load-more. Only the expenditure list is wired
        // to this activity's callbacks, and it starts hidden.
        mRV1.setRefreshEnabled(false)
        mRV1.setLoadMoreEnabled(false)
        mRV2.setOnRefreshListener(this)
        mRV2.setOnLoadMoreListener(this)
        mRV2.visibility = View.GONE
    }

    fun newPresenter(): RecordDetailPresenter? {
        return RecordDetailPresenter()
    }

    // The indicator is chosen by loadState; for example, after onRefresh (2) only the list's
    // refresh spinner shows.
    override fun showLoading() {
        when (loadState) {
            1 -> super.showLoading()
            2 -> mRV2?.setRefreshing(true)
            3 -> footerView?.setStatus(LoadMoreFooterView.Status.LOADING)
            else -> false
        }

    }

    override fun hideLoading() {
        when (loadState) {
            1 -> super.hideLoading()
            2 -> mRV2?.setRefreshing(false)
            3 -> {
                // Finishing a load-more reopens the isFirstLoad gate, so the next scroll to the
                // bottom can request another page.
                isFirstLoad = true
                footerView?.setStatus(LoadMoreFooterView.Status.GONE)
            }
            else -> false
        }
    }
}

/*
 * Shows a paged, tabbed list of developed offices and acts as the view for DirectPresenter.
 * initData sets up the list, then asks the presenter for the first page and for the OEM rights
 * flag. The flag's answer builds the status tabs, and picking a tab reloads page one with a new
 * status. pageMode tells the presenter whether to restart paging. It also tells showLoading,
 * hideLoading and showOfficeDetail which indicator to use and whether to replace or append rows.
 */
package com.zaldadex.jiafutong.view.home.fragment.header.hbgl.direct

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.androidkun.xtablayout.XTabLayout
import com.androidkun.xtablayout.XTabLayout.Tab
import com.aspsine.irecyclerview.OnLoadMoreListener
import com.aspsine.irecyclerview.OnRefreshListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.base.LazyLoadFragment
import com.zaldadex.jiafutong.model.data.home.DevelopOfficeDetailResponse.DevelopDetailItemInfo
import com.zaldadex.jiafutong.model.data.home.DevelopOfficeDetailResponse.DevelopOfficeDetailInfo
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.MultiStateUtils
import com.zaldadex.jiafutong.view.home.activity.header.hbgl.HbglActivity
import com.zaldadex.jiafutong.view.home.adapter.DirectAdapter
import com.zaldadex.jiafutong.widgets.refresh.LoadMoreFooterView
import kotlinx.android.synthetic.main.home_fragment_message_2.*
import java.io.Serializable

/*发展列表内容*/
class DirectFragment(officeType: String? = null) : LazyLoadFragment(), OnLoadMoreListener, OnRefreshListener,
    BaseQuickAdapter.OnItemClickListener, DirectContract.View {

    private var loadMoreFooter: LoadMoreFooterView? = null

    private var bottomText: String? = null

    private var adapter: DirectAdapter? = null
    /**
     * These two tabs are used when the OEM rights flag is "0"; any other flag uses the four-tab
     * set below.
     */
    private val shortTabNames = arrayOf("全部", "未认证")

    private val fullTabNames = arrayOf("全部", "已激活", "未激活", "未认证")
    private lateinit var tabNameList: Array<String>
    // 1：普通加载 2：下拉刷新 3：加载更多
    private var pageMode: Int = 1
    private var firstLoad = true
    init {
        // Stores the constructor's officeType in arguments, so getOfficeType reads it back from
        // the bundle.
        arguments = Bundle().apply { putString("officeType", officeType) }
    }
    /**
     * This status filter is sent with every list request. It starts at "0", which matches the
     * first tab, and the tab listener rewrites it.
     */
    private var officeBusStatus = "0"

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Shifts the reported position back by two to reach the data row, then puts that row into
        // the shared bundle with a develop type of "1".
        val item = adapter!!.getItem(position - 2) as DevelopDetailItemInfo
        getBundle()?.putString("Hbgl_DEVELOP_TYPE", "1")
        getBundle()?.putSerializable("Hbgl_DIRECT_TEAM",item as Serializable)
    }

    override fun onLoadMore() {
        pageMode = 3
        // firstLoad doubles as a guard: it blocks further load-more requests until hideLoading in
        // mode 3, or 2 when a refresh or tab switch took over, sets it back to true.
        if (firstLoad) {
            firstLoad = false
            (getPresenter() as DirectPresenter?)?.loadOfficeList(true)
        }
    }

    override fun onRefresh() {
        // Mode 2 makes the presenter restart at page one, and hideLoading then lets load-more run
        // again.
        pageMode = 2
        (getPresenter() as DirectPresenter?)?.loadOfficeList(true)
    }

    override fun getOfficeType() = arguments?.getString("officeType")

    override fun getOfficeBusStatus() = officeBusStatus

    override fun getPageMode() = pageMode

    override fun showError(msg: String?) {
        showToast(msg)
    }

    override fun showEmpty() {
        // Clears rows only when some are shown, then switches to the empty state.
        if (adapter?.itemCount ?: 0 > 0)
            adapter?.setNewData(null as List<DevelopDetailItemInfo>?)

        MultiStateUtils.toEmpty(mMSV)
    }

    /**
     * Writes the total count into the host activity's header, resets its second text to "0", then
     * updates the footer and rows.
     */
    override fun showOfficeDetail(data: DevelopOfficeDetailInfo, isLastPage: Boolean) {
        (activity as HbglActivity).setFirstText(data.totalCount.toString())
        (activity as HbglActivity).setSecondText("0")

        if (isLastPage) {
            mRV.setLoadMoreEnabled(false)
            loadMoreFooter?.setStatus(LoadMoreFooterView.Status.THE_END)
        } else {
            mRV.setLoadMoreEnabled(true)
            loadMoreFooter?.setStatus(LoadMoreFooterView.Status.GONE)
        }

        // Modes 1 and 2 replace the rows with this page, and an empty page there also shows the
        // empty state. Mode 3 appends the page after the rows already loaded.
        if (pageMode != 3) {
            adapter!!.setNewData(data.resultList)
            adapter!!.notifyDataSetChanged()
            if (data.resultList.isEmpty()) {
                MultiStateUtils.toEmpty(mMSV)
            }
        } else {
            adapter!!.addData(data.resultList as Collection<DevelopDetailItemInfo>)
        }
    }

    override fun showOemRight(data: String?) {
        LogUtils.log("查询该机构的OEM是否拥有权益2.0：", data)
        setupTabs(data)
    }

    override fun onOemRightFailed(msg: String?) {
        LogUtils.log("查询该机构的OEM是否拥有权益2.0_失败：", msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.home_fragment_message_2
    }

    override fun initData() {
        super.initData()

        initRecyclerView()

        (getPresenter() as DirectPresenter?)?.loadOfficeList(true)

        (getPresenter() as DirectPresenter?)?.queryOfficeDetail()
    }

    override fun initListeners() {
        super.initListeners()
        // The footer is kept here so showLoading, hideLoading and showOfficeDetail can change its
        // status. bottomText is applied only when it was set.
        loadMoreFooter = mRV.loadMoreFooterView as LoadMoreFooterView?
        mRV.setOnRefreshListener(this)
        mRV.setOnLoadMoreListener(this)

        if (null != this.bottomText) {
            loadMoreFooter?.setBottomTxt(this.bottomText)
        }

    }

    private fun initRecyclerView() {
        mRV.setLayoutManager(LinearLayoutManager(activity))
        adapter = DirectAdapter()
        mRV.setIAdapter(adapter)
        adapter!!.setOnItemClickListener(this)
    }

    private fun setupTabs(data: String?) {
        tabNameList = if (data == "0") shortTabNames else fullTabNames
        for (i in tabNameList.indices) {
            mTabLayout!!.addTab(mTabLayout?.newTab()!!.setText(tabNameList[i]))
        }

        // Tab 0 is selected before the listener is attached, so this first selection does not
        // start a second list load next to the one from initData.
        mTabLayout!!.getTabAt(0)?.select()

        mTabLayout?.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: Tab?) {
            }

            override fun onTabSelected(tab: Tab?) {
                officeBusStatus = tab?.position.toString()
                // With flag "1", tab positions map to statuses out of order: 0 sends "0", 1 sends
                // "3", 2 sends "2" and 3 sends "1". With other flags the position is sent as it
                // is; for example, tab 1 of the short set sends "1".
                if (data == "1") {
                    when (tab?.position.toString()) {
                        "0" -> officeBusStatus = "0"
                        "1" -> officeBusStatus = "3"
                        "2" -> officeBusStatus = "2"
                        "3" -> officeBusStatus = "1"
                    }
                } else {
                    officeBusStatus = tab?.position.toString()
                }
                // A tab switch is handled like a refresh, so paging restarts at page one and the
                // rows are replaced, not appended.
                pageMode = 2
                (getPresenter() as DirectPresenter?)?.loadOfficeList(true)
                MultiStateUtils.toContent(mMSV)
            }

            override fun onTabUnselected(tab: Tab?) {
            }
        })
    }

    override fun showLoading() {
        // Picks the indicator for the current request: the base loading view for mode 1, the
        // pull-down spinner for mode 2, or the footer's loading status for mode 3.
        when (pageMode) {
            1 -> super.showLoading()
            2 -> mRV?.setRefreshing(true)
            3 -> loadMoreFooter?.setStatus(LoadMoreFooterView.Status.LOADING)
        }
    }

    override fun hideLoading() {
        when (pageMode) {
            1 -> super.hideLoading()
            2 -> {
                mRV?.setRefreshing(false)
                firstLoad = true
            }
            3 -> {
                firstLoad = true
                loadMoreFooter?.setStatus(LoadMoreFooterView.Status.GONE)
            }
        }
    }

    override fun createPresenter(): DirectPresenter? {
        return DirectPresenter()
    }
}

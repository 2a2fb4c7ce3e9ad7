/*
 * Shows a paged team list with pull-to-refresh, load-more and status tabs. initData loads the
 * first page and also asks for the OEM status; the answer decides which tabs are built, and each
 * tab switch reloads page one with a new status filter. requestMode is 1 for the first load, 2 for
 * a refresh or tab switch, and 3 for load-more. It is shared with the presenter, which reads it to
 * decide whether paging restarts. It also decides which loading indicator showLoading and
 * hideLoading drive, and whether results replace the list or extend it.
 */
package com.zaldadex.jiafutong.view.home.fragment.header.hbgl.team

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.androidkun.xtablayout.XTabLayout
import com.aspsine.irecyclerview.OnLoadMoreListener
import com.aspsine.irecyclerview.OnRefreshListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.base.LazyLoadFragment
import com.zaldadex.jiafutong.model.data.home.DevelopOfficeDetailResponse
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.MultiStateUtils
import com.zaldadex.jiafutong.view.home.activity.header.hbgl.HbglActivity
import com.zaldadex.jiafutong.view.home.adapter.TeamAdapter
import com.zaldadex.jiafutong.widgets.refresh.LoadMoreFooterView
import kotlinx.android.synthetic.main.home_fragment_message_2.*
import java.io.Serializable

class TeamFragment(developType: String? = null): LazyLoadFragment(), OnLoadMoreListener,
    OnRefreshListener, BaseQuickAdapter.OnItemClickListener, TeamContract.View {

    private var bottomText: String? = null
    private var requestMode = 1
    /**
     * This blocks overlapping load-more requests. It is cleared in onLoadMore and set again in
     * hideLoading while requestMode is 3, or 2 when a refresh or tab switch took over.
     */
    private var canLoadMore: Boolean = true
    private val shortTabNames = arrayOf("全部","未认证")
    private val fullTabNames = arrayOf("全部", "已激活", "未激活", "未认证")
    private lateinit var tabNameList: Array<String>
    /**
     * Sent as officeBusStatus on each list request; it starts as "0" and is changed only by the
     * tab listener in setupTabs.
     */
    private var statusFilter = "0"

    private var adapter: TeamAdapter? = null
    private var loadMoreFooter: LoadMoreFooterView? = null

    init {
        // The constructor value is kept in the arguments bundle, so getDevelopType reads it back
        // from there instead of from a field.
        arguments = Bundle().apply { putString("developType", developType) }
    }

    override fun createPresenter(): TeamPresenter? {
        return TeamPresenter()
    }

    //======================平台权益查询================start======================
    override fun showOemStatus(data: String?) {
        LogUtils.log("查询该机构的OEM是否拥有权益2.0：", data)
        setupTabs(data)
    }

    override fun showOemStatusError(error: String?) {
        LogUtils.log("查询该机构的OEM是否拥有权益2.0_失败：", error)
    }

    override fun getDevelopType(): String? {
        return arguments?.getString("developType")
    }
    //======================平台权益查询================end======================

    override fun getOfficeBusStatus(): String? {
        return statusFilter
    }

    override fun getRequestMode(): Int {
        return requestMode
    }

    override fun onLoadMore() {
        //加载更多
        requestMode = 3
        if (canLoadMore) {
            canLoadMore = false
            val presenter = getPresenter() as TeamPresenter?
            presenter?.loadTeamList(true)
        }
    }

    override fun onRefresh() {
        //刷新
        requestMode = 2
        val presenter = getPresenter() as TeamPresenter?
        presenter?.loadTeamList(true)
    }

    override fun showOfficeDetail(
        data: DevelopOfficeDetailResponse.DevelopOfficeDetailInfo,
        hasMore: Boolean
    ) {
        (activity as HbglActivity).setFirstText(data.totalCount.toString())
        (activity as HbglActivity).setSecondText("0")
        // The presenter passes true only when the page just loaded equals totalPage. So true turns
        // load-more off and shows the end footer, and false keeps it on.
        if (hasMore) {
            mRV.setLoadMoreEnabled(false)
            loadMoreFooter?.setStatus(LoadMoreFooterView.Status.THE_END)
        } else {
            mRV.setLoadMoreEnabled(true)
            loadMoreFooter?.setStatus(LoadMoreFooterView.Status.GONE)
        }
        // Modes 1 and 2 replace the list and show the empty view for an empty page; a load-more
        // result (mode 3) is appended instead.
        if (requestMode != 3) {
            adapter!!.setNewData(data.resultList)
            if (data.resultList.isEmpty()) {
                MultiStateUtils.toEmpty(mMSV)
            }
        } else {
            adapter!!.addData(data.resultList)
        }
    }

    override fun showEmptyState() {
        // The adapter is cleared only when it holds rows, then the empty view is shown either way.
        if ((adapter?.itemCount ?: 0) > 0) {
            adapter?.setNewData(null)
        }
        MultiStateUtils.toEmpty(mMSV)
    }

    override fun showError(msg: String?) {
        showToast(msg)
    }

    /**
     * 列表项点击事件
     *
     * @param adapter
     * @param view
     * @param position
     */
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        // The clicked row is read at position minus 2, so the click position and the adapter index
        // differ by two.
        val item = adapter!!.getItem(position - 2) as DevelopOfficeDetailResponse.DevelopDetailItemInfo
        // Both values are written into whatever getBundle returns, and are skipped when it is
        // null.
        getBundle()?.apply {
            putString("Hbgl_DEVELOP_TYPE", "1")
        }
        getBundle()?.apply {
            putSerializable("Hbgl_DIRECT_TEAM", item as Serializable)
        }
    }

    /**
     * 列表控件
     */
    private fun initRecyclerView() {
        mRV.setLayoutManager(LinearLayoutManager(activity))
        adapter = TeamAdapter()
        mRV.setIAdapter(adapter)
        adapter!!.setOnItemClickListener(this)
    }

    override fun initData() {
        super.initData()
        initRecyclerView()
        // The list load runs first with requestMode still 1, so it uses the full-screen loading;
        // the tabs only appear once the OEM status answer arrives.
        var presenter = getPresenter() as TeamPresenter?
        presenter?.loadTeamList(true)
        presenter = getPresenter() as TeamPresenter?
        presenter?.queryOemStatus()
    }

    override fun initView() {
        super.initView()
        // The footer comes from the recycler view and is cast to LoadMoreFooterView, so
        // showOfficeDetail and the loading callbacks can set its status.
        loadMoreFooter =
            mRV.loadMoreFooterView as LoadMoreFooterView?
        //设置刷新监听
        mRV.setOnRefreshListener(this)
        // 设置加载监听
        mRV.setOnLoadMoreListener(this)
        bottomText?.let { loadMoreFooter?.setBottomTxt(it)  }
    }

    private fun setupTabs(data: String?) {
        // Only "0" gives the two short tabs; "1", null or any other value gives all four.
        tabNameList = if (data.equals("0")) shortTabNames else fullTabNames
        for (i in tabNameList.indices) {
            mTabLayout!!.addTab(mTabLayout?.newTab()!!.setText(tabNameList[i]))
        }
        // Tab 0 is selected before the listener is attached, so this selection does not start a
        // second load on top of the one from initData.
        mTabLayout!!.getTabAt(0)?.select()
        mTabLayout?.addOnTabSelectedListener(object :XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                statusFilter = tab?.position.toString()
                // With "1", positions map 0→"0", 1→"3", 2→"2", 3→"1", so the fourth tab sends "1".
                // With the short tabs, position 1 also sends "1", so both "未认证" tabs send the same
                // filter.
                if (data.equals("1")) {
                    when (tab?.position.toString()) {
                        "0" -> statusFilter = "0"
                        "1" -> statusFilter = "3"
                        "2" -> statusFilter = "2"
                        "3" -> statusFilter = "1"
                    }
                } else {
                    statusFilter = tab?.position.toString()
                }
                requestMode = 2
                val presenter = getPresenter() as TeamPresenter?
                presenter?.loadTeamList(true)
                // Switches back from any empty view left by the previous filter before the new
                // page arrives.
                MultiStateUtils.toContent(mMSV)
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

        })
    }

    override fun getLayoutId(): Int
        = R.layout.home_fragment_message_2
    override fun showLoading() {
        when (requestMode) {
            1 -> super.showLoading()
            2 -> mRV?.setRefreshing(true)
            3 -> loadMoreFooter?.setStatus(LoadMoreFooterView.Status.LOADING)
        }
    }

    override fun hideLoading() {
        when (requestMode) {
            1 -> super.hideLoading()
            2 -> {
                mRV?.setRefreshing(false)
                // A finished refresh also re-enables load-more, in case it replaced a load-more
                // request that had cleared the flag.
                canLoadMore = true
            }
            3 -> {
                // Load-more is allowed again once the mode-3 request has finished.
                canLoadMore = true
                loadMoreFooter?.setStatus(LoadMoreFooterView.Status.GONE)
            }
        }
    }
}

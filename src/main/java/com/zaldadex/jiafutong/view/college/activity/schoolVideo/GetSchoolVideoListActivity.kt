/*
 * Shows a paged list of school videos with pull-to-refresh and load-more, and opens a detail
 * screen when a row is tapped. Each trigger first sets loadType and then asks the presenter to
 * load. The presenter reads that mode back through getLoadType to decide whether to restart at
 * page one. Results arrive through showVideoList, showEmpty or showError, which switch the
 * multi-state view, set the footer and stop the refresh indicator.
 */
package com.zaldadex.jiafutong.view.college.activity.schoolVideo

import androidx.recyclerview.widget.LinearLayoutManager
import com.aspsine.irecyclerview.OnLoadMoreListener
import com.aspsine.irecyclerview.OnRefreshListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.college.SchoolVideoInfoResponse
import com.zaldadex.jiafutong.utils.MultiStateUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.view.college.adapter.GetSchoolVideoListAdapter
import com.zaldadex.jiafutong.widgets.refresh.LoadMoreFooterView
import kotlinx.android.synthetic.main.school_video_activity_list.*

class GetSchoolVideoListActivity : BackBaseActivity(),
        OnLoadMoreListener,
        OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener,
        GetSchoolVideoContract.View {

    private var loadType = 1//加载方式：3 时保留页码并追加数据，其余从第一页重新加载
    private var adapter: GetSchoolVideoListAdapter? = null
    private var footerView: LoadMoreFooterView? = null
    private var bottomText: String? = null
    // Drops any rows still shown before switching to the empty state, so a refresh that returns
    // nothing leaves no stale items behind the empty view.
    override fun showEmpty() {
        if (adapter?.itemCount ?: 0 > 0)
            adapter?.setNewData(null)
        MultiStateUtils.toEmpty(mMSV)
    }

    override fun showVideoList(info: SchoolVideoInfoResponse.SchoolVideoInfo, isEnd: Boolean) {
        MultiStateUtils.toContent(mMSV)
        // When isEnd is true, load-more is turned off and the end footer is shown. Otherwise
        // load-more stays on and the footer is hidden.
        if (isEnd) {
            mRV.setLoadMoreEnabled(false)
            footerView?.setStatus(LoadMoreFooterView.Status.THE_END)
        } else {
            mRV.setLoadMoreEnabled(true)
            footerView?.setStatus(LoadMoreFooterView.Status.GONE)
        }
        // Modes 1 and 2 replace the whole list with this page, and an empty page falls back to the
        // empty state. Mode 3 appends the page below the rows already shown.
        if (loadType != 3) {
            adapter!!.setNewData(info.resultList)
            if (info.resultList.isEmpty()){
                MultiStateUtils.toEmpty(mMSV)
            }
        } else {
            adapter!!.addData(info.resultList)
        }
        mRV.setRefreshing(false)
    }

    override fun showError(msg: String?) {
        // loadType is left unchanged, so after a failed load-more it stays 3 until the next
        // refresh sets it to 2.
        showToast(msg)
        mRV.setRefreshing(false)
    }

    // Mode 3 makes the presenter keep its page index and this view append.
    override fun onLoadMore() {
        loadType = 3
        val presenter = getPresenter() as GetSchoolVideoPresenter?
        presenter?.loadVideos(true)
    }


    override fun onRefresh() {
        loadType = 2
        val presenter = getPresenter() as GetSchoolVideoPresenter?
        presenter?.loadVideos(true)
    }

    override fun getLoadType(): Int = loadType

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: android.view.View?, position: Int) {
        // The clicked position is reduced by 2 before the lookup, the same offset CollegeAdapter
        // uses for its nested lists. If the item is not a SchoolVideoItemInfo, the cast throws.
        val info = adapter?.getItem(position - 2) as SchoolVideoInfoResponse.SchoolVideoItemInfo
        val bundle = getBundle()
        bundle?.putSerializable(
                "COLLEGE_SCHOOL_VIDEO_DETAIL_INFO",
                info
        )
        NavigationManager.openSchoolVideoDetail(this, getBundle())
    }

    override fun createPresenter(): GetSchoolVideoPresenter? = GetSchoolVideoPresenter()

    override fun initData() {
        super.initData()
        setTitleText("教学视频")
        initRecyclerView()
        // loadType still holds its initial value of 1 here, so the first request starts from page
        // one.
        val presenter = getPresenter() as GetSchoolVideoPresenter?
        presenter?.loadVideos(true)
    }

    private fun initRecyclerView() {
        mRV.layoutManager = LinearLayoutManager(this)
        adapter = GetSchoolVideoListAdapter()
        mRV.iAdapter = adapter
        adapter?.onItemClickListener = this
    }


    override fun initListeners() {
        super.initListeners()
        // Cached so the show callbacks can set the footer status. While it is null, their safe
        // calls do nothing.
        footerView = mRV.loadMoreFooterView as LoadMoreFooterView?
        if (bottomText != null) {
            footerView?.setBottomTxt(bottomText)
        }
        mRV.setOnRefreshListener(this)
        mRV.setOnLoadMoreListener(this)
    }

    override fun getLayoutId(): Int = R.layout.school_video_activity_list

}

/*
 * Lists question types with pull-to-refresh and load-more on mRV. The activity keeps loadMode,
 * which QuestionPresenter reads in loadData to choose between page 1 and the next page. The
 * presenter answers through showQuestions, showEmpty or showError. The adapter made in
 * initRecyclerView must exist before a reply arrives, since showQuestions uses it with !!.
 * Clicking a row opens the question detail with that item.
 */
package com.zaldadex.jiafutong.view.college.activity.question

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.aspsine.irecyclerview.OnLoadMoreListener
import com.aspsine.irecyclerview.OnRefreshListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.college.QuestionTypeInfoResponse
import com.zaldadex.jiafutong.utils.MultiStateUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.view.college.adapter.CommonQuestionAdapter
import com.zaldadex.jiafutong.widgets.refresh.LoadMoreFooterView
import kotlinx.android.synthetic.main.college_activity_question.*

class QuestionActivity : BackBaseActivity(),OnLoadMoreListener,OnRefreshListener,BaseQuickAdapter.OnItemClickListener,QuestionContract.View{


    override fun createPresenter(): BasePresenter<*>? {
        return newPresenter()
    }

    fun newPresenter(): QuestionPresenter ?{
        return QuestionPresenter()
    }

    private var loadMoreFooter:LoadMoreFooterView ? = null
    private var bottomText:String? = null
    private var adapter: CommonQuestionAdapter? = null
    private var loadMode = 1// 1首次加载 2刷新 3 加载更多


    override fun getLoadMode(): Int {
        return loadMode
    }

    override fun showQuestions(questionType: QuestionTypeInfoResponse.QuestionTypeInfo,isEnd:Boolean) {
        MultiStateUtils.toContent(mMSV)
        // At the last page load-more is turned off and the footer shows the end; otherwise it
        // stays on with the footer hidden.
        if (isEnd){
            mRV.setLoadMoreEnabled(false)
            loadMoreFooter?.setStatus(LoadMoreFooterView.Status.THE_END)
        }else{
            mRV.setLoadMoreEnabled(true)
            loadMoreFooter?.setStatus(LoadMoreFooterView.Status.GONE)
        }

        // Replacing instead of appending keeps a refresh from duplicating rows already shown.
        if(loadMode!=3){ //刷新和第一次加载
            adapter!!.setNewData(questionType.resultList)
            if (questionType.resultList.isEmpty()){ //为空
                MultiStateUtils.toEmpty(mMSV) //空界面
            }
        }else{ //加载更多
            val list = questionType.resultList
            adapter!!.addData(list as Collection<QuestionTypeInfoResponse.QuestionTypeItemInfo>)
        }
        // Ends the refresh spinner after the rows are shown; showError does the same.
        mRV.setRefreshing(false)
    }

    override fun showError(message: String?) {
        showToast(message)
        mRV.setRefreshing(false)

    }

    override fun showEmpty() {
        // Old rows are cleared first so they don't remain under the empty state.
        if (adapter?.itemCount ?: 0 > 0) adapter?.setNewData(null)
        //设置空界面
        MultiStateUtils.toEmpty(mMSV)
    }

    /**
     * 点击跳到另一个界面
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The click position is 2 above the data index, so position 2 reads the first item.
        var name = adapter?.getItem(position-2) as QuestionTypeInfoResponse.QuestionTypeItemInfo
        // The shared bundle is reused, so each click overwrites the same key before navigating.
        getBundle()?.putSerializable("COLLEGE_QUESTION_DETAIL_ITEM_INFO",name)
        NavigationManager.openQuestionDetail(this,getBundle())

    }

    /**
     * 实现滚动刷新，停止之后自动触发加载更多
     */
    override fun onLoadMore() {
        // Set before loadData so the presenter keeps its advanced pageIndex instead of restarting
        // at 1.
        loadMode = 3
        (getPresenter() as QuestionPresenter?)?.loadData(true) //加载初始数据


    }

    override fun onRefresh() {
        // Mode 2 makes the presenter reset pageIndex to 1.
        loadMode = 2
        (getPresenter() as QuestionPresenter?)?.loadData(true)

    }

    override fun getLayoutId(): Int {

        return R.layout.college_activity_question
    }

    override fun initView() {
        super.initView()
        // The footer is cast so that showQuestions can set its status.
        loadMoreFooter = mRV.loadMoreFooterView as LoadMoreFooterView?
        if (bottomText != null)
            loadMoreFooter?.setBottomTxt(bottomText)
        mRV.setOnRefreshListener(this)
        mRV.setOnLoadMoreListener(this)
        (getPresenter() as QuestionPresenter?)?.loadData(true) //加载初始数据

    }

    override fun initData() {
        super.initData()
        setTitleText("常见问题")
        initRecyclerView()

    }
    /**
     * 初始化RV
     */
    private fun initRecyclerView() {

        mRV.setLayoutManager(LinearLayoutManager(this))
        adapter = CommonQuestionAdapter()
        mRV.setIAdapter(adapter)
        adapter?.setOnItemClickListener(this)
    }
}

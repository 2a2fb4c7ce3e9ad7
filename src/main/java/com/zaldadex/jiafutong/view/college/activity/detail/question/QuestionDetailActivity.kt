/*
 * Lists the questions of one question type in a vertical RecyclerView: initView reads the type
 * from the received bundle, titles the screen with its typeName and attaches the adapter, then
 * loadData asks the presenter for a refresh. loadMode and uid are this view's side of the
 * contract, and the presenter answers through showData, showEmpty or showError, which replace the
 * rows or show a toast.
 */
package com.zaldadex.jiafutong.view.college.activity.detail.question

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.model.data.college.QuestionInfoResponse
import com.zaldadex.jiafutong.model.data.college.QuestionTypeInfoResponse
import com.zaldadex.jiafutong.view.college.adapter.QuestionDetailAdapter

/** The questions of the type passed as COLLEGE_QUESTION_DETAIL_ITEM_INFO (first page). */
class QuestionDetailActivity : BackBaseActivity(), QuestionDetailContract.View {
    private val adapter = QuestionDetailAdapter()
    private var typeInfo: QuestionTypeInfoResponse.QuestionTypeItemInfo? = null

    /**
     * Fixed at 1, which is not 3, so every load starts again from page one.
     */
    override val loadMode: Int = 1
    /**
     * Null until initView has read the bundle, and stays null when the bundle holds no type.
     */
    override val uid: String?
        get() = typeInfo?.uid

    override fun createPresenter(): QuestionDetailPresenter? = QuestionDetailPresenter()

    override fun getLayoutId() = R.layout.nav_activity_list

    override fun initView() {
        // The cast to a nullable type lets a missing key yield null, but a value of another type
        // throws ClassCastException.
        typeInfo = getReceivedBundle()?.getSerializable("COLLEGE_QUESTION_DETAIL_ITEM_INFO") as QuestionTypeInfoResponse.QuestionTypeItemInfo?
        setTitleText(typeInfo?.typeName)
        val rv = findViewById<RecyclerView>(R.id.mRV)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
    }

    override fun loadData() {
        (getPresenter() as QuestionDetailPresenter?)?.loadData(true)
    }

    override fun showData(data: QuestionInfoResponse.QuestionInfo, isEnd: Boolean) {
        // Replaces the rows rather than appending, so each call shows only the page just received.
        adapter.setNewData(data.resultList)
    }

    override fun showEmpty() {
        // Passing null empties the list.
        adapter.setNewData(null)
    }

    override fun showError(msg: String?) {
        showToast(msg)
    }
}

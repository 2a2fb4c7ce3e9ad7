/*
 * Loads one page of questions for the view's question type and routes the reply back. loadData
 * sends pageSize, pageIndex and the view's uid. handleResponse compares totalPage with pageIndex
 * to advance the page and to tell the view whether the list has ended.
 */
package com.zaldadex.jiafutong.view.college.activity.detail.question

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.college.QuestionInfoResponse

class QuestionDetailPresenter:BasePresenter<QuestionDetailContract.View>(), QuestionDetailContract.Presenter {

    private var pageIndex = 1
    private var pageSize = 10

    /**
     * 加载初始数据
     * @param isRefresh 是否显示Refresh
     */
    override fun loadData(isRefresh: Boolean) {
        // Only load mode 3 keeps the current pageIndex; any other mode asks for page 1.
        if (getView()?.loadMode != 3) {
            pageIndex = 1
        }
        val params = getParams()
        params["pageSize"] = pageSize.toString()
        params["pageIndex"] = pageIndex.toString()
        params["questionTypeUid"] = getView()?.uid
        //添加到订阅列表
        request(getRepository().getQuestionInfo(getView()?.buildParams(params)!!), isRefresh)
    }


    /**
     * 返回加载回来的数据
     * @param baseResponse 加载的数据
     */
    override fun handleResponse(baseResponse: BaseResponse<*>) {
        when(baseResponse){
            is QuestionInfoResponse -> {
                val data = baseResponse.data
                if (data != null) {
                    if (data.code == "0000") {
                        val totalPageCount = baseResponse.data?.totalPage ?: 1
                        // Example: totalPage 3 on page 1 moves pageIndex to 2 and shows more
                        // pending, and the page-3 reply equals pageIndex and ends the list.
                        // totalPage 0 on page 1 reaches the empty branch.
                        if (totalPageCount > pageIndex) {
                            pageIndex++
                            getView()?.showData(data, false)
                        } else if (totalPageCount == pageIndex) {
                            getView()?.showData(data, true)
                        } else if (totalPageCount == 1) {
                            getView()?.showEmpty()

                        } else {//error
                            getView()?.showEmpty()
                        }
                    } else {
                        getView()?.showError(data.msg)
                    }
                }
            }
            else -> return
        }
    }


}

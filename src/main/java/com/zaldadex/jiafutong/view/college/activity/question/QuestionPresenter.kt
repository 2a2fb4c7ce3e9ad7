/*
 * Pages through question types. loadData asks for pageSize 10 rows at the current pageIndex,
 * resetting to page 1 unless the view's load mode is 3. handleResponse compares totalPage with
 * pageIndex to advance the page and to say whether the list has ended.
 */
package com.zaldadex.jiafutong.view.college.activity.question

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.college.QuestionTypeInfoResponse

class QuestionPresenter:BasePresenter<QuestionContract.View>(), QuestionContract.Presenter{


    private var pageIndex = 1
    private var pageSize = 10

    /**
     * 加载初始数据
     * @param isRefresh 是否显示Refresh
     */
    override fun loadData(isRefresh: Boolean) {
        // This check is how load-more continues from the page that the last reply advanced to.
        if (getView()?.getLoadMode() != 3) {
            pageIndex = 1
        }
        val params = getParams()
        params["pageSize"] = pageSize.toString()
        params["pageIndex"] = pageIndex.toString()
        //添加到订阅列表
        request(getRepository().getQuestionTypeInfo(getView()?.buildParams(params)!!), isRefresh)
        }


    /**
     * 返回加载回来的数据
     * @param baseResponse 加载的数据
     */
    override fun handleResponse(baseResponse: BaseResponse<*>) {
        when(baseResponse){
            is QuestionTypeInfoResponse -> {
                val data = baseResponse.data
                if (data != null) {
                    if (data.code == "0000") {
                        val totalPageCount = baseResponse.data?.totalPage ?: 1
                        // Example: totalPage 2 on page 1 moves pageIndex to 2 and keeps load-more
                        // on, and the page-2 reply matches and ends the list. A missing totalPage
                        // counts as 1, and a code other than "0000" shows msg.
                        if (totalPageCount > pageIndex) {
                            pageIndex++
                            getView()?.showQuestions(data, false)
                            } else if (totalPageCount == pageIndex) {
                            getView()?.showQuestions(data, true)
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

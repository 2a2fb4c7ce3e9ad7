/*
 * Callback that reports which child of a college item was tapped: a school video, a classroom or a
 * question.
 */
package com.zaldadex.jiafutong.listener

import com.zaldadex.jiafutong.model.data.college.HomePageInfoResponse

//item子单元间点击
interface OnCollegeChildItemClickListener {
    fun onSchoolVideoClick(item : HomePageInfoResponse.GetSchoolVideoItem)
    fun onClassRoomClick(item : HomePageInfoResponse.ClassRoomItem)
    fun onQuestionClick(item: HomePageInfoResponse.QuestionInfoItem)
}

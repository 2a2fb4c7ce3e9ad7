package com.zaldadex.jiafutong.model.data.college

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One section of the college list: type 1 class rooms, 2 school videos, 3 questions.
 */
class CollegeMultiItemEntity : MultiItemEntity {
    var itemTpe: Int = 0
    var classRoomList: List<HomePageInfoResponse.ClassRoomItem>? = null
    var getSchoolVideoList: List<HomePageInfoResponse.GetSchoolVideoItem>? = null
    var questionList: List<HomePageInfoResponse.QuestionInfoItem>? = null

    override fun getItemType(): Int = itemTpe
}

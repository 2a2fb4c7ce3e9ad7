/*
 * Namespace only: the three item types that CollegeMultiItemEntity lists, one per section.
 */
package com.zaldadex.jiafutong.model.data.college

class HomePageInfoResponse {
    data class ClassRoomItem(
        val resourceTitle: String?
    )

    data class GetSchoolVideoItem(
        val typeName: String?
    )

    data class QuestionInfoItem(
        val typeName: String?
    )
}

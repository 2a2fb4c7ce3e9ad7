/*
 * Namespace only: one class room item with title and date text.
 */
package com.zaldadex.jiafutong.model.data.college

class ClassRoomInfoResponse {
    data class ClassRoomItemInfo(
        val resourceTitle: String?,
        val createDate: String?
    )
}

/*
 * Namespace only: a menu entry with an image and a name, both nullable.
 */
package com.zaldadex.jiafutong.model.data.home

class AppMenuInfoResponse {
    data class MenuInfo(
        val menuImg: String?,
        val name: String?
    )
}

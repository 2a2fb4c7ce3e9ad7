/*
 * Namespace only: a shopping line with its name, counts and amounts as text; productListURL is its
 * one non-null field.
 */
package com.zaldadex.jiafutong.model.data.home

class ShoppingResponse {
    data class ShoppingItemInfo(
        val productName: String?,
        val buyMinCnt: String?,
        val productDesc: String?,
        val unitAmt: String?,
        val buyCnt: String?,
        val totalAmt: String?,
        val productListURL: String
    )
}

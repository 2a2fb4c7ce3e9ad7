/*
 * Holds three nullable read-only strings, and actualCnt is kept as text.
 */
package com.zaldadex.jiafutong.model.data.order

data class OrderDetail(val cartOrderCode: String?, val productCode: String?, val actualCnt: String?)

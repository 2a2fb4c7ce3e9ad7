/*
 * Models the reply to a payment result query as a BaseResponse typed to a nested record with the
 * same twelve nullable fields as ScanCodePayInfo, listed in another order.
 */
package com.zaldadex.jiafutong.model.data.payment.scanning

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class ScanCodePayResultQuery : BaseResponse<ScanCodePayResultQuery.ScanCodePayResultQueryInfo>() {
    /**
     * Unlike ScanCodePayInfo, this record is not Serializable. Its constructor order differs, so
     * positional arguments cannot be copied between the two. qrCodeUrl alone is a var.
     */
    data class ScanCodePayResultQueryInfo(val code : String?,
                                          val msg : String?,
                                          val needSignUp : Boolean?,
                                          val tranStatus : String?,
                                          val amount : String?,
                                          val merchantName : String?,
                                          val cardNo : String?,
                                          val bankName : String?,
                                          val tradeNum : String?,
                                          val contentHtml : String?,
                                          val paymentCode : String?,
                                          var qrCodeUrl : String?
    )
}

/*
 * Models the reply to a scan-code payment as a BaseResponse typed to a nested record of payment
 * fields. Every field is nullable, so readers must allow for any value being absent.
 */
package com.zaldadex.jiafutong.model.data.payment.scanning

import com.zaldadex.jiafutong.model.data.base.BaseResponse

import java.io.Serializable

class ScanCodePayResponse : BaseResponse<ScanCodePayResponse.ScanCodePayInfo>(){
    /**
     * Implements Serializable so the record can go through Java serialization. qrCodeUrl is the
     * only var, so it alone can be reassigned after construction.
     */
    data class ScanCodePayInfo(val code : String?,
                               val msg : String?,
                               val contentHtml : String?,
                               val needSignUp : Boolean?,
                               val tradeNum : String?,
                               val paymentCode : String?,
                               val merchantName : String?,
                               val amount : String?,
                               val tranStatus : String?,
                               var qrCodeUrl : String?,
                               val cardNo : String?,
                               val bankName : String?
    ) : Serializable
}

/*
 * Carries a merchant's application details as the payload of a BaseResponse: identity card dates
 * and photos, bank card images, business name and category, region codes, address and premises
 * photos.
 */
package com.zaldadex.jiafutong.model.data.report.individualMerchants

import com.zaldadex.jiafutong.model.data.base.BaseResponse
import java.io.Serializable

class CompanyInfoBankbusiAccessInfo : BaseResponse<CompanyInfoBankbusiAccessInfo.CompanyInfoBankbusiAccessItem>(){
    data class CompanyInfoBankbusiAccessItem
    /**
     * Every field is a nullable var, so any may be missing from a reply. Serializable lets the
     * whole record be written with Java serialization.
     */
    constructor(
        var certStime: String?,    //起始日期
        var certEtime: String?,    //截止日期
        var certFace: String?,    //身份证正面
        var certBack: String?,    //身份证反面
        var certBody: String?,    //手持身份证
        var bankImg: String?,    //银行卡正面
        var bankImgBack: String?,    //银行卡反面
        var busiName: String?,    //商户名称
        var busiMccCode: String?,//商户经营范围
        var province: String?,    // 省地区码
        var city: String?,    // 市区码
        var area: String?,    // 区地区码
        var officeAddr: String?,//详细地址
        var busiPlacePho: String?,//经营场所照片
        var busiDoorPho: String?,//经营场所门头照
        var busiCashierPho: String?,//收银台照片
        var busiMccName: String?, //经营范围小类类名
        var businessAddress: String? //经营范围
):Serializable
}

/*
 * Models a response whose payload is one merchant onboarding record: identity-card validity dates
 * and photos, bank-card images, business name and category, region and address, and in-store
 * photos. The nested record class is the type argument given to BaseResponse.
 */
package com.zaldadex.jiafutong.model.data.user

import com.zaldadex.jiafutong.model.data.base.BaseResponse
import java.io.Serializable

class SmallAccessUserInfo : BaseResponse<SmallAccessUserInfo.SmallAccessUserInfoItem>() {
    /**
     * Every field is a nullable var, so absent values are held as null and can be reassigned
     * later. Implementing Serializable lets the record go through Java object serialization.
     */
    data class SmallAccessUserInfoItem(
        var certStime: String?, //身份证起始时间
        var certEtime: String?, //身份证结束时间
        var certFace: String?, //正面照
        var certBack: String?, //反面照
        var certBody: String?, //手持照片
        var bankImg: String?, //银行卡正面
        var bankImgBack: String?, // 银行卡反面
        var busiName: String?, //商户名称
        var busiMccCode: String?, //商户经营类别
        var province: String?, //省名称
        var city: String?, //市名称
        var area: String?, //区名称
        var officeAddr: String?, //商户地址
        var busiPlacePho: String?, //店内面积照片1
        var busiDoorPho: String?, //门头照
        var busiCashierPho: String?,//收银台照片
        var busiMccName: String?, //商户经营类别名称
        var businessAddress: String?
    ) : Serializable
}

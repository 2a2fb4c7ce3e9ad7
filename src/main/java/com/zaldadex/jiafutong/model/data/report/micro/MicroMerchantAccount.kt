package com.zaldadex.jiafutong.model.data.report.micro

import org.litepal.crud.LitePalSupport

/**
 * Settlement data of a micro merchant kept on the device until it is sent.
 */
class MicroMerchantAccount : LitePalSupport() {
    @JvmField var settleName: String? = null
    @JvmField var accNum: String? = null
    @JvmField var phoneShow: String? = null
    @JvmField var cardPositivePhoto: String? = null
    @JvmField var cardNegativePhoto: String? = null
    @JvmField var cardHandHoldPhoto: String? = null
    @JvmField var frontOfBankCardPhoto: String? = null
    @JvmField var reverseBankCardPhoto: String? = null
    @JvmField var doorHeadPhoto: String? = null
    @JvmField var businessPremisesPhoto: String? = null

    fun setSettleName(settleName: String?) {
        this.settleName = settleName
    }

    fun setAccNum(accNum: String?) {
        this.accNum = accNum
    }

    fun setPhoneShow(phoneShow: String?) {
        this.phoneShow = phoneShow
    }

    fun setCardPositivePhoto(cardPositivePhoto: String?) {
        this.cardPositivePhoto = cardPositivePhoto
    }

    fun setCardNegativePhoto(cardNegativePhoto: String?) {
        this.cardNegativePhoto = cardNegativePhoto
    }

    fun setCardHandHoldPhoto(cardHandHoldPhoto: String?) {
        this.cardHandHoldPhoto = cardHandHoldPhoto
    }

    fun setFrontOfBankCardPhoto(frontOfBankCardPhoto: String?) {
        this.frontOfBankCardPhoto = frontOfBankCardPhoto
    }

    fun setReverseBankCardPhoto(reverseBankCardPhoto: String?) {
        this.reverseBankCardPhoto = reverseBankCardPhoto
    }

    fun setDoorHeadPhoto(doorHeadPhoto: String?) {
        this.doorHeadPhoto = doorHeadPhoto
    }

    fun setBusinessPremisesPhoto(businessPremisesPhoto: String?) {
        this.businessPremisesPhoto = businessPremisesPhoto
    }
}

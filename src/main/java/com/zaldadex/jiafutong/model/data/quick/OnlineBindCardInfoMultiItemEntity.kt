package com.zaldadex.jiafutong.model.data.quick

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row of a card picker: type 1 a card, type 2 the add-card footer.
 */
class OnlineBindCardInfoMultiItemEntity : MultiItemEntity {
    var itemTpe: Int = 0
    var accountNo: String? = null
    var amount: String? = null
    var bankName: String? = null
    var bankBackImg: String? = null
    var id: String? = null
    var smallDrawFee: String? = null
    var smallSingleLowest: String? = null
    var bigDrawFee: String? = null
    var bigSingleLowest: String? = null
    var type: String? = null

    override fun getItemType(): Int = itemTpe
}

package com.zaldadex.jiafutong.model.data.member

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row under a rights level: type 2 the cost list, type 3 the rule list.
 */
class MemberMyRightsInnerMultiItemEntity : MultiItemEntity {
    var itemTpe: Int = 0
    var rgtRuleLevelItem: List<Any>? = null
    var rgt11CostListItem: List<Any>? = null

    override fun getItemType(): Int = itemTpe
}

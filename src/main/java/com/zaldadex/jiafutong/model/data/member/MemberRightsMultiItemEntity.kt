/*
 * Rights row for a multi-type list that is Serializable; both lists start empty and are non-null,
 * so readers need no null check.
 */
package com.zaldadex.jiafutong.model.data.member

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class MemberRightsMultiItemEntity : MultiItemEntity, Serializable {
    var itemTpe: Int = 0
    var rgtRuleLevelList: List<Any> = ArrayList()
    var rgtRuleCostList: List<Any> = ArrayList()

    override fun getItemType(): Int = itemTpe
}

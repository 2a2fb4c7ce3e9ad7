/*
 * Registers one row layout per item type and binds no data itself; convert only wires each row's
 * more button, so taps reach the list's child-click listener.
 */
package com.zaldadex.jiafutong.view.member.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.member.MemberMyRightsInnerMultiItemEntity

/**
 * Rows under a rights level: type 2 the cost list (更多权益), type 3 the rule list (更多规则).
 */
class MyRightsAdapter(innerItems: List<MemberMyRightsInnerMultiItemEntity>) :
    BaseMultiItemQuickAdapter<MemberMyRightsInnerMultiItemEntity, BaseViewHolder>(innerItems) {

    init {
        addItemType(2, R.layout.member_layout_rv_item_my_rights_2)
        addItemType(3, R.layout.member_layout_rv_item_my_rights_3)
    }

    override fun convert(helper: BaseViewHolder, item: MemberMyRightsInnerMultiItemEntity) {
        // Type 2 rows expose mMoreRights and type 3 rows mMoreRule; any other type gets no
        // listener.
        when (item.itemTpe) {
            2 -> helper.addOnClickListener(R.id.mMoreRights)
            3 -> helper.addOnClickListener(R.id.mMoreRule)
        }
    }
}

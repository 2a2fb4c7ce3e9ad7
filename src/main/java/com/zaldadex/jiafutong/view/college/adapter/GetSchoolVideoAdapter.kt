/*
 * Binds school video entries inside CollegeAdapter's type 2 section. It shows typeName and
 * registers mSchoolVideoLL so taps reach CollegeAdapter as school video clicks.
 */
package com.zaldadex.jiafutong.view.college.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.college.HomePageInfoResponse

class GetSchoolVideoAdapter :
        BaseQuickAdapter<HomePageInfoResponse.GetSchoolVideoItem, BaseViewHolder>(R.layout.college_layout_rv_item_quest_1) {
    override fun convert(helper: BaseViewHolder?, item: HomePageInfoResponse.GetSchoolVideoItem) {
        if (helper != null) {
            helper.setText(R.id.mName, item.typeName)
            helper.addOnClickListener(R.id.mSchoolVideoLL)
        }
    }
}

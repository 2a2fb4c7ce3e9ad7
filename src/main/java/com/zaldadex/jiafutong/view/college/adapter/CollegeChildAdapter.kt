/*
 * Binds class room entries inside CollegeAdapter's type 1 section. It shows the title and
 * registers mCollegeLL so taps reach CollegeAdapter as class room clicks.
 */
package com.zaldadex.jiafutong.view.college.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.college.HomePageInfoResponse

class CollegeChildAdapter :
        BaseQuickAdapter<HomePageInfoResponse.ClassRoomItem, BaseViewHolder>(R.layout.college_layout_rv_item_college_3) {
    override fun convert(helper: BaseViewHolder?, item: HomePageInfoResponse.ClassRoomItem) {
        if (helper != null) {
            helper.setText(R.id.mName, item.resourceTitle)
            helper.addOnClickListener(R.id.mCollegeLL)
        }
    }
}

package com.zaldadex.jiafutong.view.mine.activity.area

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.zaldadex.jiafutong.R

/** One choice of a picker (area, bank or branch, industry, OEM); the lists ship in assets/pickers.json. */
data class PickItem(
    val code: String? = null,
    val name: String? = null,
    val city: String? = null,
    val mccType: String? = null,
    val customCode: String? = null,
    val children: List<PickItem>? = null
)

class Picks(val areas: List<PickItem>, val banks: List<PickItem>, val industries: List<PickItem>)

fun loadPicks(context: Context): Picks =
    context.assets.open("pickers.json").reader().use { Gson().fromJson(it, Picks::class.java) }

/** A list of names; a tap is handled by the screen's OnItemClickListener. */
class PickAdapter : BaseQuickAdapter<PickItem, BaseViewHolder>(R.layout.nav_item_picker) {
    override fun convert(helper: BaseViewHolder, item: PickItem) {
        helper.setText(R.id.mName, item.name)
    }
}

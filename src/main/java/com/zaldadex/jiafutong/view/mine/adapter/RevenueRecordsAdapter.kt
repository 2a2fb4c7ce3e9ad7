/*
 * Shows each revenue record as a title above a row of tappable tags, building a new TagAdapter
 * over the record's strings on every bind. All tag taps go to one adapter-level
 * OnTagViewClickListener, which the hosting screen registers through setOnTagViewClickListener;
 * taps before then do nothing.
 */
package com.zaldadex.jiafutong.view.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.listener.OnTagViewClickListener
import com.zaldadex.jiafutong.model.data.mine.RevenueRecordsResponse
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class RevenueRecordsAdapter : BaseQuickAdapter<RevenueRecordsResponse.RevenueRecordsInfo, BaseViewHolder>(R.layout.mine_layout_rv_item_revenue_records) {

    /**
     * This field is read at tap time inside the click lambda, so a listener set after rows are
     * bound still receives taps.
     */
    private var onTagViewClickListener: OnTagViewClickListener? = null

    override fun convert(holder: BaseViewHolder?, item: RevenueRecordsResponse.RevenueRecordsInfo?) {
        holder!!.setText(R.id.mTitle, item!!.title)
        val flowLayout = holder.getView<TagFlowLayout>(R.id.mTagFlowLayout)
        // A fresh adapter per bind keeps a recycled row from showing the previous record's tags.
        val tagAdapter = object : TagAdapter<String>(item.data) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {
                val tv = LayoutInflater.from(parent.context).inflate(R.layout.mine_layout_flowlayout_item, flowLayout, false) as TextView
                tv.text = t
                return tv
            }
        }
        flowLayout.setOnTagClickListener { view, position, _ ->
            onTagViewClickListener?.onTagClick(view, position)
            true
        }
        flowLayout.adapter = tagAdapter
        // Selection from item.isChecked is applied after the adapter is attached, and
        // notifyDataChanged then redraws the tags with it.
        tagAdapter.setSelectedList(item.isChecked)
        tagAdapter.notifyDataChanged()
    }

    fun setOnTagViewClickListener(listener: OnTagViewClickListener){
        onTagViewClickListener = listener
    }
}

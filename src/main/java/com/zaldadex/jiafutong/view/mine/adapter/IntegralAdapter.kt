/*
 * Binds one month group of points records. The month goes into mTvMonth. The row's nested
 * IRecyclerView gets a vertical LinearLayoutManager and an IntegralItemAdapter holding that
 * month's data list.
 */
package com.zaldadex.jiafutong.view.mine.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import com.aspsine.irecyclerview.IRecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.mine.IntegralResponse

/**
 *  @describe 福分
 */
class IntegralAdapter : BaseQuickAdapter<IntegralResponse.IntegralInfo, BaseViewHolder>(R.layout.mine_layout_rv_item_integral) {

    @SuppressLint("WrongConstant")
    override fun convert(holder: BaseViewHolder?, info: IntegralResponse.IntegralInfo?) {
        if (holder != null && info != null) {
            holder.setText(R.id.mTvMonth, info.month)
        }
        // 福分记录
        val recyclerView = holder?.getView<IRecyclerView>(R.id.mRV)
        // 使用线性布局管理器
        val layoutManager = LinearLayoutManager(mContext)
        // The nested list is set up outside the null check above. Each bind creates a new layout
        // manager and a new IntegralItemAdapter, so nothing is reused between rows.
        recyclerView!!.layoutManager = layoutManager
        // 竖直方向
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // 创建 Adapter
        val adapter = IntegralItemAdapter()
        // 设置数据对象
        adapter.setNewData(info!!.data)
        // 显示数据
        recyclerView.iAdapter = adapter
    }
}

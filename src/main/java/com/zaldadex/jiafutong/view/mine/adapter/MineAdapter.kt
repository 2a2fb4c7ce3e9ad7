/*
 * Builds the mine page as a multi-type list with three view types registered in init: 1 is the
 * order header, 2 is a four-column grid of business menu items, and 3 is a bottom row such as
 * logout. Taps on the header and bottom row are registered as child clicks for the hosting screen.
 * Grid taps go to the listener passed in through setOnLocalChildItemClickListener.
 */
package com.zaldadex.jiafutong.view.mine.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.common.BusOrderMenuListResponse
import com.zaldadex.jiafutong.model.data.mine.mine.MineMultiItemEntity
import com.zaldadex.jiafutong.view.mine.listener.OnDynamicOderItemClickListener

/***
 * 业务功能区
 */
class MineAdapter(data: List<MineMultiItemEntity>?) : BaseMultiItemQuickAdapter<MineMultiItemEntity, BaseViewHolder>(data) {

    /**
     * Null until setOnLocalChildItemClickListener runs; grid taps before that are dropped by the
     * safe call.
     */
    private var clickListener: OnDynamicOderItemClickListener? = null

    init {
        // 为BaseMultiItemQuickAdapter对象添加item多类型布局
        addItemType(1, R.layout.mine_layout_mine_multi_item_1)
        addItemType(2, R.layout.mine_layout_mine_multi_item_2)
        addItemType(3, R.layout.mine_layout_mine_multi_item_3)
    }

    /**
     * 绑定数据
     * @param holder BaseViewHolder
     * @param item 传入数据
     */
    override fun convert(holder: BaseViewHolder?, item: MineMultiItemEntity?) {
        holder?.let {
            // Types come from the addItemType calls in init; any other type binds nothing.
            when (it.itemViewType) {
                1 -> {
                    //全部订单点击事件
                    it.addOnClickListener(R.id.mOrderLl)
                }
                //业务功能区
                2 -> {
                    // Every bind of a type-2 row creates a new GridLayoutManager and a new
                    // MineMultiItem1Adapter for the nested list.
                    val recyclerViewSelfSupportOrder = it.getView<RecyclerView>(R.id.mMultiItem1RV)
                    //多列横排
                    recyclerViewSelfSupportOrder.layoutManager = GridLayoutManager(mContext, 4)
                    val adapter = MineMultiItem1Adapter()
                    recyclerViewSelfSupportOrder.adapter = adapter
                    adapter.setNewData(item?.pageBusOrderListInfo)
                    adapter.setOnItemClickListener { _, _, position ->
                        val orderItem = item?.pageBusOrderListInfo!![position] as BusOrderMenuListResponse.PageBusOrderItemInfo
                        clickListener?.onOrderItemClick(orderItem)
                    }
                }
                //退出
                3 -> {
                    val bottomInfo = item?.bottomInfo
                    it.setText(R.id.mTvTitle, bottomInfo?.name)
                    val tvTopBg = it.getView<TextView>(R.id.mTvTopBg)
                    // A hidden mTvTopBg uses GONE, so it takes no space in the row.
                    if (item!!.bottomInfo!!.isTopBgVisible) {
                        tvTopBg.visibility = View.VISIBLE
                    } else {
                        tvTopBg.visibility = View.GONE
                    }
                    it.setVisible(R.id.mTvLineBg, item.bottomInfo?.isLineVisible!!)
                    //退出点击监听
                    it.addOnClickListener(R.id.mBottomLL)
                }
                else -> {}
            }
        }
    }

    // 传入监听器
    fun setOnLocalChildItemClickListener(listener: OnDynamicOderItemClickListener) {
        this.clickListener = listener
    }
}

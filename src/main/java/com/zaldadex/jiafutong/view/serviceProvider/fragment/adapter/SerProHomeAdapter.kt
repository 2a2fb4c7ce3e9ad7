/*
 * Binds a multi-type home list with two row types. Type 1 rows show an image banner built from the
 * item's dynamicBannerInfo, and type 2 rows build a tab bar of time filters. convert picks the
 * binding by view type. Any listener registered through setOnDynamicBannerListener receives the
 * XBanner on every type 1 bind, so it must be set before rows bind.
 */
package com.zaldadex.jiafutong.view.serviceProvider.fragment.adapter

import android.view.View

import com.androidkun.xtablayout.XTabLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.home.home.HomeMultiItemEntity
import com.zaldadex.jiafutong.utils.FrescoUtils
import com.zaldadex.jiafutong.view.home.listener.OnDynamicBannerListener
import com.stx.xhb.xbanner.XBanner

class SerProHomeAdapter(list: List<HomeMultiItemEntity>?) :
    BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder>(list), BaseQuickAdapter.OnItemClickListener {


    private var dynamicBannerListener: OnDynamicBannerListener? = null
    /**
     * Five filter labels; index 0 is the one left selected after each bind.
     */
    private val filterTitles = arrayOf("全部", "今日", "昨日", "本月", "上月")

    init {
        // An item's type must be 1 or 2 to get a layout here; the else branch in convert binds
        // nothing.
        addItemType(1, R.layout.aggregate_layout_aggregate_multi_item_2)
        addItemType(2, R.layout.aggregate_layout_aggregata_multi_item_4)
    }

    override fun convert(viewHolder: BaseViewHolder?, multiItemEntity: HomeMultiItemEntity?) {
        when (viewHolder?.itemViewType) {
            1 -> {
                //动态banner
                val bannerImages = viewHolder.getView<XBanner>(R.id.anim_banner)
                val bannerData = multiItemEntity?.dynamicBannerInfo
                // The listener is called before the data check, so it gets the banner even when
                // there are no entries.
                if(dynamicBannerListener != null){
                    dynamicBannerListener!!.onBannerLoaded(bannerImages)
                }
                // The banner is configured only when there is at least one entry.
                if (bannerData?.isNotEmpty()!!) {
                    bannerImages!!.setBannerData(R.layout.home_layout_banner_item_3, bannerData)
                    bannerImages.loadImage { _, _, view, position ->
                        val imageUrl = bannerData[position].xBannerUrl.img ?: ""
                        val img = view.findViewById<SimpleDraweeView>(R.id.fresco_image_view)
                        FrescoUtils.loadImage(imageUrl, img)
                    }
                    bannerImages.setOnItemClickListener { _, _, _, i ->
                        bannerData[i].xBannerUrl.target
                    }
                }
            }
            2 ->{
                //时间筛选
                val filterXTablayout =  viewHolder.getView<XTabLayout>(R.id.filter_tablayout)
                // Rows are recycled and rebound, so the old tabs are cleared first; otherwise
                // every bind would append five more.
                filterXTablayout.removeAllTabs()
                for (i in filterTitles.indices){
                    filterXTablayout.addTab(filterXTablayout.newTab().setText(filterTitles[i]))
                }
                // The last tab and then the first are selected in turn, which leaves tab 0
                // selected after a change of selection.
                var defaultFilterTab = filterXTablayout.getTabAt(4)
                defaultFilterTab?.select()
                defaultFilterTab = filterXTablayout.getTabAt(0)
                defaultFilterTab?.select()
            }
            else -> {}
        }
    }


    fun setOnDynamicBannerListener(listener: OnDynamicBannerListener){
        dynamicBannerListener = listener
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }
}

/*
 * A two-type RecyclerView adapter for the online application card screen. Rows of type 1 show an
 * image banner carousel, and rows of type 2 show a fixed header, a tappable row and a two-column
 * grid of items. Clicks from the banner, the header row and the grid are not handled here. They
 * are passed to listener objects set through the three setters. The click listeners are read only
 * when a tap happens, so they can be set at any time. The banner listener is called while a row
 * binds, so it must be set before binding to receive the banner.
 */
package com.zaldadex.jiafutong.view.home.adapter.onlineApliCardAdapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse
import com.zaldadex.jiafutong.model.data.home.onlineAppliCard.onlineApplicationCardMultiItemEntity
import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse
import com.zaldadex.jiafutong.utils.FrescoUtils
import com.zaldadex.jiafutong.view.home.listener.OnClickGoTOBestListener
import com.zaldadex.jiafutong.view.home.listener.OnDynamicBannerListener
import com.zaldadex.jiafutong.view.home.listener.OnSpreatItemListener
import com.stx.xhb.xbanner.XBanner

class OnlineApplicationCardAdapter(list: List<onlineApplicationCardMultiItemEntity>?) :
    BaseMultiItemQuickAdapter<onlineApplicationCardMultiItemEntity, BaseViewHolder>(list),
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Given the banner view each time a type 1 row binds; while null, nothing is told.
     */
    private var dynamicBannerListener: OnDynamicBannerListener? = null


    /**
     * Gets banner taps and header-row taps as a string: the banner's param, or an empty string.
     */
    private var clickGoToBestListener: OnClickGoTOBestListener? = null
    /**
     * Gets the item tapped in a type 2 row's nested grid.
     */
    private var spreatItemListener: OnSpreatItemListener? = null

    private val stringList = ArrayList<String>()

    /**
     * An entity's item type of 1 or 2 picks one of these layouts, and convert looks up views by id
     * inside the chosen layout.
     */
    init {

        addItemType(1, R.layout.home_online_applic_card_item_1)
        addItemType(2, R.layout.home_online_applic_card_item_2)
    }


    override fun convert(helper: BaseViewHolder?, item: onlineApplicationCardMultiItemEntity?) {
        if (helper != null) {
            // Branches on the view type of the row that is binding, which
            // BaseMultiItemQuickAdapter takes from the entity's item type.
            when (helper.itemViewType) {
                1 -> {


                    val mXBanner = helper.getView<XBanner>(R.id.mXBanner)

                    val bannerInfoUrlList = item?.dynamicBannerInfo

                    // Called before the emptiness check, so the listener gets the banner even when
                    // there are no banner entries.
                    dynamicBannerListener?.onBannerLoaded(mXBanner)

                    if (bannerInfoUrlList?.isNotEmpty()!!) {

                        mXBanner!!.run {
                            // The same list drives both image loading and click handling, so a
                            // position from the banner indexes straight back into
                            // bannerInfoUrlList.
                            setBannerData(R.layout.home_layout_banner_item_3, bannerInfoUrlList)
                            loadImage { banner, model, view, position ->

                                val mIV = view.findViewById<SimpleDraweeView>(R.id.mIV)
                                // A null image URL becomes an empty string before it reaches
                                // FrescoUtils.
                                FrescoUtils.loadImage(bannerInfoUrlList[position].xBannerUrl.img ?: "", mIV)
                            }
                            setOnItemClickListener(object : XBanner.OnItemClickListener {
                                override fun onItemClick(
                                    banner: XBanner?,
                                    model: Any?,
                                    view: View?,
                                    position: Int
                                ) {
                                    val params = bannerInfoUrlList[position].xBannerUrl.param
                                    val target = bannerInfoUrlList[position].xBannerUrl.target
                                    // Only target "4" forwards its param. For example, target "4"
                                    // with param "12" calls onGoToBestClick("12"), while target
                                    // "1" calls onGoToBestClick("").
                                    when (target) {
                                        "4" -> {

                                            clickGoToBestListener?.onGoToBestClick(params)

                                        }
                                        else -> {
                                            clickGoToBestListener?.onGoToBestClick("")
                                        }
                                    }
                                }
                            })
                        }
                    }
                }
                2 -> {

                    val mTV = helper.getView<TextView>(R.id.tv)
                    // The header text is fixed and does not come from the item.
                    mTV.text = "精品推荐"

                    val mllShopDescripsion = helper.getView<LinearLayout>(R.id.mll)
                    mllShopDescripsion.setOnClickListener {
                        clickGoToBestListener?.onGoToBestClick("")
                    }

                    // Each bind builds a new grid adapter and replaces the grid's previous one.
                    // This means a recycled row never keeps the last item's data or click handler.
                    val mRV3 = helper.getView<RecyclerView>(R.id.mRV3)
                    mRV3.layoutManager = GridLayoutManager(mContext, 2)
                    val adapter = OnlineApliMultiItemAdapter3()
                    mRV3.adapter = adapter
                    adapter.setNewData(item?.bestMenuItemInfoList)
                    adapter.notifyDataSetChanged()
                    adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
                            // The cast requires every entry of bestMenuItemInfoList to be a
                            // SonMenuItemInfo.
                            val bestMenuItemInfo = adapter.data[pos] as PageBusShopListResponse.SonMenuItemInfo

                            spreatItemListener?.onSpreadItemClick(bestMenuItemInfo)
                        }

                    })
                }

            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, pos: Int) {
        val menuInfo = adapter!!.data[pos] as HomePageAppMenuInfoResponse.HomePageMenuInfo
    }

    /**
     * Replaces any earlier listener; the new one is used from the next type 1 bind.
     */
    fun setOnDynamicBannerListener(listener: OnDynamicBannerListener) {
        this.dynamicBannerListener = listener

    }

    fun setOnClickGoTOBestListener(listener: OnClickGoTOBestListener) {
        this.clickGoToBestListener = listener
    }

    fun setOnSpreatItemListener(listener: OnSpreatItemListener) {
        this.spreatItemListener = listener
    }


}

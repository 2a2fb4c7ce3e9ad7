/*
 * Builds the home page as a list of mixed rows, where each entry's item type picks one of three
 * layouts. Type 1 is a four-column menu grid, type 2 pairs an XBanner carousel with a scrolling
 * MarqueeView of notices, and type 3 is a two-column grid of sub-menu items. Taps in these views
 * become calls on listener objects that the host supplies through the setters. Most listeners are
 * read only when a tap happens. The banner and notice listeners, though, are also called while a
 * type 2 row binds, so the host must set them before data reaches the adapter.
 */
package com.zaldadex.jiafutong.view.home.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse
import com.zaldadex.jiafutong.model.data.home.home.HomeMultiItemEntity
import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse
import com.zaldadex.jiafutong.utils.FrescoUtils
import com.zaldadex.jiafutong.view.home.listener.OnAuthStatusListener
import com.zaldadex.jiafutong.view.home.listener.OnDynamicBannerListener
import com.zaldadex.jiafutong.view.home.listener.OnDynamicMenuItemClickClickListener
import com.zaldadex.jiafutong.view.home.listener.OnDynamicNoticeListener
import com.zaldadex.jiafutong.view.home.listener.OnSpreatItemListener
import com.stx.xhb.xbanner.XBanner
import com.sunfusheng.marqueeview.MarqueeView

class Home3Adapter(list: List<HomeMultiItemEntity>?) : BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder>(list),
    BaseQuickAdapter.OnItemClickListener {
    /**
     * Only item types 1, 2 and 3 are registered, and convert binds nothing for any other value.
     */
    init {
        addItemType(1, R.layout.home_layout_home_multi_item_1)
        addItemType(2, R.layout.home_layout_home_multi_item_2)
        addItemType(3, R.layout.home_layout_home_multi_item_3)
    }

    /**
     * Each listener stays null until its setter runs, and every use goes through a safe call, so
     * an event with no listener set is simply dropped.
     */
    private var menuItemClickListener: OnDynamicMenuItemClickClickListener? = null
    private var bannerListener: OnDynamicBannerListener? = null
    private var noticeListener: OnDynamicNoticeListener? = null
    private var authStatusListener: OnAuthStatusListener? = null
    private var spreatItemListener: OnSpreatItemListener? = null

    /**
     * Holds the notice titles and is shared across binds. It is cleared and refilled on each type
     * 2 bind, so the marquee shows only the current notices.
     */
    private val noticeTexts = ArrayList<String>()

    override fun convert(mHelper: BaseViewHolder?, mItem: HomeMultiItemEntity?) {
        mHelper?.let {
            when (mHelper.itemViewType) {
                1 -> {
                    // Every bind creates a new four-column grid and a fresh HomeMultiItem1Adapter,
                    // then fills it with dynamicInfo. Taps on the grid are routed to this class's
                    // onItemClick.
                    val mRV = mHelper.getView<RecyclerView>(R.id.mMultiItem1RV)
                    mRV.layoutManager = GridLayoutManager(mContext, 4)
                    val mMultiItem1Adapter = HomeMultiItem1Adapter()
                    mRV.adapter = mMultiItem1Adapter
                    mMultiItem1Adapter.setNewData(mItem?.dynamicInfo)
                    mMultiItem1Adapter.setOnItemClickListener(this)
                }
                2 -> {
                    val mBanner = mHelper.getView<XBanner>(R.id.mBanner)
                    val mBannerDatas = mItem?.dynamicBannerInfo

                    // This runs before the banner data is checked, so the host receives the
                    // XBanner even when there are no banners to show.
                    bannerListener?.onBannerLoaded(mBanner)

                    mBannerDatas!!.let {
                        // With an empty banner list nothing is set on the XBanner, so it keeps the
                        // data and handlers from any earlier bind.
                        if (!it.isEmpty()) {
                            mBanner!!.setBannerData(R.layout.home_layout_banner_item_3, it)
                            // The image loader and the click handler both capture the list `it`,
                            // so position always indexes the same list the banner was given. Each
                            // page loads its img, with null treated as an empty string.
                            mBanner.loadImage { banner, model, view, position ->
                                val mIV = view.findViewById<SimpleDraweeView>(R.id.mIV)
                                FrescoUtils.loadImage(it[position].getXBannerUrl().img ?: "", mIV)
                            }

                            // Target "2" opens a native menu and "4" opens an external link titled
                            // "详情", while any other target not handled here does nothing.
                            mBanner.setOnItemClickListener { banner, model, view, position ->
                                when (it[position].getXBannerUrl().target) {
                                    "2" -> {
                                        // When param is exactly "8000", a HomePageMenuInfo is
                                        // built from only the banner's menuUid, with empty strings
                                        // and 0 for the remaining fields. Any other param goes to
                                        // onMenuTagClick as a tag with an empty name.
                                        if (it[position].getXBannerUrl().param == "8000") {
                                            val mHomePageAppMenuInfoResponse = HomePageAppMenuInfoResponse.HomePageMenuInfo(
                                                it[position].getXBannerUrl().menuUid,
                                                "", "", "", "", "", "", "", "", "", 0
                                            )
                                            menuItemClickListener?.onMenuInfoClick(mHomePageAppMenuInfoResponse)
                                        } else {
                                            menuItemClickListener?.onMenuTagClick(it[position].getXBannerUrl().param, "")
                                        }
                                    }
                                    "3" -> {//H5链接跳转
                                        menuItemClickListener?.onMenuUrlClick(it[position].getXBannerUrl().param)
                                    }
                                    "4" -> {//外部链接跳转
                                        menuItemClickListener?.onMenuLinkClick("详情", it[position].getXBannerUrl().param)
                                    }
                                }
                            }
                        }
                    }

                    val mMV = mHelper.getView<MarqueeView<Any>>(R.id.mNoticeMV)
                    val mNoticeList = mItem?.cltNoticeMagLists

                    // Like the banner hook, this runs before the notice list is checked.
                    noticeListener?.onNoticeViewReady(mMV)
                    if (mNoticeList!!.isNotEmpty()) {
                        // Each notice adds its ntsName in list order, with null becoming an empty
                        // string. With three notices the marquee gets three strings, and the
                        // position given to the click callback maps straight back to
                        // mNoticeList[position].
                        noticeTexts.clear()
                        for (i in 0..mNoticeList.size - 1) {
                            noticeTexts.add(mNoticeList[i].ntsName ?: "")
                        }
                        mMV?.startWithList(noticeTexts)
                        mMV?.setOnItemClickListener { position, textView ->
                            val mItem = mNoticeList.get(position)
                            noticeListener?.onNoticeItemClick(mItem)
                        }
                    }
                }
                3 -> {
                    val mRV3 = mHelper.getView<RecyclerView>(R.id.mRV3)
                    mRV3.layoutManager = GridLayoutManager(mContext, 2)
                    val mMultiItem3Adapter = HomeMultiItem3Adapter()
                    mRV3.adapter = mMultiItem3Adapter
                    mMultiItem3Adapter.setNewData(mItem?.sonMenuItemInfoList)
                    // A tapped sub-menu entry is cast to SonMenuItemInfo and forwarded to
                    // spreatItemListener.
                    mMultiItem3Adapter.setOnItemClickListener { adapter, view, position ->
                        val mItem = adapter.getItem(position) as PageBusShopListResponse.SonMenuItemInfo
                        spreatItemListener?.onSpreadItemClick(mItem)
                    }
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The tapped entry must be a HomePageMenuInfo, or the cast throws.
        val mItem = adapter!!.data[position] as HomePageAppMenuInfoResponse.HomePageMenuInfo
        // An entry with busFlag "0" goes whole to onMenuInfoClick. Otherwise clientType decides
        // the call, for example busFlag "1" with clientType "2" calls onMenuLinkClick(menuName,
        // buttonUrl).
        if (mItem.busFlag == "0") {//有独立商户
            menuItemClickListener?.onMenuInfoClick(mItem)
        } else {//无独立商户
            if (mItem.clientType == "0") {//原生界面
                menuItemClickListener?.onMenuTagClick(mItem.busCode, mItem.menuName)
            } else {//外部链接
                menuItemClickListener?.onMenuLinkClick(mItem.menuName, mItem.buttonUrl)
            }
        }
    }

    /**
     * Each setter replaces the previous listener of its kind, so only one is held at a time.
     */
    fun setOnDynamicMenuItemClickListener(listener: OnDynamicMenuItemClickClickListener) {
        this.menuItemClickListener = listener
    }

    fun setOnDynamicBannerListener(listener: OnDynamicBannerListener) {
        this.bannerListener = listener
    }

    fun setOnDynamicNoticeListener(listener: OnDynamicNoticeListener) {
        this.noticeListener = listener
    }

    fun setOnAuthStatusListener(listener: OnAuthStatusListener) {
        this.authStatusListener = listener
    }

    fun setOnSpreatItemListener(listener: OnSpreatItemListener) {
        this.spreatItemListener = listener
    }
}

/*
 * Binds a multi-type list of a four-column menu grid, an image banner and a block of amount
 * totals, choosing the layout by each entity's item type. Taps on grid cells and on banner pages
 * both end up as calls on one menu-click listener, so the owning screen sets that listener to
 * react to either. The banner listener is handed the banner view each time that row is bound.
 */
package com.zaldadex.jiafutong.view.payment.adapter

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
import com.zaldadex.jiafutong.utils.FrescoUtils
import com.zaldadex.jiafutong.view.home.adapter.HomeMultiItem1Adapter
import com.zaldadex.jiafutong.view.home.listener.OnAuthStatusListener
import com.zaldadex.jiafutong.view.home.listener.OnDynamicBannerListener
import com.zaldadex.jiafutong.view.home.listener.OnDynamicMenuItemClickClickListener
import com.zaldadex.jiafutong.view.home.listener.OnDynamicNoticeListener
import com.stx.xhb.xbanner.XBanner

class AggregateAdapter(list: List<HomeMultiItemEntity>?) :
    BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder>(list),
    BaseQuickAdapter.OnItemClickListener {

    /**
     * These numbers must match the item types the entities report, because convert switches on the
     * same values.
     */
    init {
        // 1 菜单宫格，2 Banner，3 金额统计
        addItemType(1, R.layout.home_layout_home_multi_item_1)
        addItemType(2, R.layout.aggregate_layout_aggregate_multi_item_2)
        addItemType(3, R.layout.aggregate_layout_aggregata_multi_item_3)
    }

    private val labelList = ArrayList<String>()
    /**
     * Every menu and banner tap calls this with ?., so while it is null taps are silently dropped.
     */
    private var menuItemClickListener: OnDynamicMenuItemClickClickListener? = null
    private var bannerListener: OnDynamicBannerListener? = null
    private var noticeListener: OnDynamicNoticeListener? = null
    private var authStatusListener: OnAuthStatusListener? = null

    /**
     * A null holder is skipped, and view types other than 1 to 3 bind nothing.
     */
    override fun convert(helper: BaseViewHolder?, item: HomeMultiItemEntity?) {
        if (helper != null) {
            when (helper.itemViewType) {
                1 -> {
                    val mMultiItemMenuRv = helper.getView<RecyclerView>(R.id.mMultiItem1RV)
                    // Each bind builds a new grid manager and nested adapter, and registers this
                    // adapter as its item-click listener so grid taps arrive in onItemClick.
                    mMultiItemMenuRv.layoutManager = GridLayoutManager(mContext, 4)
                    val multiItemAdapter = HomeMultiItem1Adapter()
                    mMultiItemMenuRv.adapter = multiItemAdapter
                    multiItemAdapter.setNewData(item?.dynamicInfo)
                    multiItemAdapter.setOnItemClickListener(this)
                    multiItemAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
                }
                2 -> {
                    val mMultiItemBanner = helper.getView<XBanner>(R.id.mSwiperBanner)
                    val dynamicBannerInfo = item?.dynamicBannerInfo
                    // Called before the emptiness check, so the listener gets the banner view even
                    // when there are no pages.
                    bannerListener?.onBannerLoaded(mMultiItemBanner)
                    // With a null or empty list the banner is left untouched, keeping whatever
                    // data and click handler a previous bind gave this holder.
                    if (dynamicBannerInfo != null && dynamicBannerInfo.isNotEmpty()) {
                        mMultiItemBanner!!.setBannerData(R.layout.home_layout_banner_item_3, dynamicBannerInfo)
                        mMultiItemBanner.loadImage(object : XBanner.XBannerAdapter{
                            override fun loadBanner(banner: XBanner?, model: Any?, view: View, position: Int) {
                                val iv_banner = view.findViewById<SimpleDraweeView>(R.id.iv_banner)
                                // The position indexes the same dynamicBannerInfo list passed to
                                // setBannerData, and a null img is replaced by an empty string.
                                FrescoUtils.loadImage(dynamicBannerInfo[position].xBannerUrl.img ?: "", iv_banner)
                            }
                        })

                        // Banner 点击事件
                        mMultiItemBanner.setOnItemClickListener { _, _, _, position ->
                            when(dynamicBannerInfo[position].xBannerUrl.target){
                                "2" -> {
                                    // Under target "2", a param of "8000" is treated as a menu
                                    // reference carried in menuUid, while any other param goes out
                                    // as a tag with an empty name. Target "3" sends param as a
                                    // URL, "4" as a link titled "详情", and any other target does
                                    // nothing.
                                    if (dynamicBannerInfo[position].xBannerUrl.param == "8000"){
                                        // Only menuUid is filled, with every other text field
                                        // empty and the last value 0, so the listener gets no
                                        // other menu details from a banner tap.
                                        val info = HomePageAppMenuInfoResponse.HomePageMenuInfo(
                                            dynamicBannerInfo[position].xBannerUrl.menuUid, "", "",
                                            "", "", "", "", "", "", "", 0
                                        )
                                        menuItemClickListener?.onMenuInfoClick(info)
                                    } else {
                                        menuItemClickListener?.onMenuTagClick(dynamicBannerInfo[position].xBannerUrl.param, "")
                                    }
                                }
                                "3" -> menuItemClickListener?.onMenuUrlClick(dynamicBannerInfo[position].xBannerUrl.param)
                                "4" -> menuItemClickListener?.onMenuLinkClick("详情", dynamicBannerInfo[position].xBannerUrl.param)
                            }
                        }
                    }
                }
                3 -> {
                    // When countAmountInfo is null every field gets null text, and each amount
                    // string is shown as given, without formatting.
                    helper.setText(R.id.mTotalAmount, item?.countAmountInfo?.totalAmount)
                    helper.setText(R.id.mDayAmount, item?.countAmountInfo?.todayAmount)
                    helper.setText(R.id.mYesterdayAmount, item?.countAmountInfo?.yesterdayAmount)
                    helper.setText(R.id.mMonthAmount, item?.countAmountInfo?.monthAmount)
                    helper.setText(R.id.mUpMonthAmount, item?.countAmountInfo?.lastMonthAmount)
                }
            }
        }
    }

    /**
     * Position indexes the tapped nested adapter's data, and each item is cast to
     * HomePageMenuInfo, so the grid data must hold only that type.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val items = adapter!!.data
        val info = items[position] as HomePageAppMenuInfoResponse.HomePageMenuInfo
        // busFlag "0" passes the whole record on. Otherwise clientType "0" gives a tag click with
        // busCode and menuName, and any other clientType opens buttonUrl as a link titled
        // menuName.
        if (info.busFlag == "0"){
            menuItemClickListener?.onMenuInfoClick(info)
        } else {
            if (info.clientType == "0"){
                menuItemClickListener?.onMenuTagClick(info.busCode, info.menuName)
            }else{
                menuItemClickListener?.onMenuLinkClick(info.menuName, info.buttonUrl)
            }
        }
    }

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
}

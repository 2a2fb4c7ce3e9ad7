/*
 * Shows an online-application screen for one business menu item: order statistics at the top, then
 * a list whose items are a banner item followed by a featured-entries item. The menu info passed
 * in the starting bundle picks the titles and confFlag, and loadData asks the presenter for order
 * statistics and the conf-flag query. A loaded banner mould appends the first list item and
 * triggers the featured-list request, whose result appends the second. Clicks from the adapter's
 * listeners open web, secondary-menu, spread or order screens through NavigationManager.
 */
package com.zaldadex.jiafutong.view.home.activity.more.onlineApplicationCard

import android.util.Log
import android.view.View
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.model.data.home.BannerInfoUrl
import com.zaldadex.jiafutong.model.data.home.BannerMouldResponse
import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse
import com.zaldadex.jiafutong.model.data.home.onlineAppliCard.onlineApplicationCardMultiItemEntity
import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse
import com.zaldadex.jiafutong.model.data.statistical.BusOrderStatisticsListResponse
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.view.home.adapter.onlineApliCardAdapter.OnlineApplicationCardAdapter
import com.zaldadex.jiafutong.view.home.listener.OnClickGoTOBestListener
import com.zaldadex.jiafutong.view.home.listener.OnDynamicBannerListener
import com.zaldadex.jiafutong.view.home.listener.OnSpreatItemListener
import com.zaldadex.jiafutong.widgets.CustomLinearLayoutManager
import com.stx.xhb.xbanner.XBanner
import kotlinx.android.synthetic.main.home_activity_online_application_card.*

class OnlineApplicationCardActivity : BackBaseActivity(), OnlineApplicationCardContract.View, OnClickGoTOBestListener, OnDynamicBannerListener, OnSpreatItemListener {
    private var menuInfo : HomePageAppMenuInfoResponse.HomePageMenuInfo? =null
    private var adapter : OnlineApplicationCardAdapter?=null
    // Set only when the adapter reports its banner through onBannerLoaded; until then the start
    // and stop calls in onStart and onStop do nothing.
    private var xBanner: XBanner? = null
    private var isBest="1"//是否返回精选
    private val bannerList = ArrayList<BannerInfoUrl>()
    private val itemList = ArrayList<onlineApplicationCardMultiItemEntity>()
    // The banner item and the featured item both hold this same list instance, so clearing or
    // refilling it changes both.
    private val bestList = ArrayList<PageBusShopListResponse.SonMenuItemInfo>()
    private val menuItemList = ArrayList<PageBusShopListResponse.SonMenuItemInfo>()
    private var busCode: String? =""
    // Chosen in initData from busCode ("4" or "2") and read back by the presenter through
    // getConfFlag, so initData has to run before loadConfFlag is called.
    private var confFlag=""
    override fun createPresenter(): OnlineApplicationCardPresenter? =OnlineApplicationCardPresenter()

    override fun getLayoutId(): Int = R.layout.home_activity_online_application_card


    override fun onStart() {
        super.onStart()
        startBanner()
    }

    override fun onStop() {
        super.onStop()
        stopBanner()
    }

    // 停止轮播
    private fun stopBanner() {
        xBanner?.stopAutoPlay()
    }

    //　开始轮播
    private fun startBanner() {
        // 开始轮播
        xBanner?.startAutoPlay()
    }
    override fun initData() {
        super.initData()

        val bundle = getReceivedBundle()
        // The bundle must carry the menu info under this key: the cast targets a non-null type, so
        // a missing bundle or entry throws here.
        menuInfo = bundle?.getSerializable("HOME_APP_MENU_INFO_ITEM") as HomePageAppMenuInfoResponse.HomePageMenuInfo
        Log.d("${menuInfo?.menuName} :","${menuInfo?.busCode.toString()}")
        busCode=menuInfo?.busCode
        // Only busCode "8003" gets the loan titles and confFlag "4"; every other value, null
        // included, gets the card titles and "2".
        if (busCode=="8003"){
            mABC.rightTextView.text="贷款订单"
            mABC.titleTextView.text="信用贷款"
            confFlag="4"
        }else{
            mABC.rightTextView.text="办卡订单"
            mABC.titleTextView.text="网申办卡"
            confFlag="2"
        }
        mABC.rightTextView.visibility = View.VISIBLE

    }

    override fun initListeners() {
        super.initListeners()
        mABC.rightTextView.setOnClickListener {
            // Only 8003 gets the loan-order title here. Any other code, null included, is titled
            // as card orders.
            if (busCode!="8003"){
                getBundle()?.putString("COMMON_STATISTICAL_FRAGMENT_TITLE","办卡订单")
            }else{
                getBundle()?.putString("COMMON_STATISTICAL_FRAGMENT_TITLE","贷款订单")
            }
            getBundle()?.putString("COMMON_STATISTICAL_FRAGMENT_QUERY_TYPE","0")
            getBundle()?.putString("COMMON_STATISTICAL_FRAGMENT_SEARCH_TYPE","0")
            getBundle()?.putString("COMMON_STATISTICAL_FRAGMENT_BUS_CODE",busCode)//业务编号
            getBundle()?.putString("COMMON_STATISTICAL_FRAGMENT_DETAIL_NAME","")//详情业务名称
            NavigationManager.openRiseDetailStatus(this,getBundle())
        }
        mABC.setOnLeftIconClickListener {
            finish()
        }
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        when(v.id){

        }
    }

    // Fires the order-statistics and conf-flag requests and builds the adapter over itemList; list
    // items are only appended later by the result callbacks.
    override fun loadData() {
        super.loadData()
        // 请求订单统计数据
        (getPresenter() as OnlineApplicationCardPresenter?)?.loadBanner(false)
        // 初始化适配器
        initRecyclerView()
        // 请求轮播图数据
        (getPresenter() as OnlineApplicationCardPresenter?)?.loadConfFlag(false)
    }

    // 初始化适配器
    private fun  initRecyclerView(){
        val linearLayoutManager = CustomLinearLayoutManager(this)
        linearLayoutManager.setScrollEnabled(false)
        mRV1.setLayoutManager(linearLayoutManager)
        // The adapter wraps itemList itself, so appending to that list and calling
        // notifyDataSetChanged is how items appear.
        adapter= OnlineApplicationCardAdapter(itemList)
        mRV1.setIAdapter(adapter)
        adapter!!.setOnDynamicBannerListener(this)//配置轮播图事件
        adapter!!.setOnClickGoTOBestListener(this)//配置立即前往按钮事件
        adapter!!.setOnSpreatItemListener(this)//配置推广项事件

    }

    // A null busCode is sent as the text "null".
    override fun getBusCode(): String =busCode.toString()

    override fun onOrderStatisticsLoaded(orderStatisticsInfo: BusOrderStatisticsListResponse.BusOrderStatisticsInfo) {
        // resultList is asserted non-null. Each entry whose busInfo busCode equals ours overwrites
        // counts and labels, so the last match wins and with no match the views keep their old
        // text; labels read myOrderKey(unitName), e.g. key "订单" and unit "笔" give "订单(笔)". An
        // empty list sets both counts to "0".
        if (orderStatisticsInfo.resultList!!.isNotEmpty()){
            for (i in orderStatisticsInfo.resultList.indices){
                if (orderStatisticsInfo.resultList[i].busInfo?.get("busCode")==busCode){
                    mMyRecommendNumb.text=orderStatisticsInfo.resultList[i].mySelfOrder
                    mGropRecommendNumb.text=orderStatisticsInfo.resultList[i].sonOrder
                    mMyRecommendTV.text="${orderStatisticsInfo.resultList[i].busInfo?.get("myOrderKey")}"+"("+"${orderStatisticsInfo.resultList[i].busInfo?.get("unitName")}"+")"
                    mGropRecommendTV.text="${orderStatisticsInfo.resultList[i].busInfo?.get("teamOrderKey")}"+"("+"${orderStatisticsInfo.resultList[i].busInfo?.get("unitName")}"+")"
                }
            }
        }else{
            mMyRecommendNumb.text="0"
            mGropRecommendNumb.text="0"
        }
    }

    override fun showOrderError(msg: String) {
        showToast(msg)
    }

    override fun onBestMenuLoaded(sonMenuInfo: PageBusShopListResponse.SonMenuInfo) {
        //精选列表
        if (sonMenuInfo.busShopInfoVOList.isNotEmpty()){
            bestList.clear()
            for (i in sonMenuInfo.busShopInfoVOList.indices){
                if (sonMenuInfo.busShopInfoVOList[i].isBest()=="1"){
                    bestList.add(sonMenuInfo.busShopInfoVOList[i])
                }
            }
            val itemEntity = onlineApplicationCardMultiItemEntity()
            itemEntity.itemTpe=2
            itemEntity.bestMenuItemInfoList = bestList
            itemList.add(itemEntity)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun showBestError(msg: String?) {
        showToast(msg)
    }

    override fun onBannerMouldLoaded(bannerMouldInfo: BannerMouldResponse.BannerMouldInfo) {
        bannerList.clear()
        // Each banner becomes a BannerInfoUrl; an empty mould list yields one entry made of empty
        // fields, so the type-1 item always has at least one slide.
        if (bannerMouldInfo.bannerList.isNotEmpty()){
            for (i in bannerMouldInfo.bannerList.indices){
                val bannerUrl = BannerInfoUrl(bannerMouldInfo.bannerList[i])
                bannerList.add(bannerUrl)
            }
        }else{
            bannerList.add(BannerInfoUrl(BannerMouldResponse.BannerInfo("","","","","","")))
        }
        // The type-1 item is appended before the featured request is sent, so it comes before the
        // type-2 item that request adds.
        bestList.clear()
        val itemEntity = onlineApplicationCardMultiItemEntity()
        itemEntity.itemTpe=1
        itemEntity.dynamicBannerInfo = bannerList
        itemEntity.bestMenuItemInfoList = bestList
        itemList.add(itemEntity)
        adapter?.notifyDataSetChanged()
        // 加载精选列表
        (getPresenter() as OnlineApplicationCardPresenter?)?.loadBestList(false,menuInfo?.uid,isBest)
    }

    override fun showBannerError(msg: String?) {
        showToast(msg)
    }

    override fun onGoToBestClick(url: String?) {
        // Only an empty url leads to the secondary menu with this screen's menu info; any other
        // value, null included, opens the web view with that url.
        if (url!=""){
            getBundle()?.putString("View_Source","change")
            getBundle()?.putString("web_title","")
            getBundle()?.putString("web_url",url)
            NavigationManager.openWebView(this,getBundle())
        }else{
            getBundle()?.putSerializable("HOME_APP_MENU_INFO_ITEM",menuInfo)
            NavigationManager.openSecondaryMenu(this,getBundle())
        }
    }

    override fun onSpreadItemClick(item: PageBusShopListResponse.SonMenuItemInfo) {
        getBundle()?.putSerializable("HOME_BUSINESS_ITEM_INFO",item)
        NavigationManager.openSpread(this,getBundle())
    }

    // If this arrives after onStart, autoplay is not started here and waits for the next onStart.
    override fun onBannerLoaded(xBanner: XBanner?) {
        this.xBanner =xBanner
    }

    override fun getConfFlag(): String =confFlag
}

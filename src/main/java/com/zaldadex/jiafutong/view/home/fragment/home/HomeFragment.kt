/*
 * Home screen fragment with a fixed four-icon top grid and a vertical list of stacked entries
 * (menu, banner with notices, business-shop list) kept in multiItemList and drawn by Home3Adapter.
 * Data comes in through HomeContract.View callbacks from HomePresenter. initData requests the
 * banner, showBannerMould then requests notices, and showNoticeList requests the son menu using
 * the appUid picked in showAppMenu; each step appends an entry and calls notifyDataSetChanged.
 * Merchant status is requested on setup, on pull-to-refresh, on a refresh event and through
 * refreshData, and the stored merchantAuthStatus string decides whether a top-grid tap opens a
 * feature, identity verification or company access. Screens open through NavigationManager with
 * the bundle from getBundle, and camera scan results come back through onActivityResult before
 * requestScanCodePay is sent.
 */
package com.zaldadex.jiafutong.view.home.fragment.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BaseFragment
import com.zaldadex.jiafutong.model.data.home.BannerInfoUrl
import com.zaldadex.jiafutong.model.data.home.BannerMouldResponse
import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse
import com.zaldadex.jiafutong.model.data.home.HomePageDynamicResponse
import com.zaldadex.jiafutong.model.data.home.QueryCltNoticeMagListResponse
import com.zaldadex.jiafutong.model.data.home.home.HomeMultiItemEntity
import com.zaldadex.jiafutong.model.data.home.home.HomeTopResponse
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeAccountResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResponse
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.model.event.CashAccountEvent
import com.zaldadex.jiafutong.utils.Constants
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.view.home.adapter.Home3Adapter
import com.zaldadex.jiafutong.view.home.adapter.HomeTopAdapter
import com.zaldadex.jiafutong.view.home.listener.OnAuthStatusListener
import com.zaldadex.jiafutong.view.home.listener.OnDynamicBannerListener
import com.zaldadex.jiafutong.view.home.listener.OnDynamicMenuItemClickClickListener
import com.zaldadex.jiafutong.view.home.listener.OnDynamicNoticeListener
import com.zaldadex.jiafutong.view.home.listener.OnSpreatItemListener
import com.zaldadex.jiafutong.view.main.activity.sweep.ScanItActivity
import com.zaldadex.jiafutong.widgets.CustomLinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.zxing.integration.android.IntentIntegrator
import com.gyf.barlibrary.ImmersionBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.stx.xhb.xbanner.XBanner
import com.sunfusheng.marqueeview.MarqueeView
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.home_fragment_home_3.*
import org.litepal.LitePal

class HomeFragment : BaseFragment(), BaseQuickAdapter.OnItemClickListener, HomeContract.View,
    OnAuthStatusListener, OnDynamicBannerListener, OnDynamicMenuItemClickClickListener,
    OnDynamicNoticeListener, OnSpreatItemListener {


    /**
     * Set by onNoticeViewReady once the adapter has built the notice row; it stays null until
     * then, so the start and stop calls in onStart and onStop do nothing before that.
     */
    private var marqueeView: MarqueeView<Any>? = null
    /**
     * Set by onBannerLoaded from the adapter and used only to start and stop auto-play with the
     * fragment's start and stop lifecycle.
     */
    private var xBanner: XBanner? = null
    private var homeAdapter: Home3Adapter? = null

    /**
     * uid of a menu app chosen in showAppMenu and passed to requestSonMenu; it keeps its previous
     * value (initially null) when no app matches.
     */
    private var appUid: String? = null
    private var retryCount = 0

    private var loadState = 0

    //APP的动态菜单
    private val menuInfoList = ArrayList<HomePageAppMenuInfoResponse.HomePageMenuInfo>()

    //APP的动态模块
    private val dynamicInfoList = ArrayList<HomePageDynamicResponse.DynamicInfo>()

    //banner、公告、菜单
    private val bannerUrlList = ArrayList<BannerInfoUrl>()
    private val noticeList = ArrayList<QueryCltNoticeMagListResponse.NoticeMagListItemInfo>()
    private val sonMenuItemList = ArrayList<PageBusShopListResponse.SonMenuItemInfo>()

    //顶部项数据
    private val topInfoList = ArrayList<HomeTopResponse.HomeTopInfo>()
    /**
     * Backing list handed directly to Home3Adapter, so every add or clear here followed by
     * notifyDataSetChanged changes what the home list shows.
     */
    private val multiItemList = ArrayList<HomeMultiItemEntity>()
    private val topInfoCache = ArrayList<HomeTopResponse.HomeTopInfo>()

    /**
     * Parallel to topIcons: initTopData pairs both arrays by index, so the two must stay the same
     * length (four each) and in the same order.
     */
    private val topTitles =
        arrayOf(
            "付款码",
            "收款码",
            "扫一扫",
            "卡包"
        )
    private var cardId: String? = ""
    private var scanResult = ""
    private val topIcons = arrayOf(
        R.drawable.home_icon_pay,
        R.drawable.home_icon_billing_code,
        R.drawable.home_icon_sweep,
        R.drawable.home_icon_card_bag
    )

    //认证状态
    private var merchantAuthStatus: String = ""

    //最近一次点击的跳转标识
    private var currentType: String? = ""

    override fun useLazyLoad(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.home_fragment_home_3
    }


    override fun createPresenter(): HomePresenter? {
        return HomePresenter()
    }

    /**
     * Adds a type-3 entry only when the response has shops; an empty response leaves the list as
     * it is and skips the redraw.
     */
    override fun showBusShopList(it: PageBusShopListResponse.SonMenuInfo) {
        if (it.busShopInfoVOList.isNotEmpty()) {
            sonMenuItemList.clear()
            sonMenuItemList.addAll(it.busShopInfoVOList)
            val multiItemEntity = HomeMultiItemEntity()
            multiItemEntity.itemTpe = 3
            multiItemEntity.sonMenuItemInfoList = sonMenuItemList
            multiItemList.add(multiItemEntity)
            homeAdapter?.notifyDataSetChanged()
        }
    }

    override fun showBusShopError(s: String?) {
        showToast(s)
    }

    /**
     * Scans all returned cards and keeps the id of the last one whose cardType is "1"; if none
     * matches, cardId keeps its earlier value, which getBindUid then hands to the presenter.
     */
    @SuppressLint("SetTextI18n")
    override fun showBankcard(it: QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        var i = 0
        while (i < it.resultList.size) {
            if ((it.resultList[i] as QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardItemInfo).cardType == "1") {
                cardId =
                    (it.resultList[i] as QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardItemInfo).id
            }
            i++
        }
    }

    override fun showBankcardError(msg: String) {
        showToast(msg)
    }

    override fun showScanCodePay(it: ScanCodePayResponse.ScanCodePayInfo) {
        showToast(it.msg)
    }

    override fun showScanCodePayError(s: String?) {
        showToast(s)
    }

    /**
     * Read by the presenter as the bind uid, so it reflects the last showBankcard result.
     */
    override fun getBindUid(): String? {
        return cardId
    }

    /**
     * Returns the contents stored by onActivityResult, which are assigned just before
     * requestScanCodePay so the presenter reads the new scan.
     */
    override fun getQrCodeUrl(): String? {
        return scanResult
    }

    /**
     * A null status becomes an empty string, which is not "0", so onTopItemClick will not send the
     * user to verification; the bus-flag request follows the status update.
     */
    override fun showMerchantStatus(it: MerchantStatusResponse.MerchantStatusInfo) {
        merchantAuthStatus = it.status ?: ""
        (getPresenter() as HomePresenter?)?.requestBusFlag(true)
    }

    override fun showMerchantStatusError(s: String?) {
        showToast(s)
    }

    /**
     * Unlike showMerchantStatus, a null authStatus here becomes "0", which makes top-grid taps
     * open identity verification.
     */
    override fun showOfficeAccount(it: OfficeAccountResponse.OfficeAccountInfo) {
        merchantAuthStatus = it.authStatus ?: "0"
        (getPresenter() as HomePresenter?)?.requestBusFlag(true)
    }

    override fun showOfficeAccountError(it: OfficeAccountResponse.OfficeAccountInfo) {
        showToast(it.msg)
    }

    /**
     * Relies on multiItemList already holding at least two entries. Because noticeList is the same
     * list object given to the banner entry in showBannerMould, adding to it also fills that
     * entry. The son-menu request is sent even when there are no notices, so the chain keeps
     * going.
     */
    override fun showNoticeList(it: QueryCltNoticeMagListResponse.QueryCltNoticeMagListInfo) {
        if (it.cltNoticeMagLists.isNotEmpty()) {
            val noticeListEntity = multiItemList[1]
            noticeList.addAll(it.cltNoticeMagLists)
            noticeListEntity.cltNoticeMagLists = noticeList
        }
        homeAdapter?.notifyDataSetChanged()
        (getPresenter() as HomePresenter?)?.requestSonMenu(false, appUid)
    }

    override fun showNoticeError(s: String?) {
        showToast(s)
    }

    /**
     * The banner list is rebuilt each time. An empty response gets one placeholder banner made of
     * empty strings, so the banner entry always holds at least one item.
     */
    override fun showBannerMould(it: BannerMouldResponse.BannerMouldInfo) {
        bannerUrlList.clear()
        if (it.bannerList.isNotEmpty()) {
            for (i in it.bannerList.indices) {
                bannerUrlList.add(BannerInfoUrl(it.bannerList[i]))
            }
        } else {
            bannerUrlList.add(
                BannerInfoUrl(
                    BannerMouldResponse.BannerInfo(
                        "", "", "", "", "", ""
                    )
                )
            )
        }

        // Cleared here so notices from an earlier load are not added twice when showNoticeList
        // appends the next batch to this shared list.
        noticeList.clear()

        // Type-2 entry carrying both banners and the notice list, then the notice request follows
        // so the chain continues.
        val bannerItem = HomeMultiItemEntity()
        bannerItem.itemTpe = 2
        bannerItem.dynamicBannerInfo = bannerUrlList
        bannerItem.cltNoticeMagLists = this.noticeList
        multiItemList.add(bannerItem)
        homeAdapter?.notifyDataSetChanged()
        (getPresenter() as HomePresenter?)?.requestNoticeList(false)
    }

    override fun showBannerError(s: String?) {
        showToast(s)
    }

    /**
     * Stops the refresh spinner first. A null apps list throws at the !! check; an empty one
     * leaves the home entries untouched but still sends the next request.
     */
    override fun showAppMenu(it: HomePageAppMenuInfoResponse.HomePageAppMenuInfo) {
        mSRL.finishRefresh()
        if (it.apps!!.isNotEmpty()) {
            multiItemList.clear()
            menuInfoList.clear()
            dynamicInfoList.clear()

            // More than eight apps shows apps 0 to 6 plus a synthetic "更多" item, so 12 apps give 8
            // cells; exactly 8 apps are all shown as they are. The "100000" string in that item
            // matches the onMenuTagClick branch that opens the more-menu screen.
            if (it.apps.size > 8) {
                for (i in 0..6) {
                    menuInfoList.add(it.apps[i])
                }
                val item = HomePageAppMenuInfoResponse.HomePageMenuInfo(
                    "",
                    "http://cdn.example/menu/1388792443959078914.png",
                    "1",
                    "100000",
                    "0",
                    "0",
                    "更多",
                    "1",
                    "",
                    "", 0
                )
                menuInfoList.add(item)
            } else {
                for (i in it.apps.indices) {
                    menuInfoList.add(it.apps[i])
                }
            }

            // Every app with busFlag "0" and a busCode other than 8005 or 8006 overwrites appUid,
            // so the last such app in the list wins.
            for (i in it.apps.indices) {
                if (it.apps[i].busFlag == "0") {
                    if (it.apps[i].busCode != "8005" && it.apps[i].busCode != "8006") {
                        appUid = it.apps[i].uid
                    }
                }
            }

            // multiItemList was cleared above, so this type-1 menu entry becomes the first entry.
            val menuInfoItem = HomeMultiItemEntity()
            menuInfoItem.itemTpe = 1
            menuInfoItem.dynamicInfo = menuInfoList
            multiItemList.add(menuInfoItem)
            homeAdapter?.notifyDataSetChanged()
        }
        (getPresenter() as HomePresenter?)?.requestAppMenu(false)
    }

    /**
     * Shared error path that also stops the refresh spinner so a failed load does not leave it
     * spinning.
     */
    override fun showMessage(s: String?) {
        mSRL.finishRefresh()
        showToast(s)
    }

    /**
     * position indexes topInfoList, which HomeTopAdapter shows in the same order; the four known
     * titles all go to onTopItemClick, and any other name is ignored.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val homePageItem = topInfoList[position]
        when (homePageItem.name) {
            "付款码" -> {
                onTopItemClick(homePageItem.name)
            }
            "扫一扫" -> {
                onTopItemClick(homePageItem.name)
            }
            "卡包" -> {
                onTopItemClick(homePageItem.name)
            }
            "收款码" -> {
                onTopItemClick(homePageItem.name)
            }
            else
            -> {
            }
        }
    }

    /**
     * initTopData clears multiItemList before initHomeRecycler wraps it in the adapter, then the
     * banner request starts the load chain.
     */
    override fun initData() {
        super.initData()
        initTopData()
        initTopRecycler()
        initHomeRecycler()
        (getPresenter() as HomePresenter?)?.requestBanner()
    }

    override fun initListeners() {
        mABL.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
                // Alpha grows with how far the app bar has collapsed: with a total scroll range of
                // 300 and an offset of -150, alpha is 255 * 0.5 = 127, giving a half-opaque red
                // top bar.
                val scrollDistance = Math.abs(verticalOffset * 1.0f)
                LogUtils.log(
                    "当前滑动的值",
                    "滚动百分比totalScrollRange=" + scrollDistance / layout!!.totalScrollRange + "；滚动距离verticalOffset =" + verticalOffset
                )
                val alpha =
                    (255 * (Math.abs(verticalOffset) * 1f / layout.totalScrollRange)).toInt()
                mTopLL.setBackgroundColor(Color.argb(alpha, 239, 60, 53))
            }
        })

        // Pull-to-refresh restarts from the merchant-status request; the spinner is stopped later
        // by showAppMenu, showMessage or finishRefresh.
        mSRL.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onRefresh(layout: RefreshLayout?) {
                (getPresenter() as HomePresenter?)?.requestMerchantStatus(false)
            }
        })

        // Clicks on these three views are handled in onViewClick by id.
        mListen.setOnClickListener(this)
        mMessage.setOnClickListener(this)
        mInvite.setOnClickListener(this)
        (getPresenter() as HomePresenter?)?.requestMerchantStatus(false)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
    }

    /**
     * Banner auto-play and notice flipping run only while the fragment is started, paired with
     * stopBanners in onStop.
     */
    override fun onStart() {
        super.onStart()
        startBanners()
    }

    override fun onStop() {
        super.onStop()
        stopBanners()
    }

    /**
     * Builds the four top items from the parallel title and icon arrays and clears the home
     * entries so setup starts from an empty list.
     */
    private fun initTopData() {
        topInfoList.clear()
        topInfoCache.clear()
        multiItemList.clear()
        for (i in topTitles.indices) {
            val homePageItem = HomeTopResponse.HomeTopInfo(topTitles[i], topIcons[i])
            topInfoList.add(homePageItem)
        }
    }

    private fun initTopRecycler() {
        // Four columns, so the four top items sit in one row.
        mTopRV.layoutManager = GridLayoutManager(context!!, 4)
        val adapter = HomeTopAdapter()
        mTopRV.adapter = adapter
        adapter.setNewData(topInfoList)
        adapter.setOnItemClickListener(this)
    }

    private fun initHomeRecycler() {
        // Scrolling of the inner list is turned off through CustomLinearLayoutManager.
        val lm = CustomLinearLayoutManager(activity)
        lm.setScrollEnabled(false)
        mRV.layoutManager = lm
        // The adapter is given multiItemList itself, and the fragment registers as every callback
        // listener, so the adapter's taps and view-ready events come back to the methods below.
        homeAdapter = Home3Adapter(multiItemList)
        mRV.setIAdapter(homeAdapter)
        homeAdapter?.run {
            setOnAuthStatusListener(this@HomeFragment)
            setOnDynamicBannerListener(this@HomeFragment)
            setOnDynamicNoticeListener(this@HomeFragment)
            setOnDynamicMenuItemClickListener(this@HomeFragment)
            setOnSpreatItemListener(this@HomeFragment)
        }
    }

    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.mInvite -> {
                //素材分享
                NavigationManager.openMaterialShare(activity, getBundle())
            }
            R.id.mListen -> {
                NavigationManager.openReport(activity, getBundle())
            }
            R.id.mMessage -> {
                NavigationManager.openNotice(activity, getBundle())
            }
            else -> {
            }
        }
    }

    /**
     * Status "0" always sends the user to verification. Otherwise collect and scan need status "3"
     * and open company access for any other status, while payment and card bag open for any status
     * except "0".
     */
    private fun onTopItemClick(name: String?) {
        if (merchantAuthStatus == "0") {
            //商户是未认证
            onAuthStatusChanged()
        } else {
            when (name) {
                "付款码" -> {
                    NavigationManager.openPayment(activity, getBundle())
                }
                "收款码" -> {
                    if (merchantAuthStatus == "3") {
                        NavigationManager.openCollect(activity, getBundle())
                    } else {
                        NavigationManager.openCompanyAccess(activity, getBundle())
                    }
                }
                "扫一扫" -> {
                    if (merchantAuthStatus == "3") {
                        // RxPermissions emits a single true only when both camera and storage
                        // permissions are granted; on false nothing happens and no message is
                        // shown.
                        RxPermissions(activity!!)
                            .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(object : Consumer<Any> {
                                override fun accept(o: Any) {
                                    val b: Boolean = o as Boolean
                                    onPermissionResult(b)
                                }

                                private fun onPermissionResult(b: Boolean) {
                                    if (b) {
                                        // forSupportFragment makes the scan result come back to
                                        // this fragment's onActivityResult, where the same request
                                        // code is matched.
                                        val integrator = IntentIntegrator.forSupportFragment(this@HomeFragment)
                                        integrator.setOrientationLocked(false)
                                        integrator.setCaptureActivity(ScanItActivity::class.java)
                                        integrator.setRequestCode(Constants.scanToPay.requestCode)
                                        integrator.initiateScan()
                                    }
                                }
                            })
                    } else {
                        NavigationManager.openCompanyAccess(activity, getBundle())
                    }
                }
                "卡包" -> {
                    NavigationManager.openCardBag(activity, getBundle())
                }
                else -> {
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with scanned contents opens the web view before the payment request; a
        // cancelled scan (null contents) opens nothing.
        if (requestCode == Constants.scanToPay.requestCode) {
            val result = IntentIntegrator.parseActivityResult(resultCode, data)
            val resultContent = result.contents
            Log.d("Home_识别的图片", "$result")
            Log.d("Home_识别的图片2", "$resultContent")
            // The web view is opened before the payment request, and scanResult is set before
            // requestScanCodePay so getQrCodeUrl returns this scan.
            if (resultContent != null) {
                getBundle()?.putString("SCANIT", "https://app.example/#/serveAgreement")
                NavigationManager.openWebView(activity, getBundle())
                scanResult = resultContent
                (getPresenter() as HomePresenter?)?.requestScanCodePay()
            } else {
                showToast("请重新尝试!")
            }
        }
    }

    /**
     * busCode 8005 opens one screen with the menu name as title; 8006 passes the menu item and the
     * auth status; any other code passes only the menu item.
     */
    override fun onMenuInfoClick(menuInfo: HomePageAppMenuInfoResponse.HomePageMenuInfo) {
        val menuInfoBundle = getBundle()
        when (menuInfo.busCode) {
            "8005" -> {
                menuInfoBundle?.putString("HOME_TITLE", menuInfo.menuName)
                NavigationManager.openSpcg(activity, getBundle())
            }
            "8006" -> {
                menuInfoBundle?.putSerializable("HOME_APP_MENU_INFO_ITEM", menuInfo)
                menuInfoBundle?.putString("MERCHANT_AUTH_STATUS", merchantAuthStatus)
                NavigationManager.openAggregate(activity, getBundle())
            }
            else -> {
                menuInfoBundle?.putSerializable("HOME_APP_MENU_INFO_ITEM", menuInfo)
                NavigationManager.openOnlineApplicationCard(activity, getBundle())
            }
        }
    }

    /**
     * The title and the url are put through two separate getBundle calls before the web view opens
     * with getBundle.
     */
    override fun onMenuLinkClick(title: String?, url: String?) {
        val bundleWeb = getBundle()
        bundleWeb?.putString("web_title", title)
        val urlBundle = getBundle()
        urlBundle?.putString("web_url", url)
        NavigationManager.openWebView(activity, getBundle())
    }

    /**
     * A null tag throws at the !! check. Several tags open the same screen (for example "1" and
     * "9003", "4" and "9001"), and an unknown tag does nothing apart from updating currentType and
     * the title.
     */
    override fun onMenuTagClick(tag: String?, title: String?) {
        currentType = tag!!
        val busBundle = getBundle()
        busBundle?.putString("HOME_TITLE", title)
        when (tag) {
            "1" -> {
                NavigationManager.openHbgl(activity, getBundle())
            }
            "2" -> {
                NavigationManager.openMineRights(activity, getBundle())
            }
            "3" -> {
                NavigationManager.openExerciseList(activity, getBundle())
            }
            "4" -> {
                NavigationManager.openSpcg(activity, getBundle())
            }
            "5" -> {
                // LitePal.getDatabase opens or creates the local database before the report screen
                // opens; "9006" does the same.
                LitePal.getDatabase()
                NavigationManager.openReport(activity, getBundle())
            }
            "6" -> {
                NavigationManager.openMerchantList(activity, getBundle())
            }
            "7" -> {
                NavigationManager.openYqhb(activity, getBundle())
            }
            "8" -> {
                NavigationManager.openChoiceBrand(activity, getBundle())
            }
            "9001" -> {
                NavigationManager.openSpcg(activity, getBundle())
            }
            "9002" -> {
                NavigationManager.openYqhb(activity, getBundle())
            }
            "9003" -> {
                NavigationManager.openHbgl(activity, getBundle())
            }
            "9004" -> {
                NavigationManager.openMineRights(activity, getBundle())
            }
            "9005" -> {
                NavigationManager.openScore(activity, getBundle())
            }
            "9006" -> {
                LitePal.getDatabase()
                NavigationManager.openReport(activity, getBundle())
            }
            "9007" -> {
                NavigationManager.openMerchantList(activity, getBundle())
            }
            "9008" -> {
                NavigationManager.openTerminalBinding(activity, getBundle())
            }
            "9009" -> {
                NavigationManager.openExerciseList(activity, getBundle())
            }
            "9010" -> {
                NavigationManager.openCollege(activity, getBundle())
            }
            "9011" -> {
                NavigationManager.openMyRights(activity, getBundle())
            }
            "100000" -> {
                // The more-menu screen gets the current auth status, matching the synthetic "更多"
                // item built in showAppMenu.
                val bundleSub = getBundle()
                bundleSub?.putString("MERCHANT_AUTH_STATUS", merchantAuthStatus)
                NavigationManager.openMoreMenu(activity, getBundle())
            }
            "11" -> {
                NavigationManager.openTerminalBinding(activity, getBundle())
            }
        }
    }

    /**
     * The banner's url goes in as the picture url, with a fixed "详情" title.
     */
    override fun onMenuUrlClick(url: String?) {
        getBundle()?.putString("Banner_FRAGMENT_URL_PIC", url)
        getBundle()?.putString("Banner_FRAGMENT_URL_TITLE", "详情")
        NavigationManager.openBannerPicture(activity, getBundle())
    }

    //点击公告项
    override fun onNoticeItemClick(info: QueryCltNoticeMagListResponse.NoticeMagListItemInfo?) {
        getBundle()?.putSerializable("NOTICE_ITEM_INFO", info)
        NavigationManager.openNoticeDetail(activity, getBundle())
    }

    /**
     * Lets the adapter read the same status string that onTopItemClick checks.
     */
    override fun getAuthStatusMessage(): String {
        return merchantAuthStatus
    }

    /**
     * Marks the home fragment as the source before opening identity verification; onTopItemClick
     * also calls it directly for status "0".
     */
    override fun onAuthStatusChanged() {
        //去认证
        getBundle()?.putString("CASH_COME_SOURCE", "HOME_FRAGMENT")
        NavigationManager.openIdVerify(activity, getBundle())
    }

    override fun onNoticeViewReady(view: MarqueeView<Any>?) {
        marqueeView = view
    }

    override fun onBannerLoaded(banner: XBanner?) {
        xBanner = banner
    }

    override fun onSpreadItemClick(item: PageBusShopListResponse.SonMenuItemInfo) {
        getBundle()?.putSerializable("HOME_BUSINESS_ITEM_INFO", item)
        NavigationManager.openSpread(activity, getBundle())
    }

    /**
     * Public so other code can stop the refresh spinner.
     */
    fun finishRefresh() {
        mSRL.finishRefresh()
    }

    private fun stopBanners() {
        xBanner?.stopAutoPlay()
        marqueeView?.stopFlipping()
    }

    private fun startBanners() {
        xBanner?.startAutoPlay()
        marqueeView?.startFlipping()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only code 1000022 is handled: it is cast to CashAccountEvent, and its refresh flag restarts
     * the load chain from merchant status. Other codes are ignored.
     */
    override fun onEvent(event: BaseEvent) {
        when (event.code) {
            1000022 -> {
                val e = event as CashAccountEvent
                if (e.refresh) {
                    (getPresenter() as HomePresenter?)?.requestMerchantStatus(false)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Public entry point that restarts the same chain as pull-to-refresh, without showing the
     * spinner.
     */
    fun refreshData() {
        (getPresenter() as HomePresenter?)?.requestMerchantStatus(false)
    }
}

/*
 * Runs a home screen made of a four-button top grid, a grid of app-menu shortcuts, a tab pager of
 * footer fragments, a banner carousel, a notice marquee and a QR scan-to-pay flow, all loaded
 * through Home2Presenter. Loading runs as a chain: queryAppMenu (from initListeners,
 * pull-to-refresh, onEvent or refreshData) leads to showAppMenu, which requests banners, and
 * showBannerMould then requests notices. Separately, initView asks for bus shops and merchant
 * status, and showMerchantStatus asks for real-name data and, unless the status is "0", for bank
 * cards. Fields such as merchantStatus, busiImgStatus, realNameInfo, bankcardId and scanCodeUrl
 * are filled by presenter callbacks and read later by click handling and the view-contract
 * getters. Every navigation helper writes its extras into getBundle() before it calls
 * NavigationManager.
 */
package com.zaldadex.jiafutong.view.home.fragment.home2

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.AsyncTask
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BaseFragment
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.home.BannerInfoUrl
import com.zaldadex.jiafutong.model.data.home.BannerMouldResponse
import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse
import com.zaldadex.jiafutong.model.data.home.HomePageDynamicResponse
import com.zaldadex.jiafutong.model.data.home.QueryCltNoticeMagListResponse
import com.zaldadex.jiafutong.model.data.home.home.HomeMultiItemEntity
import com.zaldadex.jiafutong.model.data.home.home.HomeTopResponse
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.PayInfoResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.model.event.CashAccountEvent
import com.zaldadex.jiafutong.utils.Constants
import com.zaldadex.jiafutong.utils.FrescoUtils
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.QRCodeParseUtils
import com.zaldadex.jiafutong.utils.SPUtils
import com.zaldadex.jiafutong.view.business.adapter.MyFragmentPagerAdapter
import com.zaldadex.jiafutong.view.home.adapter.HomeMultiItem1Adapter
import com.zaldadex.jiafutong.view.home.adapter.HomeTopAdapter
import com.zaldadex.jiafutong.view.home.fragment.footer.home2.Home2FooterFragment
import com.zaldadex.jiafutong.view.main.activity.sweep.ScanItActivity
import com.zaldadex.jiafutong.view.main.activity.sweep.listener.OnIdentifyThePictureListener
import com.google.android.material.appbar.AppBarLayout
import com.google.zxing.integration.android.IntentIntegrator
import com.gyf.barlibrary.ImmersionBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.sunfusheng.marqueeview.MarqueeView
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.home_fragment_home_2.*
import org.litepal.LitePal

/**
 * Serves as the presenter's view, as the item-click listener for the top grid only (the center
 * grid has its own listener) and as the receiver of gallery pictures picked for QR decoding.
 */
class Home2Fragment : BaseFragment(), BaseQuickAdapter.OnItemClickListener,
    Home2Contract.View, OnIdentifyThePictureListener {
    /**
     * Every getPresenter() cast in this class assumes the presenter is a Home2Presenter, and
     * newPresenter is where it comes from.
     */
    override fun createPresenter(): BasePresenter<*>? {
        return newPresenter()
    }

    /**
     * The stored item is later put under "REAL_NAME_INFO" when the collect button leads to the
     * merchant-access or small-user-info pages.
     */
    override fun showRealName(it: CompanyAccountRealNameResponse.CompanyAccountRealNameItem) {
        realNameInfo = it
    }

    override fun showPayError(message: String?) {
        showToast(message)
    }

    override fun showPayInfo(it: PayInfoResponse.PayInfo) {

    }

    override fun showRealNameError(msg: String) {

    }


    /**
     * 子商圈
     */
    override fun showBusShopList(it: PageBusShopListResponse.SonMenuInfo) {
        // An empty shop list leaves sonMenuItems and multiItems as they were. multiItems is
        // cleared by initTopItems and by showAppMenu when apps are present, so the itemTpe 3 entry
        // survives only if it arrives after those calls.
        if (it.busShopInfoVOList.isNotEmpty()) {
            sonMenuItems.clear()
            sonMenuItems.addAll(it.busShopInfoVOList)
            val homeMultiItemEntity = HomeMultiItemEntity()
            homeMultiItemEntity.itemTpe = 3
            homeMultiItemEntity.sonMenuItemInfoList = sonMenuItems
            multiItems.add(homeMultiItemEntity)
        }
    }

    override fun showBusShopError(message: String?) {
        showToast(message)
    }

    /**
     * 卡片列表
     */
    @SuppressLint("SetTextI18n")
    override fun showBankcard(it: QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        // The loop overwrites bankcardId on every pass, so it ends as the id of the last entry
        // (ids a, b, c give c). An empty resultList keeps the previous value, which starts as "".
        for (i in 0 until it.resultList.size) {
            bankcardId = it.resultList[i].id
        }
    }

    override fun showBankcardError(message: String) {
        LogUtils.log("查询卡片列表：", message.toString())
    }

    /**
     * 返回扫码支付响应
     */
    override fun showScanCodePay(it: ScanCodePayResponse.ScanCodePayInfo) {
        // scanCodeUrl holds the raw scan contents stored in onActivityResult before
        // queryScanCodePay was called, and here it replaces the response's qrCodeUrl before the
        // response goes to the scan-result page under "HOME_GOTO_SCAN_PAYMENT".
        it.qrCodeUrl = scanCodeUrl
        getBundle()?.putSerializable("HOME_GOTO_SCAN_PAYMENT", it)
        NavigationManager.openScanResult(activity, getBundle())
    }

    override fun showScanCodePayError(message: String?) {
        showToast(message)
    }

    /**
     * Returns the card id chosen in showBankcard. It stays "" until cards arrive, and cards are
     * requested only when merchantStatus is not "0".
     */
    override fun getBindUid(): String? {
        return bankcardId
    }

    /**
     * Returns the contents of the last successful camera scan, or "" if no scan has finished yet.
     */
    override fun getQrCodeUrl(): String? {
        return scanCodeUrl
    }


    /**
     * A null status or image status becomes "". A status of "0" skips the card query here and also
     * sends every top button to openCashPage in dispatchTopItem.
     */
    override fun showMerchantStatus(result: MerchantStatusResponse.MerchantStatusInfo) {
        merchantStatus = result.status ?: ""
        busiImgStatus = result.busiImgStatus ?: ""
        val presenter = getPresenter() as Home2Presenter?
        presenter?.queryRealName(true)
        if (merchantStatus != "0") {
            val presenter = getPresenter() as Home2Presenter?
            presenter?.queryBankcards()
        }

    }

    override fun showMerchantStatusError(message: String?) {
        showToast(message)
    }


    /**
     * 公告查询
     */
    override fun showNoticeList(result: QueryCltNoticeMagListResponse.QueryCltNoticeMagListInfo) {
        // An empty notice list leaves the old titles and the running marquee as they were. A null
        // ntsName becomes "", so titles stay index-aligned with cltNoticeMagLists and a click at a
        // marquee position opens the matching notice.
        if (result.cltNoticeMagLists.isNotEmpty()) {
            noticeTitles.clear()
            for (i in 0 until result.cltNoticeMagLists.size) {
                val ntsName: String = result.cltNoticeMagLists[i].ntsName ?: ""
                noticeTitles.add(ntsName)
            }
            // The view is kept in a field so that startCarousel and stopCarousel can start and
            // stop flipping across onStart and onStop.
            marqueeView = mMarqueeView as MarqueeView<String>?
            marqueeView?.startWithList(noticeTitles)
            marqueeView?.setOnItemClickListener { position, textView ->
                val cltNoticeMagListItemInfo = result.cltNoticeMagLists[position]
                openNoticeDetail(cltNoticeMagListItemInfo)
            }
        }
    }

    override fun showNoticeError(message: String?) {
        showToast(message)
    }


    /**
     * Banner查询
     */
    override fun showBannerMould(result: BannerMouldResponse.BannerMouldInfo) {
        // bannerList is rebuilt on every response. An empty result gets one placeholder whose
        // fields are all "", so the carousel always has one page, its image URL is "" and its
        // empty target matches no click branch.
        bannerList.clear()
        if (result.bannerList.isNotEmpty()) {
            for (i in 0 until result.bannerList.size) {
                bannerList.add(BannerInfoUrl(result.bannerList[i]))
            }
        } else {
            bannerList.add(
                BannerInfoUrl(
                    BannerMouldResponse.BannerInfo(
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""
                    )
                )
            )
        }

        // After the steps above the list always holds at least one entry, so this branch always
        // runs.
        if (bannerList.isNotEmpty()) {
            mBanner!!.setBannerData(
                R.layout.home_layout_banner_item_3,
                bannerList
            )
            // The loader reads the image by position from bannerList instead of from the model
            // argument, which relies on bannerList matching the data just passed to setBannerData.
            mBanner!!.loadImage { banner, model, view, position ->
                val imageView = view.findViewById<SimpleDraweeView>(R.id.mImg)
                FrescoUtils.loadImage(bannerList[position].xBannerUrl.img ?: "", imageView)
            }
            // Clicks are dispatched on the banner target. "4" opens param as a web URL, "3" opens
            // param as an image detail, and "2" opens a native menu: param "8000" builds a menu
            // item from menuUid and busCode for openAppMenu, and any other param is used as a type
            // code for openMenuByType. Other targets do nothing.
            mBanner!!
                .setOnItemClickListener { banner, model, view, position ->
                    when (bannerList[position].xBannerUrl.target) {
                        "4" -> {
                            //web h5
                            loadWebPage("详情", bannerList[position].xBannerUrl.param)
                        }
                        "3" -> {
                            //图片
                            openBannerDetail(bannerList[position].xBannerUrl.param)
                        }
                        "2" -> {
                            //菜单  原生菜单
                            if (bannerList[position].xBannerUrl.param == "8000") {
                                openAppMenu(
                                    HomePageAppMenuInfoResponse.HomePageMenuInfo(
                                        bannerList[position].xBannerUrl.menuUid,
                                        "",
                                        "",
                                        bannerList[position].xBannerUrl.busCode,
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        0
                                    )
                                )
                            } else {
                                openMenuByType(bannerList[position].xBannerUrl.param, "")
                            }
                        }
                    }
                }
        }
        // The notice query runs after banners whatever the banner result held, which continues the
        // load chain started by queryAppMenu.
        val presenter = getPresenter() as Home2Presenter?
        presenter?.queryNotices(false)
    }

    override fun showBannerError(message: String?) {
        showToast(message)
    }

    /**
     * 设置Fragment 页面
     */
    private fun initPagers(appMenuList: List<HomePageAppMenuInfoResponse.HomePageMenuInfo>) {
        // Titles and fragments are appended in pairs, so index i of each list describes the same
        // tab. Only entries with busFlag "0" get a tab, except busCode "8005" and "8006". For
        // example, busFlags 0, 1, 0 with busCodes 8001, 8002, 8005 give one tab, for 8001.
        pageTitles.clear()
        pageFragments.clear()

        for (i in 0 until appMenuList.size) {
            if (appMenuList[i].busFlag == "0" && appMenuList[i].busCode != "8005" && appMenuList[i].busCode != "8006") {
                pageTitles.add(appMenuList[i].menuName ?: "")
                pageFragments.add(Home2FooterFragment(appMenuList[i]))
            }
        }

        mVP?.removeAllViews()
        // The adapter is built from the same list instances that were just cleared and refilled
        // above.
        val adapter = MyFragmentPagerAdapter(childFragmentManager!!, pageFragments, pageTitles)
        mVP?.adapter = adapter
        // The limit equals the tab count so every footer page stays alive while tabs are switched.
        // With zero tabs the value is 0, which ViewPager raises to its minimum of 1.
        mVP?.offscreenPageLimit = pageTitles.size
        mTabLayout?.setupWithViewPager(mVP)
    }


    /**
     * 查询APP功能
     */
    override fun showAppMenu(result: HomePageAppMenuInfoResponse.HomePageAppMenuInfo) {
        // The refresh indicator is stopped before the content is checked, so it stops even when
        // the app list is empty. The apps list must be non-null here because of the !! on the next
        // line.
        mSRL.finishRefresh()

        if (result.apps!!.isNotEmpty()) {
            multiItems.clear()
            appMenus.clear()
            dynamicInfos.clear()

            // More than eight apps show the first seven (indices 0 to 6) plus a "more" entry,
            // which keeps the grid at two rows of four. For example, 12 apps become 7 plus "more",
            // while exactly 8 are all shown. The added entry's busCode "100000" is routed by
            // openMenuByType to the more-menu page.
            if (result.apps.size > 8) {
                for (i in 0..6) {
                    appMenus.add(result.apps[i])
                }
                appMenus.add(
                    HomePageAppMenuInfoResponse.HomePageMenuInfo(
                        "",
                        "http://images.example/menu/more.png",
                        "1",
                        "100000",
                        "0",
                        "0",
                        "更多",
                        "1",
                        "",
                        "",
                        0
                    )
                )
            } else {
                for (i in 0 until result.apps.size) {
                    appMenus.add(result.apps[i])
                }
            }
            // The grid gets the trimmed appMenus list, but initPagers below gets the full
            // result.apps list, so apps hidden behind "more" can still get tabs.
            centerAdapter?.setNewData(appMenus)

            //设置Tab固定的Fragment
            initPagers(result.apps)

        }

        // Banners are requested even when no apps came back, so the chain always goes on to
        // banners and then notices.
        val presenter = getPresenter() as Home2Presenter?
        presenter?.queryBanners(false)
    }

    /**
     * This also stops the pull-to-refresh indicator, so a failed request does not leave the
     * indicator spinning.
     */
    override fun showMessage(message: String?) {
        mSRL.finishRefresh()

        showToast(message)
    }

    //顶部按钮初始化
    private fun initTopItems() {
        // topTitles and topIcons are paired by index, so both arrays must keep the same length and
        // order. That order becomes the left-to-right order of the top grid.
        topItems.clear()
        centerItems.clear()
        multiItems.clear()
        for (i in topTitles.indices) {
            topItems.add(HomeTopResponse.HomeTopInfo(topTitles[i], topIcons[i]))
        }
    }

    /**
     * While merchantStatus is "0", every top button goes to openCashPage. Otherwise the title
     * picks the action. For the collect button, status "1" opens merchant access, "2" opens the
     * collect page only when busiImgStatus is "0" and small-user info access otherwise, and "3" or
     * "4" opens the collect page. Any other status, including the initial "", does nothing.
     */
    private fun dispatchTopItem(type: String?) {
        if (merchantStatus == "0") {
            openCashPage()
        } else {
            when (type) {
                "卡包" -> {
                    NavigationManager.openCardBag(activity, getBundle())
                }
                "收款码" -> {
                    when (merchantStatus) {
                        "1" -> {
                            getBundle()?.putSerializable(
                                "REAL_NAME_INFO",
                                realNameInfo
                            )
                            getBundle()?.putBoolean("COLLECT", true)
                            NavigationManager
                                .openMerchantAccess(activity, getBundle())
                        }
                        "2" -> {
                            if (busiImgStatus == "0") {
                                NavigationManager.openCollect(activity, getBundle())
                            } else {
                                getBundle()?.putSerializable(
                                    "REAL_NAME_INFO",
                                    realNameInfo
                                )
                                getBundle()?.putBoolean("COLLECT", true)
                                NavigationManager
                                    .openSmallUserInfoAccess(
                                        activity,
                                        getBundle()
                                    )
                            }
                        }
                        "3", "4" -> {
                            NavigationManager.openCollect(activity, getBundle())
                        }
                    }
                }
                "扫一扫" -> {
                    // The RxPermissions request emits true only when both the camera and storage
                    // permissions are granted. The scan is then started with the custom capture
                    // activity and scanToPay.requestCode, which onActivityResult matches.
                    // activity!! requires the fragment to be attached.
                    val rxPermissions = RxPermissions(activity!!)
                    rxPermissions
                        .request(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        .subscribe(object : Consumer<Boolean> {
                            override fun accept(it: Boolean) {
                                if (it) {
                                    val intentIntegrator =
                                        IntentIntegrator.forSupportFragment(this@Home2Fragment)
                                    intentIntegrator.setOrientationLocked(false)
                                    intentIntegrator.setCaptureActivity(ScanItActivity::class.java)
                                    intentIntegrator.setRequestCode(Constants.scanToPay.requestCode)
                                    intentIntegrator.initiateScan()
                                }
                            }
                        })
                }
                "付款码" -> {
                    NavigationManager.openPayment(activity, getBundle())
                }
            }
        }
    }

    /**
     * The result is parsed only for the scan request code. Null contents, for example from a
     * cancelled scan, do nothing. Otherwise the contents are saved in scanCodeUrl before
     * queryScanCodePay, so getQrCodeUrl and showScanCodePay see the new value.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //扫一扫二维码
        if (requestCode == Constants.scanToPay.requestCode) {
            val intentResult = IntentIntegrator.parseActivityResult(resultCode, data)
            val contents: String? = intentResult.contents
            Log.d("Home_扫一扫二维码信息", contents.toString())
            if (contents != null) {
                scanCodeUrl = contents
                val presenter = getPresenter() as Home2Presenter?
                presenter?.queryScanCodePay()
            }
        }
    }

    /**
     * Called with the path of a picture picked in the scan screen, and hands that path to the
     * background QR decoder.
     */
    override fun onPictureSelected(path: String) {
        Log.d("Home_扫一扫-图片回调：", path.toString())
        decodeQrImage(path)
    }

    /**
     * 调用QR识别
     */
    private fun decodeQrImage(path: String) {
        // Nothing runs while the fragment is detached. The task holds the fragment only weakly, so
        // a pending decode does not keep a destroyed fragment alive, and its result is simply
        // dropped if the fragment is gone.
        activity?.let {
            val task = QrCodeAsyncTask(it, path)
            task.fragmentRef = WeakReference(this)
            task.execute(path)
        }
    }

    /**
     * 异步-二维码解析
     */
    class QrCodeAsyncTask(activity: Activity, path: String) :
        AsyncTask<String, Void, String>() {
        private val path: String
        private val activityRef: WeakReference<Activity>
        var fragmentRef: WeakReference<Home2Fragment>? = null
        override fun doInBackground(vararg strings: String): String {
            return decodeQrCode(*strings)
        }

        override fun onPostExecute(s: String) {
            onDecodeResult(s)
        }

        /**
         * The vararg passed to execute is ignored, and decoding always uses the path given to the
         * constructor.
         */
        protected fun decodeQrCode(vararg strings: String): String {
            return QRCodeParseUtils.syncDecodeQRCode(path)
        }

        /**
         * Runs on the main thread through onPostExecute, so onQrDecoded can show a toast safely.
         */
        protected fun onDecodeResult(s: String) {
            super.onPostExecute(s)
            val fragment = fragmentRef?.get()
            fragment?.onQrDecoded(s)

        }

        /**
         * Stores the constructor arguments. The activity is kept only as a weak reference.
         */
        init {
            this.path = path
            activityRef = WeakReference<Activity>(activity)
        }
    }

    /**
     * 识别回调
     * @param result
     */
    fun onQrDecoded(result: String?) {
        if (result == null) {
            showToast("该图片无法识别二维码")
        } else {
            logRecognizedImage(result)

        }
    }

    private fun logRecognizedImage(result: String) {
        Log.d("Home_扫一扫-识别的图片", result)
    }

    /**
     * Clicks less than 1000 ms after the last accepted click are ignored. For example, a click at
     * t=5000 is accepted, one at 5600 is dropped and one at 6100 is accepted. lastClickTime starts
     * at 0, so the first click always passes. Each of the four known titles is passed on to
     * dispatchTopItem, and any other title is ignored.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime < clickIntervalMs) {
            return
        }
        lastClickTime = currentTime

        when (topItems[position].name) {
            "收款码" -> {
                dispatchTopItem(topItems[position].name)
            }
            "付款码" -> {
                dispatchTopItem(topItems[position].name)
            }
            "扫一扫" -> {
                dispatchTopItem(topItems[position].name)
            }
            "卡包" -> {
                dispatchTopItem(topItems[position].name)
            }
        }
    }

    /**
     * Four columns match the four fixed top titles, so the top grid shows a single row. The
     * adapter reads topItems, which initTopItems must fill first.
     */
    private fun initTopRecycler() {
        mTopRV.layoutManager = GridLayoutManager(context!!, 4)
        val homeTopAdapter = HomeTopAdapter()
        mTopRV.adapter = homeTopAdapter
        homeTopAdapter.setNewData(topItems)
        homeTopAdapter.setOnItemClickListener(this)
    }

    /**
     * 功能集合-RecyclerView初始化
     */
    private fun initCenterRecycler() {
        mCenterRV.layoutManager = GridLayoutManager(context!!, 4)
        centerAdapter = HomeMultiItem1Adapter()
        mCenterRV.adapter = centerAdapter
        centerAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {

                // The cast assumes the adapter's data holds only HomePageMenuInfo items, which is
                // what showAppMenu supplies.
                val appMenu1 =
                    adapter!!.data[position] as HomePageAppMenuInfoResponse.HomePageMenuInfo
                //功能点击
                if (appMenu1.busFlag == "0") {
                    openAppMenu(appMenu1)
                } else {
                    if (appMenu1.clientType == "0") {
                        openMenuByType(appMenu1.busCode, appMenu1.menuName)
                    } else {
                        //web h5
                        loadWebPage(appMenu1.menuName, appMenu1.buttonUrl)
                    }
                }
            }

        })
    }

    /**
     * Top items are built before the top recycler is set up, so the adapter gets a filled list.
     * The center adapter must exist before showAppMenu runs, or setNewData there is skipped
     * through the ?. operator.
     */
    override fun initView() {
        super.initView()
        //top
        initTopItems()
        initTopRecycler()
        initCenterRecycler()

        // Bus shops and merchant status are queried here, in initView. The app-menu chain starts
        // from initListeners.
        val presenter = getPresenter() as Home2Presenter?
        presenter?.queryBusShops()

        val homePresenter = getPresenter() as Home2Presenter?
        homePresenter?.queryMerchantStatus()
    }

    /**
     * Handles the header buttons. mInvite is also registered in initListeners, but no branch here
     * matches its id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mRightHere -> {
                NavigationManager.openMaterialShare(activity, getBundle())
            }
            //消息
            R.id.mMessage -> {
                NavigationManager.openReport(activity, getBundle())
            }
            //公告列表
            R.id.mNoticeList -> {
                NavigationManager.openNotice(activity, getBundle())
            }
        }
    }


    /**
     * Connects the header scroll, pull-to-refresh and header buttons, then starts the load chain
     * with queryAppMenu.
     */
    override fun initListeners() {
        //滑动监听
        mABL.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout, i: Int ->
            val ii = Math.abs(i * 1.0f)
            LogUtils.log(
                "当前滑动的值",
                "滚动百分比totalScrollRange=" + ii / appBarLayout.totalScrollRange + "；滚动距离verticalOffset =" + i
            )
            // Header opacity follows the collapse ratio. For example, totalScrollRange 400 and
            // offset -200 give 255 * 0.5 = 127, a half-opaque red bar, and a fully collapsed bar
            // gives 255.
            val alpha: Int = (255 * (Math.abs(i).toFloat() / appBarLayout.totalScrollRange)).toInt()
            mTopLL.setBackgroundColor(Color.argb(alpha, 239, 60, 53));
        })

        // Pull-to-refresh restarts the whole chain of app menu, then banners, then notices. The
        // indicator is stopped in showAppMenu or showMessage.
        mSRL.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                val presenter = getPresenter() as Home2Presenter?
                presenter?.queryAppMenu(false)
            }
        })

        //消息
        mMessage.setOnClickListener(this)
        mInvite.setOnClickListener(this)
        mNoticeList.setOnClickListener(this)
        mRightHere.setOnClickListener(this)

        val presenter = getPresenter() as Home2Presenter?
        presenter?.queryAppMenu(false)

    }

    fun newPresenter(): Home2Presenter? {
        return Home2Presenter()
    }

    /**
     * statusBarDarkFont(false) keeps the status-bar icons and text light, over the red header
     * color.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }

    /**
     * Banner autoplay and marquee flipping run only between onStart and onStop. Both fields may
     * still be null before data arrives, and the ?. calls cover that.
     */
    override fun onStart() {
        super.onStart()
        startCarousel()
    }

    override fun onStop() {
        super.onStop()
        stopCarousel()
    }


    /**
     * 停止滚动
     */
    private fun stopCarousel() {
        mBanner?.stopAutoPlay()
        marqueeView?.stopFlipping()

    }

    /**
     * 开始滚动
     */
    private fun startCarousel() {
        mBanner?.startAutoPlay()
        marqueeView?.startFlipping()

    }

    /**
     * busCode "8005" opens the Spcg page with the menu title, and "8006" opens the aggregate page
     * with the item and the current merchantStatus. Any other code opens the online card
     * application. These same two codes are the ones initPagers leaves out of the tabs.
     */
    private fun openAppMenu(item: HomePageAppMenuInfoResponse.HomePageMenuInfo) {
        if (item.busCode == "8005") {
            getBundle()?.putString("HOME_TITLE", item.menuName)
            NavigationManager.openSpcg(activity, getBundle())
        } else if (item.busCode == "8006") {
            getBundle()?.putSerializable("HOME_APP_MENU_INFO_ITEM", item)
            getBundle()?.putString("MERCHANT_AUTH_STATUS", merchantStatus)
            NavigationManager.openAggregate(activity, getBundle())
        } else {
            getBundle()?.putSerializable("HOME_APP_MENU_INFO_ITEM", item)
            NavigationManager.openOnlineApplicationCard(activity, getBundle())
        }
    }

    /**
     * 打开web
     */
    private fun loadWebPage(title: String?, url: String?) {
        // The title and URL go under "web_title" and "web_url" for the web-view page.
        getBundle()?.putString("web_title", title)
        getBundle()?.putString("web_url", url)
        NavigationManager.openWebView(activity, getBundle())
    }

    /**
     * 根据类型打开对应页面
     */
    private fun openMenuByType(type: String?, menuName: String?) {
        // The type must be non-null because of the !!. Short legacy codes and four-digit 9xxx
        // codes are paired to the same page, for example "4" and "9001" both open Spcg. Codes that
        // match no branch do nothing.
        menuType = type!!
        getBundle()?.putString("HOME_TITLE", menuName)
        when (menuType) {
            "100000" -> {
                getBundle()?.putString("MERCHANT_AUTH_STATUS", merchantStatus)
                NavigationManager.openMoreMenu(activity, getBundle())
            }
            "1", "9003" -> {
                NavigationManager.openHbgl(activity, getBundle())
            }
            "2", "9004" -> {
                NavigationManager.openMineRights(activity, getBundle())
            }
            "3", "9009" -> {
                NavigationManager.openExerciseList(activity, getBundle())
            }
            "4", "9001" -> {
                NavigationManager.openSpcg(activity, getBundle())
            }
            "5", "9006" -> {
                // Opens or creates the LitePal database before the report page is shown.
                LitePal.getDatabase()
                NavigationManager.openReport(activity, getBundle())
            }
            "6", "9007" -> {
                NavigationManager.openMerchantList(activity, getBundle())
            }
            "7", "9002" -> {
                NavigationManager.openYqhb(activity, getBundle())
            }
            "8" -> {
                NavigationManager.openChoiceBrand(activity, getBundle())
            }
            "9010" -> {
                // For one fixed mobile number or one fixed OEM_UID value, this shows a "feature in
                // development" toast instead of opening the college page.
                val userInfo = SPUtils.getUserInfo()
                val mobile = userInfo?.mobile
                val OEM_uid = SPUtils.getString("OEM_UID")
                if (mobile == "13000000000" || OEM_uid == "10012106191810002379") {
                    showToast("功能开发中……")
                    return
                }
                NavigationManager.openCollege(activity, getBundle())
            }
            "9011" -> {
                NavigationManager.openMyRights(activity, getBundle())

            }
            "9005" -> {
                NavigationManager.openScore(activity, getBundle())
            }
            "9008" -> {
                NavigationManager.openTerminalBinding(activity, getBundle())
            }
            "11" -> {
                NavigationManager.openTerminalBinding(activity, getBundle())
            }
        }
    }

    /**
     * 打开Banner详情
     */
    private fun openBannerDetail(url: String?) {
        // Passes the banner param as the picture URL, with a fixed "详情" title, to the banner
        // picture page.
        getBundle()?.putString("Banner_FRAGMENT_URL_PIC", url)
        getBundle()?.putString("Banner_FRAGMENT_URL_TITLE", "详情")
        NavigationManager.openBannerPicture(activity, getBundle())
    }

    /**
     * 打开公告详情
     */
    private fun openNoticeDetail(item: QueryCltNoticeMagListResponse.NoticeMagListItemInfo?) {
        // The tapped marquee notice goes under "NOTICE_ITEM_INFO" for the notice detail page.
        getBundle()?.putSerializable("NOTICE_ITEM_INFO", item)
        NavigationManager.openNoticeDetail(activity, getBundle())
    }

    private fun currentMerchantStatus(): String {
        return merchantStatus
    }

    /**
     * 提现
     */
    private fun openCashPage() {
        // Tags the bundle with CASH_COME_SOURCE "HOME_FRAGMENT" before the ID-verify page opens.
        // This is the target of every top button while merchantStatus is "0".
        getBundle()?.putString("CASH_COME_SOURCE", "HOME_FRAGMENT")
        NavigationManager.openIdVerify(activity, getBundle())
    }

    /**
     * 打开商业引流
     */
    private fun openBusinessItem(item: PageBusShopListResponse.SonMenuItemInfo) {
        // Puts the shop item under "HOME_BUSINESS_ITEM_INFO" and opens the spread page.
        getBundle()?.putSerializable("HOME_BUSINESS_ITEM_INFO", item)
        NavigationManager.openSpread(activity, getBundle())
    }

    /**
     * Lets callers outside the presenter callbacks stop the pull-to-refresh indicator.
     */
    fun onRefreshFinished() {
        mSRL.finishRefresh()
    }

    /**
     * The cast assumes that events carrying code 1000022 are CashAccountEvent. Only events with
     * refresh set reload, by restarting the chain at queryAppMenu.
     */
    override fun onEvent(event: BaseEvent) {
        if (event.code == 1000022) {
            val accountEvent = event as CashAccountEvent
            if (accountEvent.refresh) {
                val presenter = getPresenter() as Home2Presenter?
                presenter?.queryAppMenu(false)
            }
        }
    }

    /**
     * Public way to rerun the same load chain as pull-to-refresh, without showing the refresh
     * gesture.
     */
    fun refreshData(){
        val presenter = getPresenter() as Home2Presenter?
        presenter?.queryAppMenu(false)
    }

    fun needsEventBus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.home_fragment_home_2
    }

    /**
     * Data behind the center grid. showAppMenu clears and refills it, and the same list is then
     * passed to setNewData.
     */
    private val appMenus = ArrayList<HomePageAppMenuInfoResponse.HomePageMenuInfo>()
    private val dynamicInfos = ArrayList<HomePageDynamicResponse.DynamicInfo>()
    //banner
    private val bannerList = ArrayList<BannerInfoUrl>()
    private val sonMenuItems = ArrayList<PageBusShopListResponse.SonMenuItemInfo>()
    //跑马灯
    private val noticeTitles = ArrayList<String>()

    /**
     * Stays null until showRealName runs, and is passed as it stands into the collect-flow
     * bundles.
     */
    private var realNameInfo: CompanyAccountRealNameResponse.CompanyAccountRealNameItem? = null
    private var marqueeView: MarqueeView<String>? = null


    /**
     * Indexed by adapter position in onItemClick, so its order must match the top grid.
     */
    private val topItems = ArrayList<HomeTopResponse.HomeTopInfo>()
    private val multiItems = ArrayList<HomeMultiItemEntity>()
    private var centerAdapter: HomeMultiItem1Adapter? = null
    private val centerItems = ArrayList<HomeTopResponse.HomeTopInfo>()
    /**
     * The order of these titles sets the order of the grid cells, and dispatchTopItem and
     * onItemClick compare against these same strings.
     */
    private val topTitles = arrayOf("付款码", "收款码", "扫一扫", "卡包")
    private val topIcons = arrayOf(
        R.drawable.home_icon_pay,
        R.drawable.home_icon_billing_code,
        R.drawable.home_icon_sweep,
        R.drawable.home_icon_card_bag
    )
    /**
     * Stays "" until showMerchantStatus runs, and while it is "" the collect button does nothing.
     * It is read by dispatchTopItem, openAppMenu for busCode 8006 and openMenuByType for type
     * 100000.
     */
    private var merchantStatus = ""
    private var busiImgStatus: String? = null

    val pageTitles = ArrayList<String>()
    val pageFragments = ArrayList<Fragment>()

    /**
     * Set to the id of the last card in showBankcard, and returned by getBindUid.
     */
    private var bankcardId: String? = ""
    /**
     * Set from camera scan contents in onActivityResult, and read by getQrCodeUrl and
     * showScanCodePay.
     */
    private var scanCodeUrl: String = ""
    private var payQrCodeType: String = "PAYMENT_QR_CODE"
    /**
     * Together with clickIntervalMs, this sets the 1000 ms debounce window used by onItemClick.
     */
    private var lastClickTime = 0L
    private val clickIntervalMs = 1000


    private var scrollState: Int = 0
    private var lastPosition: Int = 0

    /**
     * Holds the last type code handled by openMenuByType.
     */
    private var menuType = ""

}

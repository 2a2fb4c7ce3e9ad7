/*
 * Runs an aggregate-payment screen. It has a four-item shortcut grid, a header with five time tabs
 * and three order counts, and a list driven by AggregateAdapter whose menu and banner sections are
 * appended as presenter results arrive. The AggregatePresenter is reached by casting
 * getPresenter(), and its callbacks chain further requests: pay info leads to config, banner mould
 * leads to order statistics, and merchant status leads to company account. Taps from the grid and
 * from dynamic menu tags all funnel into openBusinessPage, which routes on the stored
 * merchantAuthStatus and writes extras into getBundle() before navigating. A scan result comes
 * back through onActivityResult into qrCodeContent, which the QR payment response later reads back
 * through getQrCodeUrl.
 */
package com.zaldadex.jiafutong.view.payment.activity.aggregate

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.androidkun.xtablayout.XTabLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.home.BannerInfoUrl
import com.zaldadex.jiafutong.model.data.home.BannerMouldResponse.BannerInfo
import com.zaldadex.jiafutong.model.data.home.BannerMouldResponse.BannerMouldInfo
import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse.HomePageAppMenuInfo
import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse.HomePageMenuInfo
import com.zaldadex.jiafutong.model.data.home.QueryCltNoticeMagListResponse.NoticeMagListItemInfo
import com.zaldadex.jiafutong.model.data.home.home.HomeMultiItemEntity
import com.zaldadex.jiafutong.model.data.home.home.HomeTopResponse.HomeTopInfo
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.CountAmountResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.OnLinePosResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.PayInfoResponse.PayInfo
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse.CompanyAccountRealNameItem
import com.zaldadex.jiafutong.model.data.statistical.BusOrderStatisticsListResponse
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.model.event.CashAccountEvent
import com.zaldadex.jiafutong.utils.Constants
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.view.home.adapter.HomeTopAdapter
import com.zaldadex.jiafutong.view.home.listener.OnDynamicBannerListener
import com.zaldadex.jiafutong.view.home.listener.OnDynamicMenuItemClickClickListener
import com.zaldadex.jiafutong.view.main.activity.sweep.ScanItActivity
import com.zaldadex.jiafutong.view.payment.adapter.AggregateAdapter
import com.zaldadex.jiafutong.widgets.CommonDialogFragment
import com.zaldadex.jiafutong.widgets.CustomLinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.zxing.integration.android.IntentIntegrator
import com.gyf.barlibrary.ImmersionBar
import com.stx.xhb.xbanner.XBanner
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.payment_activity_aggregate.*

/**
 * @className : AggregateActivity
 * @description : 聚合
 */
class AggregateActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener,
    OnDynamicBannerListener, OnDynamicMenuItemClickClickListener, AggregateContract.View {

    /**
     * 商户状态
     */
    private var merchantAuthStatus: String? = null

    /**
     * 营业执照 状态
     */
    private var busiImgStatus: String? = null

    /**
     * 分类(0:全部、1:今天、2:昨天、3:本月、4:上月)
     */
    private var tabIndex: String = "0"

    /**
     * 自己
     */
    private var mySelfOrderCount = "0.00"

    /**
     * 下级
     */
    private var sonOrderCount = "0.00"

    /**
     * 团队
     */
    private var teamOrderCount = "0.00"

    /**
     * 上次点击时间(防止多次点击)
     */
    private var lastClickTime = 0L

    /**
     * 最小点击间隔
     */
    private val clickIntervalMillis = 1000

    // Bound from the inflated list header in initTabLayout and null until then.
    private var tabLayout: XTabLayout? = null
    // Created in initMultiItemRecycler; the null-safe notifyDataSetChanged calls do nothing before
    // that.
    private var adapter: AggregateAdapter? = null
    private var banner: XBanner? = null
    // Cleared and refilled by showPayInfo or showAppMenu before being handed to a menu section.
    private val menuItems = ArrayList<HomePageMenuInfo>()
    // Rebuilt by showBannerMould; when the server list is empty it holds one placeholder built
    // from empty fields.
    private val bannerItems = ArrayList<BannerInfoUrl>()
    // This class only clears this list and hands it to the banner section as its notice list.
    private val noticeItems = ArrayList<NoticeMagListItemInfo>()
    // Built from topNames and topIcons by index; onItemClick reads it by the tapped position.
    private val topItems = ArrayList<HomeTopInfo>()
    // Backing list of AggregateAdapter. Sections are appended with itemTpe 1 for menus and 2 for
    // banner plus notices, and initTopItems clears it.
    private val multiItems = ArrayList<HomeMultiItemEntity>()
    private val topItemsBackup = ArrayList<HomeTopInfo>()

    // Count views inside the list header; showBusOrderStatistics and initTabLayout write the three
    // count fields into them.
    private var mySelfOrderView: TextView? = null
    private var sonOrderView: TextView? = null
    private var teamOrderView: TextView? = null

    /**
     * 扫码的内容
     */
    private var qrCodeContent: String? = ""

    /**
     * 实名认证信息
     */
    private var realNameInfo: CompanyAccountRealNameItem? = null

    /**
     * 头部的名称
     */
    private val topNames = arrayOf(
        "付款码",
        "收款码",
        "扫一扫",
        "卡包"
    )

    /**
     * 聚合头部的条目
     */
    private val topIcons = arrayOf(
        R.drawable.home_icon_pay,
        R.drawable.home_icon_billing_code,
        R.drawable.home_icon_sweep,
        R.drawable.home_icon_card_bag
    )

    /**
     * MENU图标
     */
    private val menuIcons = arrayOf(
        R.drawable.agreegate_icon_pos,
        R.drawable.agreegate_icon_face,
        R.drawable.agreegate_icon_quick,
        R.drawable.agreegate_icon_shop,
        R.drawable.agreegate_icon_small,
        R.drawable.agreegate_icon_alipay
    )

    /**
     * menu名称
     */
    private val menuNames = arrayOf(
        "手机POS",
        "刷脸支付",
        "快捷支付",
        "商户开通",
        "小额闪付"
    )

    /**
     * tab标题头
     */
    private val tabTitles = arrayOf(
        "全部",
        "今日",
        "昨日",
        "本月",
        "上月"
    )


    // Returns the tab position string stored by the tab listener, for example "3" after the fourth
    // tab is chosen.
    override fun getTimeType(): String? = tabIndex

    // Stored for openBusinessPage, which puts it in the bundle as REAL_NAME_INFO; if this has not
    // arrived yet, null is put instead.
    override fun showCompanyAccountRealName(companyAccountRealNameInfo: CompanyAccountRealNameItem) {
        this.realNameInfo = companyAccountRealNameInfo
    }

    override fun showCountAmount(countAmountInfo: CountAmountResponse.CountAmountInfo) {
    }

    override fun showMessage(msg: String?) {

        showToast(msg)
    }


    // A reportStatus of "0" goes straight to the mobile POS page. A status of "4" shows a dialog
    // whose confirm button opens the supplementary info page, and any other value shows a notice
    // dialog whose confirm button does nothing.
    override fun showOnLinePos(onLinePosInfo: OnLinePosResponse.OnLinePosInfo) {

        if (onLinePosInfo.reportStatus == "0") {

            // AUTH_STATUS is written before navigating because the same bundle object returned by
            // getBundle() is passed to openMobilePos.
            getBundle()?.putString("AUTH_STATUS", merchantAuthStatus)
            NavigationManager.openMobilePos(this, getBundle())

        } else {

            if (onLinePosInfo.reportStatus == "4") {
                CommonDialogFragment.CommonDialogBuilder()
                    .setMessage("您需要补充相应的图片资质信息,确定跳转到补充资质信息界面！")
                    .setTitle("温馨提示")
                    .setNegativeButton()
                    .setPositiveButton {

                        NavigationManager.openSmallUserInfoAccess(this, getBundle())

                    }
                    .setCancelable(true)
                    .build()
                    .show(supportFragmentManager, "test")
            } else {
                CommonDialogFragment.CommonDialogBuilder()
                    .setMessage("商户报件审核处理中,请静候报件审核通过后，方可做交易!")
                    .setTitle("温馨提示")
                    .setNegativeButton()
                    .setPositiveButton {
                    }
                    .setCancelable(true)
                    .build()
                    .show(supportFragmentManager, "test")
            }
        }
    }

    override fun showOnLinePosError(msg: String) {

        showToast(msg)
    }

    override fun showScanCodePay(scanCodePayInfo: ScanCodePayResponse.ScanCodePayInfo) {

        // Replaces the response's qrCodeUrl with the content scanned in onActivityResult, then
        // passes the whole object on as a serializable extra.
        scanCodePayInfo.qrCodeUrl = getQrCodeUrl()

        getBundle()?.putSerializable("HOME_GOTO_SCAN_PAYMENT", scanCodePayInfo)
        NavigationManager.openScanResult(this, getBundle())
    }

    override fun showScanCodePayError(msg: String?) {

        showToast(msg)
    }

    override fun getQrCodeUrl(): String? = qrCodeContent

    override fun showBusOrderStatistics(statisticsInfo: BusOrderStatisticsListResponse.BusOrderStatisticsInfo) {

        // All three counts are reset first, so stale values from an earlier tab never survive a
        // new response.
        mySelfOrderCount = ""

        sonOrderCount = ""

        teamOrderCount = ""

        // A null or empty list leaves all three counts as empty strings,
        // so the header shows blanks rather than "0.00".
        if (statisticsInfo.resultList?.isNotEmpty() == true) {

            // Each pass overwrites all three counts, so only the last entry reaches the views;
            // with two entries, the second entry's mySelfOrder, sonOrder and teamOrder are shown.
            val length = statisticsInfo.resultList.size
            for (index in 0 until length) {

                mySelfOrderCount = statisticsInfo.resultList[index].mySelfOrder.toString()

                sonOrderCount = statisticsInfo.resultList[index].sonOrder.toString()

                teamOrderCount = statisticsInfo.resultList[index].teamOrder.toString()
            }
        }

        // The view writes are null-safe; if the header is not bound yet, the values wait in the
        // fields and initTabLayout shows them.
        mySelfOrderView?.text = mySelfOrderCount

        sonOrderView?.text = sonOrderCount

        teamOrderView?.text = teamOrderCount
    }

    override fun showBusOrderError(msg: String) {
        showToast(msg)
    }

    override fun showCountAmountError(msg: String) {
        showToast(msg)
    }

    // Both statuses are kept for openBusinessPage. Any status other than "0" also triggers a
    // company account request, whose real-name result is stored by showCompanyAccountRealName.
    override fun showMerchantStatus(statusInfo: MerchantStatusResponse.MerchantStatusInfo) {

        merchantAuthStatus = statusInfo.status
        busiImgStatus = statusInfo.busiImgStatus

        if (merchantAuthStatus != "0") {

            (getPresenter() as AggregatePresenter?)?.loadCompanyAccount()
        }

    }

    override fun showMerchantStatusError(msg: String?) {
        showToast(msg)
    }

    // Opens the banner picture page for the given URL with the fixed title 详情.
    override fun onMenuUrlClick(url: String?) {

        getBundle()?.putString("Banner_FRAGMENT_URL_PIC", url)

        getBundle()?.putString("Banner_FRAGMENT_URL_TITLE", "详情")

        NavigationManager.openBannerPicture(this, getBundle())
    }

    override fun getLayoutId(): Int = R.layout.payment_activity_aggregate

    // Keeps only entries whose channelBusCode is one of five listed codes, in server order, and
    // adds a fixed merchant-opening item. The section is added only when the server list is
    // non-empty, but config is requested afterwards in either case.
    override fun showPayInfo(payInfo: PayInfo) {

        if (payInfo.onlineOfficeBusFeeInfos.isNotEmpty()) {

            menuItems.clear()

            val length = payInfo.onlineOfficeBusFeeInfos.size
            for (index in 0 until length) {

                if (payInfo.onlineOfficeBusFeeInfos[index].channelBusCode == "80060010"
                    || payInfo.onlineOfficeBusFeeInfos[index].channelBusCode == "80060030"
                    || payInfo.onlineOfficeBusFeeInfos[index].channelBusCode == "80060050"
                    || payInfo.onlineOfficeBusFeeInfos[index].channelBusCode == "80060060"
                    || payInfo.onlineOfficeBusFeeInfos[index].channelBusCode == "80060070"
                ) {

                    // Exactly one of the checks below matches each accepted code, so iconId ends
                    // up as the menuIcons entry picked for that code; menuIcons[3] is left for the
                    // extra item.
                    var iconId = 0

                    if (payInfo.onlineOfficeBusFeeInfos[index].channelBusCode == "80060050") {

                        iconId = menuIcons[0]
                    }

                    if (payInfo.onlineOfficeBusFeeInfos[index].channelBusCode == "80060030") {

                        iconId = menuIcons[1]
                    }

                    if (payInfo.onlineOfficeBusFeeInfos[index].channelBusCode == "80060010") {

                        iconId = menuIcons[2]
                    }

                    if (payInfo.onlineOfficeBusFeeInfos[index].channelBusCode == "80060060") {

                        iconId = menuIcons[4]
                    }

                    if (payInfo.onlineOfficeBusFeeInfos[index].channelBusCode == "80060070") {

                        iconId = menuIcons[5]
                    }

                    menuItems.add(HomePageMenuInfo("",
                        "",
                        "1",
                        payInfo.onlineOfficeBusFeeInfos[index].channelBusCode,
                        "0",
                        "",
                        payInfo.onlineOfficeBusFeeInfos[index].channelName,
                        "",
                        "",
                        "",
                        iconId))
                }
            }

            // The fixed code "00000000" given here is the tag onMenuTagClick routes to
            // openBusinessPage("商户开通").
            menuItems.add(HomePageMenuInfo("",
                "",
                "1",
                "00000000",
                "0",
                "",
                "商户开通",
                "",
                "",
                "",
                menuIcons[3]))

            // Appends a menu section of type 1; multiItems is not cleared here.
            multiItems.add(HomeMultiItemEntity().apply {

                itemTpe = 1
                dynamicInfo = menuItems
            })

            adapter?.notifyDataSetChanged()
        }

        (getPresenter() as AggregatePresenter?)?.loadConfig(false)
    }

    override fun showPayInfoError(msg: String) {

        showToast(msg)
    }

    // Rebuilds the banner items, appends a type-2 section carrying banners and the notice list,
    // refreshes the adapter, then requests order statistics for the current tab.
    override fun showBannerMould(bannerMouldInfo: BannerMouldInfo) {

        bannerItems.clear()

        if(bannerMouldInfo.bannerList.isNotEmpty()){

            val length = bannerMouldInfo.bannerList.size

            for (index in 0 until length){

                val bannerInfo = BannerInfoUrl(bannerMouldInfo.bannerList[index])

                bannerItems.add(bannerInfo)
            }
        }else{
            // An empty banner list still yields one page, so the banner section always has an item
            // to bind.
            bannerItems.add(BannerInfoUrl(BannerInfo("","","","","","")))
        }

        noticeItems.clear()

        multiItems.add(HomeMultiItemEntity().apply {

            itemTpe = 2
            dynamicBannerInfo = bannerItems
            cltNoticeMagLists =  noticeItems
        })

        adapter?.notifyDataSetChanged()

        (getPresenter() as AggregatePresenter?)?.loadBusOrderStatistics(false)
    }

    override fun showBannerError(msg: String?) {

        showToast(msg)
    }

    // Keeps only apps whose busFlag is "0", adds them as a type-1 menu section, then requests
    // config as showPayInfo does.
    override fun showAppMenu(appMenu: HomePageAppMenuInfo) {

        if (appMenu.apps!!.isNotEmpty()) {

            menuItems.clear()

            val length = appMenu.apps!!.size
            for (index in 0 until length) {

                if (appMenu.apps!![index].busFlag == "0") {

                    menuItems.add(appMenu.apps!![index])
                }
            }

           multiItems.add(HomeMultiItemEntity().apply {

                itemTpe = 1
                dynamicInfo = menuItems
            })

            adapter?.notifyDataSetChanged()
        }

       (getPresenter() as AggregatePresenter?)?.loadConfig(false)
    }

    override fun showAppMenuError(msg: String?) {

        showToast(msg)
    }

    // Delegates to newPresenter, so getPresenter() holds an AggregatePresenter, which every
    // presenter call in this class casts to.
    override fun createPresenter(): BasePresenter<*>? {

        return newPresenter()
    }

    // The top items are built before the grid adapter receives them, and the multi-item list comes
    // last because it inflates the header and creates the adapter.
    override fun initView() {

        super.initView()

        initTopItems()

        initTopRecycler()

        initMultiItemRecycler()
    }

    // Clearing first keeps repeated initialisation from duplicating entries. Pairing by index
    // gives one HomeTopInfo per entry of topNames, four in all, each with its matching topIcons
    // drawable.
    private fun initTopItems() {

        topItems.clear()

        topItemsBackup.clear()

        multiItems.clear()

        val length = topNames.size
        for (index in 0 until length) {

            topItems.add(
                HomeTopInfo(topNames[index], topIcons[index])
            )
        }
    }

    private fun initTopRecycler() {

        // Four columns put the four shortcuts on a single row.
        mTopRV.layoutManager = GridLayoutManager(this, 4)

        mTopRV.adapter = HomeTopAdapter().apply {

            setNewData(topItems)

            setOnItemClickListener(this@AggregateActivity)
        }
    }

    private fun initMultiItemRecycler() {

        // Asks the custom layout manager to turn off its own scrolling for this list.
        val layoutManager = CustomLinearLayoutManager(this).apply {

            setScrollEnabled(false)
        }

        // The header is inflated without a parent and added before the adapter is set;
        // initTabLayout binds the tabs and count views from this header.
        val header = LayoutInflater.from(this).inflate(R.layout.aggregate_layout_aggregata_multi_item_4, null)
        mRV.addHeaderView(header)

        initTabLayout(header)

        mRV.layoutManager = layoutManager

        // The adapter is built over multiItems and attached to mRV, and this activity then
        // receives its banner and menu callbacks.
        adapter = AggregateAdapter(multiItems).also {

            mRV.setIAdapter(it)
        }
            .apply {

                setOnDynamicBannerListener(this@AggregateActivity)
                setOnDynamicMenuItemClickListener(this@AggregateActivity)
            }
    }

    private fun initTabLayout(header: View?) {

        header?.let {

            tabLayout = it.findViewById(R.id.mTL)

            mySelfOrderView = it.findViewById(R.id.mSelfOrder)

            sonOrderView = it.findViewById(R.id.mSonOrder)

            teamOrderView = it.findViewById(R.id.mTeamOrder)

            val length1 = tabTitles.size
            for (index in 0 until length1) {

                // Adds one tab per title, five in all, in the order of the timeType values 0 to 4.
                tabLayout!!.addTab(tabLayout?.newTab()!!.setText(tabTitles[index]))
            }

            // Selecting tab 4 and then tab 0 leaves the first tab selected. The listener is
            // attached afterwards, so neither selection triggers a statistics load.
            tabLayout!!.getTabAt(4)?.select()
            tabLayout!!.getTabAt(0)?.select()

            mySelfOrderView?.text = mySelfOrderCount
            sonOrderView?.text = sonOrderCount
            teamOrderView?.text = teamOrderCount

            tabLayout?.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: XTabLayout.Tab?) {

                    // The position is stored as text. Kotlin turns a null tab into the string
                    // "null".
                    tabIndex = tab?.position.toString()

                    (getPresenter() as AggregatePresenter?)?.loadBusOrderStatistics(false)
                }

                // Reselecting the current tab does nothing, so it does not reload the statistics.
                override fun onTabReselected(tab: XTabLayout.Tab?) {

                }

                override fun onTabUnselected(tab: XTabLayout.Tab?) {

                }
            })
        }

    }

    // Reads the menu item passed in by the caller, defaults the merchant status to "0" when
    // absent, uses the menu name as the title with 聚合支付 as fallback, and then requests online POS
    // status.
    override fun initData() {

        super.initData()

        initImmersionBar()

        val menuInfo: HomePageMenuInfo = getReceivedBundle()?.getSerializable("HOME_APP_MENU_INFO_ITEM") as HomePageMenuInfo

        // With the default "0", every business tap in openBusinessPage leads to ID verification
        // instead.
        merchantAuthStatus = getReceivedBundle()?.getString("MERCHANT_AUTH_STATUS") ?: "0"

        mTitle.text = menuInfo.menuName ?: "聚合支付"

        (getPresenter() as AggregatePresenter?)?.loadOnLinePos(false)
    }

    // Wires the app bar fade and the two click targets, then requests pay info, which starts the
    // menu, config and statistics chain.
    override fun initListeners() {

        super.initListeners()

        mABL.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {

                //当前滚动的值
                val current: Float = Math.abs(verticalOffset * 1.0f)

                // The logged ratio is the collapse fraction, from 0 when expanded to 1 when fully
                // collapsed.
                LogUtils.log("当前滑动的值", "滚动百分比totalScrollRange=" + current / appBarLayout!!.totalScrollRange + "；滚动距离verticalOffset =" + verticalOffset)

                //计算alpha透明度，完全透明为0，完全不透明为255
                val alpha = (255 * (Math.abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange)).toInt()

                // Alpha is 255 times the collapse fraction, with a fixed RGB. With
                // totalScrollRange 300 and verticalOffset -150, the alpha is 127; at -300 it is
                // 255, and at 0 the bar is transparent.
                mTopLL.setBackgroundColor(Color.argb(alpha, 239, 60, 53))
            }
        })
        mBack.setOnClickListener(this)
        mPayOrder.setOnClickListener(this)

        (getPresenter() as AggregatePresenter?)?.loadPayInfo()
    }

    // The back button finishes the activity, and the pay order view opens the order page with the
    // shared bundle.
    override fun onMultiClick(v: View) {

        when (v.id) {
            R.id.mBack -> {
                finish()
            }
            R.id.mPayOrder -> {
                NavigationManager.openPayOrder(this, getBundle())
            }
        }
    }

    fun newPresenter(): AggregatePresenter? {

        return AggregatePresenter()
    }

    // A tap counts only if at least 1000 ms have passed since the last accepted one. With
    // lastClickTime at t, a tap at t+400 is ignored, and a tap at t+1000 is accepted and becomes
    // the new lastClickTime.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime >= clickIntervalMillis) {

            lastClickTime = currentTime

            // The position indexes topItems directly, because that list is the grid adapter's
            // data.
            val info = topItems[position]

            // 收款码 and 付款码 carry fixed business codes, while 扫一扫 and 卡包 pass an empty code.
            when (info.name) {
                "收款码" -> openBusinessPage(info.name, "80060040")
                "付款码" -> openBusinessPage(info.name, "80060020")
                "扫一扫" -> openBusinessPage(info.name, "")
                "卡包" -> openBusinessPage(info.name, "")
            }
        }
    }

    // Routes on merchantAuthStatus first: "0" goes to ID verification whatever the name. Otherwise
    // the name picks a page, with some names also branching on the status, and a name with no
    // matching branch does nothing.
    private fun openBusinessPage(name: String?, busCode: String?) {

        var status: String?

        getBundle()?.putString("CASH_COME_SOURCE", "AGGREGATE_FRAGMENT")

        // The status is read at tap time, so an earlier showMerchantStatus response changes where
        // later taps go.
        status = merchantAuthStatus

        if (status == "0") {

            NavigationManager.openIdVerify(this, getBundle())

        } else {

            // These names must match exactly the strings passed in by onItemClick and
            // onMenuTagClick.
            when (name) {
                "手机POS" -> {

                    getBundle()?.putString("BUS_CODE", busCode)

                    // Status "1" opens merchant access with the real-name record and POS set true.
                    // Statuses "2" to "4" re-query the merchant status for this code, and other
                    // values do nothing.
                    when (status) {

                        "1" -> {

                            getBundle()?.putSerializable("REAL_NAME_INFO", realNameInfo)

                            getBundle()?.putBoolean("POS", true)

                            NavigationManager.openMerchantAccess(this, getBundle())
                        }

                        "2", "3", "4" -> {

                            (getPresenter() as AggregatePresenter?)?.loadMerchantStatus(busCode!!)
                        }

                        else -> {
                        }
                    }
                }
                "刷脸付" -> {

                    // Reached from onMenuTagClick only after its camera, storage and audio
                    // permissions are granted.
                    getBundle()?.putString("BUS_CODE", busCode)

                    NavigationManager.openFacePay(this, getBundle())
                }
                "付款码" -> {

                    getBundle()?.putString("BUS_CODE", busCode)

                    NavigationManager.openPayment(this, getBundle())
                }
                "收款码" -> {

                    getBundle()?.putString("BUS_CODE", busCode)

                    // Status "1" opens merchant access with COLLECT set true. Status "2" opens the
                    // collect page when busiImgStatus is "0" and the supplementary info page
                    // otherwise, "3" and "4" open the collect page, and other values do nothing.
                    when (status) {

                        "1" -> {

                            getBundle()?.putSerializable("REAL_NAME_INFO", realNameInfo)

                            getBundle()?.putBoolean("COLLECT", true)

                            NavigationManager.openMerchantAccess(this, getBundle())
                        }

                        "2" -> {
                            if (busiImgStatus == "0") {

                                NavigationManager.openCollect(this, getBundle())

                            } else {

                                getBundle()?.putSerializable("REAL_NAME_INFO", realNameInfo)

                                getBundle()?.putBoolean("COLLECT", true)

                                NavigationManager.openSmallUserInfoAccess(this, getBundle())
                            }
                        }

                        "3", "4" -> {

                            NavigationManager.openCollect(this, getBundle())
                        }
                    }
                }
                "扫一扫" -> {

                    getBundle()?.putString("BUS_CODE", busCode)

                    val rxPermissions = RxPermissions(this)

                    // The scanner starts only when every requested permission is granted; its
                    // result returns to onActivityResult under Constants.scanToPay.requestCode.
                    rxPermissions
                        .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe { granted ->
                            if (granted) {

                                val integrator = IntentIntegrator(this)
                                integrator.setOrientationLocked(false)
                                // Uses ScanItActivity as the capture screen and allows rotation
                                // instead of a locked orientation.
                                integrator.setCaptureActivity(ScanItActivity::class.java)
                                integrator.setRequestCode(Constants.scanToPay.requestCode)
                                integrator.initiateScan()
                            }
                        }
                }
                "卡包" -> {

                    getBundle()?.putString("BUS_CODE", busCode)

                    NavigationManager.openCardBag(this, getBundle())
                }
                "支付宝" -> {

                    getBundle()?.putString("BUS_CODE", busCode)

                    NavigationManager.openAliPay(this, getBundle())
                }
                "快捷" -> {

                    getBundle()?.putString("BUS_CODE", busCode)

                    NavigationManager.openFastPay(this, getBundle())
                }
                "小额" -> {

                    // 小额 opens the same fast pay page as 快捷; only the BUS_CODE written before it
                    // differs.
                    getBundle()?.putString("BUS_CODE", busCode)

                    NavigationManager.openFastPay(this, getBundle())
                }
                "商户开通" -> {

                    getBundle()?.putString("BUS_CODE", busCode)

                    // Both flags are written false here, while the 手机POS and 收款码 branches each
                    // write one of them true before the same page.
                    getBundle()?.putBoolean("POS", false)

                    getBundle()?.putBoolean("COLLECT", false)

                    NavigationManager.openMerchantAccess(this, getBundle())
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for the scan request code are handled; the super call still lets the base
        // class see every result.
        if (requestCode == Constants.scanToPay.requestCode) {
            val result = IntentIntegrator.parseActivityResult(resultCode, data)
            val contents: String? = result.contents

            Log.d("聚合_扫一扫二维码信息", contents.toString())

            // When contents is null, as ZXing reports for a cancelled scan, no payment request is
            // made.
            if (contents != null) {
                // Stored before the request so that getQrCodeUrl and showScanCodePay can read it
                // when the response arrives.
                qrCodeContent = contents
                (getPresenter() as AggregatePresenter?)?.loadQrCodePay()
            }
        }
    }

    override fun onStart() {

        super.onStart()

        // Autoplay follows visibility; before onBannerLoaded supplies the banner, the null-safe
        // calls here and in stopBanner do nothing.
        startBanner()
    }

    override fun onStop() {

        super.onStop()

        stopBanner()
    }

    override fun isImmersive() = true

    override fun initImmersionBar() {

        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
    }

    // Stores the title as HOME_TITLE, then maps each code to the name openBusinessPage expects.
    // Unknown tags do nothing, and 80060030 first asks for camera, storage and audio permissions.
    override fun onMenuTagClick(tag: String?, title: String?) {

        getBundle()?.putString("HOME_TITLE", title)

        when (tag) {
            "80060020" -> {

                openBusinessPage("付款码", tag)
            }
            "80060040" -> {

                openBusinessPage("收款码", tag)
            }
            "80060030" -> {

                val rxPermissions = RxPermissions(this)

                rxPermissions
                    .request(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO)
                    .subscribe { granted ->
                        if (granted) {

                            // Passes 刷脸付, the exact name the face-pay branch of openBusinessPage
                            // matches.
                            openBusinessPage("刷脸付", tag)
                        }
                    }
            }
            "00000000" -> {

                openBusinessPage("商户开通", tag)
            }
            "80060050" -> {
                openBusinessPage("手机POS", tag)
            }
            "80060070" -> {
                openBusinessPage("支付宝", tag)
            }
            "80060010" -> {
                openBusinessPage("快捷", tag)
            }
            "80060060" -> {
                openBusinessPage("小额", tag)
            }
        }
    }

    override fun onMenuLinkClick(title: String?, url: String?) {

        // The web title and URL go into getReceivedBundle(), not getBundle(), and that bundle is
        // what openWebView receives.
        getReceivedBundle()?.putString("web_title", title)

        getReceivedBundle()?.putString("web_url", url)

        NavigationManager.openWebView(this, getReceivedBundle())
    }

    override fun onMenuInfoClick(menuInfo: HomePageMenuInfo) {

        // Items with busCode "8005" open the dedicated page titled by the menu name; every other
        // item opens the secondary menu with the item itself as a serializable extra.
        if (menuInfo.busCode == "8005") {

            getBundle()?.putString("HOME_TITLE", menuInfo.menuName)

            NavigationManager.openSpcg(this, getBundle())
        } else {

            getBundle()?.putSerializable("HOME_APP_MENU_INFO_ITEM", menuInfo)
            NavigationManager.openSecondaryMenu(this, getBundle())
        }
    }

    override fun onBannerLoaded(xbanner: XBanner?) {

        // Keeps the adapter's banner so that onStart and onStop can start and stop its autoplay.
        banner = xbanner
    }

    private fun stopBanner() {

        banner?.stopAutoPlay()
    }

    private fun startBanner() {

        banner?.startAutoPlay()
    }

    override fun onEvent(event: BaseEvent) {

        when (event.code) {
            // Code 1000025 is treated as a CashAccountEvent; when refresh is set, online POS
            // status is requested again, and showOnLinePos navigates or shows a dialog based on
            // the new status.
            1000025 -> {
                if ((event as CashAccountEvent).refresh) {

                    (getPresenter() as AggregatePresenter?)?.loadOnLinePos(false)
                }
            }

        }
    }

}

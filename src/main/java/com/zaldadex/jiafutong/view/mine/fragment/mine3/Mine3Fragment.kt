/*
 * Builds the "mine" screen: a header with the name, a masked phone number and a real-name badge,
 * above a non-scrolling multi-type list whose rows live in the shared items list. The list holds
 * type 1 (real-name prompt), type 2 (order menu) and type 3 (bottom entries) rows. Presenter
 * callbacks drive the flow. The office-account result sets authStatus and servicePhone and, when
 * the user is not verified, resets items to the prompt row and requests the order menu. The
 * order-menu result builds the order row and then the bottom rows. authStatus gates most
 * navigation, and pull-to-refresh, refreshData and the cash-account event all restart the chain at
 * loadOfficeAccount.
 */
package com.zaldadex.jiafutong.view.mine.fragment.mine3

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.aspsine.irecyclerview.IRecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BaseFragment
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.dialog.CustomerServiceDialog
import com.zaldadex.jiafutong.model.data.common.BusOrderMenuListResponse
import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse
import com.zaldadex.jiafutong.model.data.mine.AccountIsHaveResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeAccountResponse
import com.zaldadex.jiafutong.model.data.mine.mine.MineBottomResponse
import com.zaldadex.jiafutong.model.data.mine.mine.MineMultiItemEntity
import com.zaldadex.jiafutong.model.data.user.UserResponse
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.model.event.CashAccountEvent
import com.zaldadex.jiafutong.utils.AppManager
import com.zaldadex.jiafutong.utils.DoubleClickUtils
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.SPUtils
import com.zaldadex.jiafutong.view.mine.adapter.MineAdapter
import com.zaldadex.jiafutong.view.mine.listener.OnDynamicOderItemClickListener
import com.zaldadex.jiafutong.widgets.CustomLinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.gyf.barlibrary.ImmersionBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import kotlin.math.abs

/**
 * 我的Fragment 页面 多布局
 */
class Mine3Fragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener, CustomerServiceDialog.CustomerServiceListener,
    Mine3Contract.View, OnDynamicOderItemClickListener {

    /**
     * Stays null until setupRecyclerView creates it over items, so notifyDataSetChanged calls made
     * before that are skipped through the safe call.
     */
    private var adapter: MineAdapter? = null
    /**
     * Rebuilt from scratch on each buildBottomMenu call, then copied into type 3 rows.
     */
    private val bottomInfoList = arrayListOf<MineBottomResponse.MineBottomInfo>()
    /**
     * Display order of the bottom rows; click handling matches on these exact strings, and indices
     * 0 and 3 get the first flag set to true in buildBottomMenu.
     */
    private val bottomMenuTitles = arrayOf("提现账户", "支付管理", "我的积分", "设置", "客服")
    private val bottomMenuIcons =
        arrayOf(R.drawable.mine_icon_mall_order, R.drawable.mine_icon_payment_order, R.drawable.mine_icon_card_order, R.drawable.mine_icon_purchase_order)
    /**
     * Passed by reference to MineAdapter, so every builder edits this same list in place and then
     * notifies; assigning a new list here would detach it from the adapter.
     */
    private val items = arrayListOf<MineMultiItemEntity>()
    /**
     * Starts at "0" until showOfficeAccount sets it; isRealNameVerified treats only "1" as
     * verified, so gated entries only toast before the account loads.
     */
    private var authStatus = "0"
    /**
     * Empty until the office account loads; while it is blank, the customer-service entry shows a
     * retry toast instead of the dialog.
     */
    private var servicePhone = ""
    private var orderItems = arrayListOf<BusOrderMenuListResponse.PageBusOrderItemInfo>()
    /**
     * mobile and oemUid are set in buildOrderSection and read by buildBottomMenu; if the
     * order-menu request fails first, buildBottomMenu runs with the last stored values, which
     * start out empty.
     */
    private var mobile = ""
    private var oemUid = ""
    private var accountHaveStatus = "1"


    /**
     * Stores the returned user, sets LOGIN_TYPE to "1" (which initData reads to hide mSwitch),
     * calls AppManager.finishAllActivity and opens the service-provider screen with this
     * fragment's bundle.
     */
    override fun showUserInfo(it: UserResponse.UserInfo) {
        SPUtils.saveUserInfo(it)
        SPUtils.put("OEM_UID", it.oemUid)
        SPUtils.put("LOGIN_TYPE", "1")
        AppManager.finishAllActivity()
        NavigationManager.openServiceProvider(activity, getBundle())
    }

    override fun onUserInfoFailed(it: String?) {
        showToast(it)
    }

    override fun updateAccountSwitch(it: AccountIsHaveResponse.AccountIsHaveInfo) {
        accountHaveStatus = it.isHave
        // mSwitch is shown only when isHave equals "0"; any other value hides it, even after
        // initData has hidden it for LOGIN_TYPE "1".
        if (accountHaveStatus == "0") {
            requireView().findViewById<TextView>(R.id.mSwitch).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.mSwitch).visibility = View.GONE
        }
    }

    override fun onAccountIsHaveFailed(it: String?) {
        showToast(it)
    }

    override fun showOrderMenuList(it: BusOrderMenuListResponse.PageBusOrderListInfo) {
        // The response list becomes orderItems through a cast to ArrayList, and buildOrderSection
        // then edits its entries and may append to it.
        orderItems = it.orderMenuList as ArrayList<BusOrderMenuListResponse.PageBusOrderItemInfo>
        buildOrderSection()
    }

    override fun onOrderMenuListFailed(it: String?) {
        showToast(it)
        // Bottom rows are still built on failure; any order row from an earlier success stays in
        // items.
        buildBottomMenu()
    }

    override fun showOfficeAccount(it: OfficeAccountResponse.OfficeAccountInfo) {
        authStatus = it.authStatus.toString()
        servicePhone = it.servicePhone.toString()
        // realName is preferred; officeName is used when realName is null or blank.
        val userName = if (!it.realName.isNullOrBlank()) {
            it.realName
        } else {
            it.officeName
        }
        requireView().findViewById<TextView>(R.id.mName).text = userName
        // Masks the middle four digits of an 11-digit run, e.g. "12345678901" becomes
        // "123****8901"; a missing user or mobile leaves the text null.
        requireView().findViewById<TextView>(R.id.mPhone).text =
            SPUtils.getUserInfo()?.mobile?.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "$1****$2")
        // Verified: only a leading prompt row is dropped, and the order menu is not requested
        // again, so the existing order and bottom rows stay as they are.
        if (authStatus == "1") {
            requireView().findViewById<ImageView>(R.id.mRealNameIV).setImageResource(R.drawable.mine_icon_real_name)
            if (items.isNotEmpty() && items[0].itemTpe == 1) {
                items.removeAt(0)
                adapter?.notifyDataSetChanged()
            }
        } else {
            requireView().findViewById<ImageView>(R.id.mRealNameIV).setImageResource(R.drawable.mine_icon_not_real_name)
            //未实名需要显示实名认证
            refreshRealNameItem()
        }
    }

    /**
     * Drops every row, including the prompt, then requests the order menu so that its callbacks
     * rebuild the order and bottom rows.
     */
    override fun onOfficeAccountFailed(it: OfficeAccountResponse.OfficeAccountInfo) {
        items.clear()
        (getPresenter() as Mine3Presenter?)?.loadOrderMenuList(false)
        showToast(it.msg)
    }

    /**
     * Resets items to the single prompt row before requesting the order menu, so stale order and
     * bottom rows vanish at once and come back when the response arrives.
     */
    private fun refreshRealNameItem() {
        items.clear()
        items.add(MineMultiItemEntity().apply {
            itemTpe = 1
        })
        adapter?.notifyDataSetChanged()
        (getPresenter() as Mine3Presenter?)?.loadOrderMenuList(false)
    }

    private fun buildOrderSection() {
        // Sets the icon from busCode, e.g. "8005" gets the purchase-order icon; any other code
        // keeps the loadImg the response carried.
        for (i: Int in orderItems.indices) {
            when (orderItems[i].busCode) {
                "8002" -> {
                    //办卡订单
                    orderItems[i].loadImg = R.drawable.mine_icon_card_order
                }
                "8003" -> {
                    //商城订单
                    orderItems[i].loadImg = R.drawable.mine_icon_mall_order
                }
                "8005" -> {
                    //采购订单
                    orderItems[i].loadImg = R.drawable.mine_icon_purchase_order
                }
                "8006" -> {
                    //代付订单
                    orderItems[i].loadImg = R.drawable.mine_icon_payment_order
                }
            }
        }
        // toString on a null value yields the text "null", so a missing mobile or OEM_UID simply
        // matches neither literal below.
        mobile = SPUtils.getUserInfo()?.mobile.toString()
        oemUid = SPUtils.getString("OEM_UID").toString()
        // For this mobile or this oemUid, an 8006 row is appended only when the list has none, so
        // repeated builds over the same list add it once; both branches do the same thing.
        if (mobile == "13000000000") {
            var isContain = false
            for (i: Int in orderItems.indices) {
                if (orderItems[i].busCode == "8006") {
                    //代付订单
                    isContain = true
                }
            }
            if (!isContain) {
                //需要手动展示 支付订单
                val item = BusOrderMenuListResponse.PageBusOrderItemInfo(
                    "10012106191810002379",
                    "",
                    "0",
                    "",
                    "8006",
                    "",
                    "支付订单",
                    "聚合支付",
                    "11",
                    "",
                    R.drawable.mine_icon_payment_order
                )
                (orderItems.add(item))
            }
        } else if (oemUid == "10012106191810002379") {
            var isContain = false
            for (i: Int in orderItems.indices) {
                if (orderItems[i].busCode == "8006") {
                    //代付订单
                    isContain = true
                }
            }
            if (!isContain) {
                //需要手动展示 支付订单
                val item = BusOrderMenuListResponse.PageBusOrderItemInfo(
                    "10012106191810002379",
                    "",
                    "0",
                    "",
                    "8006",
                    "",
                    "支付订单",
                    "聚合支付",
                    "11",
                    "",
                    R.drawable.mine_icon_payment_order
                )
                (orderItems.add(item))
            }
        }

        // Order and bottom rows from an earlier response are removed first, so two pending
        // loads do not stack rows. A leading real-name row is kept.
        items.removeAll { it.itemTpe == 2 || it.itemTpe == 3 }
        // A single type 2 row carries the whole orderItems list.
        items.add(MineMultiItemEntity().apply {
            itemTpe = 2
            pageBusOrderListInfo = orderItems
        })
        adapter?.notifyDataSetChanged()
        // Runs after the order row is added, so the bottom rows always follow it in items.
        buildBottomMenu()
    }

    private fun buildBottomMenu() {
        bottomInfoList.clear()
        for (i: Int in bottomMenuTitles.indices) {
            // When matched, "支付管理" is skipped, leaving four rows; the flag still follows the
            // original index, so "提现账户" (0) and "设置" (3) keep true.
            if (mobile == "13000000000" || oemUid == "10012106191810002379") {
                if (bottomMenuTitles[i] == "支付管理") {
                    //不展示 支付管理
                } else {
                    //展示
                    val info = if (i == 0 || i == 3) {
                        MineBottomResponse.MineBottomInfo(bottomMenuTitles[i], true, true)
                    } else {
                        MineBottomResponse.MineBottomInfo(bottomMenuTitles[i], false, true)
                    }
                    bottomInfoList.add(info)
                }
            } else {
                val info = if (i == 0 || i == 3) {
                    MineBottomResponse.MineBottomInfo(bottomMenuTitles[i], true, true)
                } else {
                    MineBottomResponse.MineBottomInfo(bottomMenuTitles[i], false, true)
                }
                bottomInfoList.add(info)
            }

        }
        // Removes only type 3 rows; the prompt and order rows keep their positions ahead of the
        // new bottom rows.
        items.removeAll { it.itemTpe == 3 }
        for (i: Int in bottomInfoList.indices) {
            items.add(MineMultiItemEntity().apply {
                itemTpe = 3
                bottomInfo = bottomInfoList[i]
            })
        }
        adapter?.notifyDataSetChanged()
    }


    override fun onOrderItemClick(itemInfo: BusOrderMenuListResponse.PageBusOrderItemInfo) {
        // The real-name check comes before the double-click guard, so an unverified tap only shows
        // the toast.
        if (isRealNameVerified()) {

            if (DoubleClickUtils.isFastDoubleClick()) return

            // busCode routes first and returns; any code not listed falls through to the menu-name
            // match below.
            when (itemInfo.busCode) {
                "8002" -> {
                    //办卡订单
                    getBundle()?.putString("COMMON_STATISTICAL_FRAGMENT_QUERY_TYPE", "0")
                    getBundle()?.putString("COMMON_STATISTICAL_FRAGMENT_SEARCH_TYPE", "0")
                    getBundle()?.putString("COMMON_STATISTICAL_FRAGMENT_BUS_CODE", "8002") // 查询的code
                    getBundle()?.putString("COMMON_STATISTICAL_FRAGMENT_TITLE", "办卡订单")
                    getBundle()?.putString("COMMON_STATISTICAL_FRAGMENT_DETAIL_NAME", "")
                    NavigationManager.openRiseDetailStatus(activity, getBundle())
                    return
                }
                "8003" -> {
                    //商城订单
                    getBundle()?.putString("COMMON_STATISTICAL_FRAGMENT_TITLE", "贷款订单")
                    getBundle()?.putString("COMMON_STATISTICAL_FRAGMENT_QUERY_TYPE", "0")
                    getBundle()?.putString("COMMON_STATISTICAL_FRAGMENT_SEARCH_TYPE", "0")
                    // itemInfo.busCode is always "8003" in this branch, so the same value is
                    // passed as in the literal form above.
                    getBundle()?.putString("COMMON_STATISTICAL_FRAGMENT_BUS_CODE", itemInfo.busCode) // 查询的code
                    getBundle()?.putString("COMMON_STATISTICAL_FRAGMENT_DETAIL_NAME", "")
                    NavigationManager.openRiseDetailStatus(activity, getBundle())
                    return
                }
                "8006" -> {
                    //代付订单
                    NavigationManager.openPayOrder(activity, getBundle())
                    return
                }
            }

            // Matched on the display name, e.g. an "8005" row named "采购订单" ends up here; any other
            // name does nothing.
            when (itemInfo.orderMenuName) {
                "商城订单" -> {
                    //进行拿到业务参数 跳转展示 code
                    val homeItem = HomePageAppMenuInfoResponse.HomePageMenuInfo(itemInfo.uid, "", "", itemInfo.busCode, "", "", "商城订单", "", "", "商城订单", 0)
                    getBundle()?.putSerializable("Business_TRADE_ORDER_ITEM_INFO", homeItem)
                    getBundle()?.putString("HOME_TITLE", "商城订单")
                    getBundle()?.putInt("Business_TRADE_ORDER_CURRENT_VIEW", 0)
                    NavigationManager.openTradeOrder(activity, getBundle())
                }
                "采购订单" -> {
                    //进行拿到业务参数 跳转展示 code
                    val homeItem = HomePageAppMenuInfoResponse.HomePageMenuInfo(itemInfo.uid, "", "", itemInfo.busCode, "", "", "采购订单", "", "", "采购订单", 0)
                    getBundle()?.putSerializable("Business_TRADE_ORDER_ITEM_INFO", homeItem)
                    getBundle()?.putString("HOME_TITLE", "采购订单")
                    getBundle()?.putInt("Business_TRADE_ORDER_CURRENT_VIEW", 0)
                    NavigationManager.openTradeOrder(activity, getBundle())
                }
            }
        } else {
            showToast("请先去实名")
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The adapter position is shifted back by two before indexing items, so a click must come
        // from a position between 2 and items.size + 1; the lookup runs before the double-click
        // guard.
        val item = items[position - 2]
        if (DoubleClickUtils.isFastDoubleClick()) return
        when (view?.id) {
            R.id.mBottomLL -> {
                // Matched on the name taken from bottomMenuTitles; "提现账户", "支付管理" and "我的积分" need
                // verification, "设置" does not, and "客服" needs servicePhone.
                when (item.bottomInfo.name) {
                    "提现账户" -> {
                        if (isRealNameVerified()) {
                            NavigationManager.openDrawAccount(activity, getBundle())
                        } else {
                            showToast("请先去实名")
                        }
                    }
                    "支付管理" -> {
                        if (isRealNameVerified()) {
                            NavigationManager.openPayManage(activity, getBundle())
                        } else {
                            showToast("请先去实名")
                        }
                    }
                    "设置" -> {
                        NavigationManager.openSetting(activity, getBundle())
                    }
                    "我的积分" -> {
                        if (isRealNameVerified()) {
                            NavigationManager.openMineScore(activity, getBundle())
                        } else {
                            showToast("请先去实名")
                        }
                    }
                    "客服" -> {
                        if (servicePhone.isBlank()) {
                            showToast("请稍后尝试！")
                        } else {
                            // This fragment is passed as the dialog listener, so a call request
                            // from the dialog comes back to onCall.
                            CustomerServiceDialog.show(context!!, servicePhone, this)
                        }
                    }
                    "收货地址" -> {
                        if (isRealNameVerified()) {
                            NavigationManager.openAddressList(activity, getBundle())
                        } else {
                            showToast("请先去实名")
                        }
                    }
                }
            }
            R.id.mOrderLl -> {
                // CASH_COME_SOURCE tells the verification screen where the request came from; this
                // path does not check authStatus.
                getBundle()?.putString("CASH_COME_SOURCE", "MINE_FRAGMENT")
                NavigationManager.openIdVerify(activity, getBundle())
            }
        }
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = CustomLinearLayoutManager(activity)
        // The list itself never scrolls, so all scrolling comes from the surrounding layout.
        linearLayoutManager.setScrollEnabled(false)
        requireView().findViewById<IRecyclerView>(R.id.mRV).layoutManager = linearLayoutManager
        adapter = MineAdapter(items)
        requireView().findViewById<IRecyclerView>(R.id.mRV).iAdapter = adapter
        adapter?.onItemChildClickListener = this
        adapter?.setOnLocalChildItemClickListener(this)
    }

    override fun initData() {
        super.initData()
        // Runs before setupRecyclerView, so items already holds the prompt row when the adapter is
        // created over it; the account and switch requests go out in the same pass.
        refreshRealNameItem()
        if (SPUtils.getString("LOGIN_TYPE") == "1") {
            requireView().findViewById<TextView>(R.id.mSwitch).visibility = View.GONE
        }
        (getPresenter() as Mine3Presenter?)?.loadOfficeAccount(false)
        (getPresenter() as Mine3Presenter?)?.queryAccountIsHave()
        setupRecyclerView()


    }

    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.mPersonInfo, R.id.mPersonInfoIV -> {
                NavigationManager.openUserInfo(activity, getBundle())
            }
            R.id.mSwitch -> {
                (getPresenter() as Mine3Presenter?)?.switchAccount()
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<AppBarLayout>(R.id.mABL).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // This value only feeds the log line below.
                val alpha: Float = java.lang.Math.abs(verticalOffset * 1.0f)

                LogUtils.log(
                    "当前滑动的值", "滚动百分比totalScrollRange="
                            + alpha / appBarLayout.totalScrollRange + "；滚动距离verticalOffset =" + verticalOffset
                )

                //verticalOffset和totalScrollRange比值用于控制alpha
                val percent = 255 * (abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange)
                val alphaTest = percent.toInt()
                requireView().findViewById<LinearLayout>(R.id.mTopLL).setBackgroundColor(Color.argb(alphaTest, 239, 60, 53))
                requireView().findViewById<TextView>(R.id.mMineTitle).setTextColor(Color.argb(alphaTest, 255, 255, 255))
                // mSwitch gets its click handler only inside this callback, and it is set again on
                // every offset change.
                requireView().findViewById<TextView>(R.id.mSwitch).setOnClickListener(this@Mine3Fragment)
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.mSRL).setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            // Refresh reloads only the office account; the order and bottom rows are rebuilt
            // through the callback chain when the user is not verified.
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                (getPresenter() as Mine3Presenter?)?.loadOfficeAccount(false)
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.mPersonInfo).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.mPersonInfoIV).setOnClickListener(this)
    }

    override fun createPresenter(): Mine3Presenter? {
        return Mine3Presenter()
    }

    override fun initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
    }

    @SuppressLint("CheckResult")
    override fun onCall(mobile: String) {
        // Requests CALL_PHONE through RxPermissions, then dials on the result.
        val rxPermissions = RxPermissions(activity!!)
        rxPermissions.request(Manifest.permission.CALL_PHONE)
            .subscribe(object : Consumer<Any> {
                override fun accept(aBoolean: Any) {
                    // The emitted value is cast to Boolean before it is checked.
                    handlePermissionResult(aBoolean as Boolean)
                }

                private fun handlePermissionResult(aBoolean: Boolean) {

                    // 如果true,执行与打开相关的操作,否则什么也不做
                    if (aBoolean) {
                        // ACTION_DIAL opens the dialer with the number filled in; nothing happens
                        // when permission is denied.
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobile"))
                        startActivity(intent)
                    }
                }
            })

    }

    private fun isRealNameVerified(): Boolean {
        // Only "1" counts as verified; "0", any other value and the initial default all return
        // false.
        return when (authStatus) {
            "0" -> false
            "1" -> true
            else -> false
        }
    }

    override fun onEvent(baseEvent: BaseEvent) {
        when (baseEvent.code) {
            // For code 1000023, the event is cast to CashAccountEvent and the office account is
            // reloaded only when refresh is true; other codes are ignored.
            1000023 -> {
                val event: CashAccountEvent = baseEvent as CashAccountEvent
                if (event.refresh) {
                    (getPresenter() as Mine3Presenter?)?.loadOfficeAccount(false)

                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_mine_3
    }

    override fun useLazyLoad(): Boolean {
        return true
    }


    /**
     * Public entry for reloading from outside; it starts the same chain as pull-to-refresh.
     */
    fun refreshData() {
        (getPresenter() as Mine3Presenter?)?.loadOfficeAccount(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

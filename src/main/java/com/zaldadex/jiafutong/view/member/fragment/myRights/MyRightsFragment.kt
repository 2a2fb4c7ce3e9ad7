/*
 * Shows one membership channel's tiers as a swipeable banner above a list of rule and cost cards,
 * and lets the user buy the shown tier through Alipay. A banner swipe calls bindRightsLevel, which
 * compares the page's level with the maximum level held by the hosting MyRightsActivity, rebuilds
 * innerItems and refreshes the shared adapter. A purchase starts at the confirm button and goes to
 * MyRightsPresenter. It comes back to startMemberPay or startAliPay, runs the payment on a worker
 * thread and returns through payHandler, which either reports a cancel or asks the presenter to
 * query the order. orderCode and busRgtCode are exposed through the contract's getters.
 */
package com.zaldadex.jiafutong.view.member.fragment.myRights

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.alipay.sdk.app.PayTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.base.LazyLoadFragment
import com.zaldadex.jiafutong.model.data.home.BannerInfoUrl
import com.zaldadex.jiafutong.model.data.home.BannerMouldResponse
import com.zaldadex.jiafutong.model.data.home.hysj.BuyMemberOrderDetailResponse
import com.zaldadex.jiafutong.model.data.home.hysj.MemberProfCfgResponse
import com.zaldadex.jiafutong.model.data.home.hysj.MemberResponse
import com.zaldadex.jiafutong.model.data.member.BusRgtInfoResponse
import com.zaldadex.jiafutong.model.data.member.MemberMyRightsInnerMultiItemEntity
import com.zaldadex.jiafutong.model.data.member.MemberRightsMultiItemEntity
import com.zaldadex.jiafutong.model.data.order.AliPayResponse
import com.zaldadex.jiafutong.model.data.order.QueryPayOrderResponse
import com.zaldadex.jiafutong.model.data.order.alipay.PayResult
import com.zaldadex.jiafutong.utils.AppManager
import com.zaldadex.jiafutong.utils.FrescoUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.view.member.activity.myRights.MyRightsActivity
import com.zaldadex.jiafutong.view.member.activity.rights.MineRightsActivity
import com.zaldadex.jiafutong.view.member.adapter.MyRightsAdapter
import com.zaldadex.jiafutong.widgets.CommonDialogFragment
import com.stx.xhb.xbanner.XBanner

import kotlinx.android.synthetic.main.memeber_fragment_my_rights.*

class MyRightsFragment(
    private val memberChannelInfo: BusRgtInfoResponse.BusInfoItem,
    private val channelCode: String?
) : LazyLoadFragment(), BaseQuickAdapter.OnItemChildClickListener, MyRightsContract.View {

    // Page index last reported by onPageSelected, reused when a swipe settles so the list is
    // rebound for the page the banner landed on.
    private var currentPosition = 0

    /*适配器*/
    private var adapter: MyRightsAdapter? = null

    // True when the shown tier's level is at or below the activity's maximum level; set only in
    // the non-VIP branch of bindRightsLevel.
    private var levelReached: Boolean = false
    private val bannerList: ArrayList<BannerInfoUrl> = ArrayList()
    // Code of the tier last bound by bindRightsLevel, empty until a non-VIP tier is shown; it is
    // also handed to the order-detail screen.
    private var busRgtCode: String = ""

    /**
     * 购买会员
     */
    private var orderCode: String? = null
    // Message tag shared by both payment runnables and payHandler; the handler ignores messages
    // with any other what value.
    private val payRequestCode = 1

    override fun getOrderCode(): String? {
        return orderCode
    }

    override fun getBusRgtCode(): String? {
        return busRgtCode
    }

    /**
     * 权益列表
     */
    private val rightsItems: ArrayList<MemberRightsMultiItemEntity> = ArrayList()
    // Backing list given to MyRightsAdapter; bindRightsLevel clears and refills it on each bind,
    // so the adapter shows the cards of one tier at a time.
    private val innerItems: ArrayList<MemberMyRightsInnerMultiItemEntity> = ArrayList()

    // Builds bannerList from rgtVersion. For "0" or "2" it adds one page per busRgtList entry with
    // its back and detail images, for "1" a single page with the VIP image, and for any other
    // value no pages. Entries are cast to BusRgtInfoItem, so each must be of that type. bannerList
    // is never cleared, so a second call would append duplicate pages.
    private fun initBanner() {
        if (this.memberChannelInfo.rgtVersion == "0" || this.memberChannelInfo.rgtVersion == "2") {
            for (i in 0 until memberChannelInfo.busRgtList.size) {
                bannerList.add(
                    BannerInfoUrl(
                        BannerMouldResponse.BannerInfo(
                            (memberChannelInfo.busRgtList[i] as BusRgtInfoResponse.BusRgtInfoItem).backImg,
                            channelCode,
                            (memberChannelInfo.busRgtList[i] as BusRgtInfoResponse.BusRgtInfoItem).detailImg,
                            "",
                            "",
                            ""
                        )
                    )
                )
            }
        }
        if (this.memberChannelInfo.rgtVersion == "1") {
            bannerList.add(
                BannerInfoUrl(
                    BannerMouldResponse.BannerInfo(
                        this.memberChannelInfo.vipRtgImgUrl,
                        channelCode,
                        "",
                        "",
                        "",
                        ""
                    )
                )
            )
        }

        // The page count follows bannerList, so for versions "0" and "2" banner positions map one
        // to one onto busRgtList indices.
        mBanner.setData(R.layout.member_layout_iv_my_rights, bannerList, null)

        mBanner.loadImage(XBanner.XBannerAdapter { _, _, view, position ->
            val mDraweeView = view.findViewById<SimpleDraweeView>(R.id.iv_img)
            // A null image URL becomes an empty string before it reaches FrescoUtils.
            val imgUrl = bannerList[position].xBannerUrl.img ?: ""
            FrescoUtils.loadImage(imgUrl, mDraweeView)
        })

        // Stores the clicked page's type and param in the shared bundle without navigating
        // anywhere.
        mBanner.setOnItemClickListener { _, _, _, position ->
            getBundle()?.putString("Banner_FRAGMENT_URL_PIC", bannerList[position].xBannerUrl.type)

            getBundle()?.putString("Banner_FRAGMENT_URL_TITLE", bannerList[position].xBannerUrl.param)
        }

        /*点击翻动Banner执行操作*/
        mBanner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // In ViewPager terms state 1 is dragging and 0 is idle. The bottom bar is hidden while
            // the finger moves, and the current page is rebound once the scroll stops, which shows
            // the bar again when the tier is above the maximum level.
            override fun onPageScrollStateChanged(state: Int) {
                /*滑动时执行操作*/
                if (state == 1) {
                    mBottomLL.visibility = View.INVISIBLE
                } else if (state == 0) {
                    /*滑动结束时执行操作*/
                    bindRightsLevel(currentPosition)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                currentPosition = position
                bindRightsLevel(currentPosition)
            }

        })
    }

    // Fills the tier card for one banner page. With rgtVersion "1" it shows the VIP texts and
    // ignores position. Otherwise it reads busRgtList[position], so position must be a valid
    // index, and it returns early, leaving the list untouched, when busRgtList is empty.
    private fun bindRightsLevel(position: Int) {
        val isVip = memberChannelInfo.rgtVersion == "1"

        /*动态修改vipLayout逻辑*/
        if (isVip) {
            mRewardTV.visibility = View.GONE
            mRewardTV2.visibility = View.VISIBLE

            mExtraTv.visibility = View.GONE
            mExtraTv2.visibility = View.VISIBLE

            mInnerLevelName.visibility = View.GONE
            mInnerLevel.text = "VIP"

            mExtraTv2.text = "分享一个有效用户 (该用户累计\n\n交易" + memberChannelInfo.openVipAmt + "元)，您立即升级为VIP"
            // Only a value of "0" from isVip() gives the 已达成 badge; any other value, null
            // included, gives 待升级.
            if (memberChannelInfo.isVip() == "0") {
                mProgressStatus.text = "已达成"
                mProgressStatus.setBackgroundResource(R.drawable.member_icon_tv_bg)
            } else {
                mProgressStatus.text = "待升级"
                mProgressStatus.setBackgroundResource(R.drawable.member_icon_tv_bg2)
            }

            val vipRemarks = memberChannelInfo.vipRemarks
            // The rank row shows only when vipRemarks has text, but mVipExplain is set in either
            // case.
            if (vipRemarks.isNullOrBlank()) {
                mRankTV.visibility = View.GONE
            } else {
                mRankTV.visibility = View.VISIBLE
            }
            mVipExplain.text = "$vipRemarks"
        } else {
            mRewardTV.visibility = View.VISIBLE
            mRewardTV2.visibility = View.GONE

            mExtraTv.visibility = View.VISIBLE
            mExtraTv2.visibility = View.GONE

            mInnerLevelName.visibility = View.VISIBLE
            mRankTV.visibility = View.GONE

            if (memberChannelInfo.busRgtList.isEmpty()) {
                return
            }
            val item = memberChannelInfo.busRgtList[position] as BusRgtInfoResponse.BusRgtInfoItem
            busRgtCode = item.busRgtCode ?: ""
            (activity as MyRightsActivity).refreshMaxLevel(memberChannelInfo.busCode ?: "")
            val maxLevel = (activity as MyRightsActivity).maxLevel()
            mInnerLevel?.text = "V${item.busRgtLevel}"
            mInnerLevelName?.text = "${item.busRgtName}"
            mExtraTv.text = "${item.costDesc}"

            innerItems.clear()
            // Version "2" puts a cost card first, and every branch below adds exactly one rule
            // card, so the list ends up with one or two entries.
            when (memberChannelInfo.rgtVersion) {
                "2" -> {
                    addInnerItem(item, 2)
                }
            }

            //  注意：   请加强判空处理
            if ("0" != maxLevel) {
                val rgtLevel = item.busRgtLevel!!.toInt()
                if (rgtLevel <= maxLevel!!.toInt()) {
                    mBottomLL.visibility = View.INVISIBLE
                    levelReached = true
                } else {
                    mBottomLL.visibility = View.VISIBLE
                    levelReached = false
                }
                if (rgtLevel < maxLevel.toInt()) {
                    mProgressStatus?.text = "已达到"
                    addInnerItem(item, 3)
                } else if (rgtLevel == maxLevel.toInt()) {
                    /*已经到自己的最大等级了*/
                    mProgressStatus?.text = "当前等级"
                    addInnerItem(item, 3)
                } else {
                    mProgressStatus?.text = "待升级"
                    addInnerItem(item, 3)
                }
            } else {
                mBottomLL.visibility = View.VISIBLE
                levelReached = false
                mProgressStatus?.text = "待升级"
                addInnerItem(item, 3)
            }

            // Keeps the banner on the bound page; this matters when initData binds the activity's
            // selected position rather than a swiped one.
            mBanner.setBannerCurrentItem(position)
            adapter?.notifyDataSetChanged()
        }
    }

    // Wraps one tier's data in a list entry: type 3 carries the rule levels and type 2 the cost
    // list; any other type adds an entry with neither.
    private fun addInnerItem(item: BusRgtInfoResponse.BusRgtInfoItem, itemTpe: Int) {
        val innerItem = MemberMyRightsInnerMultiItemEntity()
        innerItem.itemTpe = itemTpe
        if (itemTpe == 3) {
            innerItem.rgtRuleLevelItem = item.rgtRuleLevelList
        }
        if (itemTpe == 2) {
            innerItem.rgt11CostListItem = item.rgt11CostList
        }
        this.innerItems.add(innerItem)
    }

    // Reads the inner entry two places before the clicked position. It copies that entry's rule
    // and cost lists into a new MemberRightsMultiItemEntity, with null lists replaced by empty
    // ones, then opens the detail list with a type flag saying which list to show.
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val items = (adapter?.getItem(position - 2) as MemberMyRightsInnerMultiItemEntity).let {
            MemberRightsMultiItemEntity().apply { rgtRuleLevelList = it.rgtRuleLevelItem ?: ArrayList(); rgtRuleCostList = it.rgt11CostListItem ?: ArrayList() }
        }
        // A click on any other child view still reaches the navigation call below, using whatever
        // the bundle already holds.
        when (view?.id) {
            R.id.mMoreRule -> {
                if (items.rgtRuleLevelList.isEmpty()) {
                    showToast("请稍后尝试！")
                    return
                }
                getBundle()?.putString("MEMBER_RIGHTS_RULE_LIST_INFO_TYPE", "RULE")
                getBundle()?.putSerializable("MEMBER_RIGHTS_RULE_LIST_INFO", items)
            }
            R.id.mMoreRights -> {
                if (items.rgtRuleCostList.isEmpty()) {
                    showToast("请稍后尝试！")
                    return
                }
                getBundle()?.putString("MEMBER_RIGHTS_RULE_LIST_INFO_TYPE", "RIGHTS")
                getBundle()?.putSerializable("MEMBER_RIGHTS_RULE_LIST_INFO", items)
            }
        }
        NavigationManager.openMoreMemberInfoList(activity, getBundle())
    }

    // Runs before the first bindRightsLevel, so the notifyDataSetChanged call at the end of that
    // bind reaches a live adapter that wraps innerItems.
    private fun initRecycler() {
        mRV.setLayoutManager(LinearLayoutManager(activity))
        adapter = MyRightsAdapter(innerItems)
        mRV.setIAdapter(adapter)
        adapter?.setOnItemChildClickListener(this)
    }


    // Order matters here. The banner pages and the adapter exist before the first bind, and that
    // bind uses the activity's selected position so the fragment opens on the tier the activity
    // points at.
    override fun initData() {
        initBanner()
        initRecycler()
        (activity as MyRightsActivity).refreshMaxLevel(memberChannelInfo.busCode ?: "")
        bindRightsLevel((activity as MyRightsActivity).selectedPosition())
    }

    override fun onViewClick(v: View) {
        // Only mConfirm is wired to this handler, in initListeners; a click starts the purchase
        // through the presenter.
        if (v.id == R.id.mConfirm) {
            (getPresenter() as MyRightsPresenter?)?.buyMember(false)
        }
    }

    override fun initListeners() {
        super.initListeners()
        mConfirm.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.memeber_fragment_my_rights
    }

    override fun createPresenter(): MyRightsPresenter? {
        return MyRightsPresenter()
    }

    /*Fragment 的可见性*/
    override fun onResume() {
        // Auto-play runs only between onResume and onStop, so the banner does not cycle while the
        // fragment is stopped.
        super.onResume()
        mBanner.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        mBanner.stopAutoPlay()
    }

    override fun showProfileConfig(profileResponse: MemberProfCfgResponse.MemberProfCfgInfo) {

    }

    // Shows the loading state and stores orderCode before paying, so a later order query can read
    // it through getOrderCode. payV2 runs on a new thread because it blocks until the Alipay flow
    // ends. Its result map travels back to payHandler as a message.
    override fun startMemberPay(memberResponse: MemberResponse.MemberInfo) {
        super.showLoading()

        orderCode = memberResponse.orderCode

        val payRunnable = Runnable {
            val alipay = PayTask(activity)
            // 调用支付接口，获取支付结果
            val result: MutableMap<String?, String?>? = alipay.payV2(memberResponse.body, true)

            val msg = Message()
            msg.what = payRequestCode
            msg.obj = result
            payHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    // Follows the same payment path as startMemberPay, but it neither shows loading nor changes
    // orderCode.
    override fun startAliPay(aliPayResponse: AliPayResponse.AliPayInfo) {
        val payRunnable = Runnable {
            val alipay = PayTask(activity)
            // 调用支付接口，获取支付结果
            val result: MutableMap<String?, String?>? = alipay.payV2(aliPayResponse.body, true)

            val msg = Message()
            msg.what = payRequestCode
            msg.obj = result
            payHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    // Passes the busRgtCode of the tier last bound, the detail object and a BANNER source marker
    // through the shared bundle to the teller console.
    override fun navigateToOrderDetail(detail: BuyMemberOrderDetailResponse.BuyMemberOrderDetailInfo) {
        getBundle()?.putString("Banner_MBR_CODE", busRgtCode)
        getBundle()?.putSerializable("Banner_MEMBER_ORDER_DETAIL_INFO", detail)
        getBundle()?.putString("VIEW_SOURCE", "BANNER")
        NavigationManager.openTellerConsole(activity, getBundle())
    }

    // Both a query result and an error end the loading state and show a dialog rather than a
    // toast.
    override fun showQueryResult(queryPayOrderInfo: QueryPayOrderResponse.QueryPayOrderInfo) {
        super.hideLoading()
        showTipDialog(queryPayOrderInfo.msg)
    }

    override fun showError(msg: String?) {
        super.hideLoading()
        showTipDialog(msg)
    }

    override fun showInfo(msg: String?) {
        showToast(msg)
    }

    override fun showWarning(msg: String?) {
        showToast(msg)
    }

    override fun showNotice(msg: String?) {
        showToast(msg)
    }

    // Confirming the dialog finishes MineRightsActivity through AppManager. fragmentManager is
    // asserted non-null, so it must be attached when this runs.
    private fun showTipDialog(msg: String?) {
        CommonDialogFragment.CommonDialogBuilder()
            .setMessage(msg ?: "")
            .setTitle("温馨提示")
            .setPositiveButton {
                AppManager.finishActivity(MineRightsActivity::class.java)
            }
            .setCancelable(true).build().show(fragmentManager!!, "test")
    }

    override fun showMessage(msg: String?) {
        showToast(msg)
    }

    // Public entry for ending the loading state; payHandler calls it when the user cancels a
    // payment.
    fun dismissPayDialog() {
        super.hideLoading()
    }

    // Created along with the fragment, so the no-argument Handler binds to the Looper of the
    // thread that constructs it. Pay results are handled on that thread, where the view updates
    // and presenter calls are made.
    @SuppressLint("HandlerLeak")
    private val payHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                payRequestCode -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String, String>)

                    val resultStatus = payResult.resultStatus

                    // 6001 代表用户取消支付，其余结果交由服务端查询订单
                    if (TextUtils.equals(resultStatus, "6001")) {
                        dismissPayDialog()
                        showToast("取消支付")
                    } else {
                        (getPresenter() as MyRightsPresenter?)?.queryPayOrder(false)
                    }
                }
            }
        }
    }
}

/*
 * Shows a payment-collection QR code and polls until the payment it carries settles. Picking a pay
 * type, setting an amount, tapping the failure prompt, an event with code 1000026, or the
 * countdown reaching zero each cancels the shared CountTimeUtils countdown and calls
 * queryMerchantStatus again. The presenter answers through the show* callbacks: showPaySignUp
 * either submits a payment or redirects, showReceivePayment draws the code and restarts a 60-count
 * timer, and showScanCodePayResult ends a cycle. The presenter reads the activity's current state
 * through the contract getters, so the fields must be set before each presenter call.
 */
package com.zaldadex.jiafutong.view.payment.activity.collect

import android.Manifest
import android.annotation.SuppressLint
import android.view.View

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.dialog.ConfirmCollectDialog
import com.zaldadex.jiafutong.dialog.CustomerMerchantCertificationDialog
import com.zaldadex.jiafutong.model.data.mine.ChannelExplainResponse
import com.zaldadex.jiafutong.model.data.mine.manage.MerchantChannelListResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.PayInfoResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.PaySignUpResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResultQuery
import com.zaldadex.jiafutong.model.data.receivePayment.ReceivePaymentResponse
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.model.event.CollectAmountEvent
import com.zaldadex.jiafutong.model.event.TimeTaskEvent
import com.zaldadex.jiafutong.utils.BigDecimalUtils
import com.zaldadex.jiafutong.utils.CountTimeUtils
import com.zaldadex.jiafutong.utils.GlideUtils
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.QRCodeUtil
import com.zaldadex.jiafutong.view.main.activity.sweep.ScanItActivity
import com.google.zxing.integration.android.IntentIntegrator
import com.gyf.barlibrary.ImmersionBar
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.payment_activity_collect.*

class CollectActivity : BackBaseActivity(), ConfirmCollectDialog.ConfirmDrawListener,
    CollectContract.View {

    // Toggled with ! rather than assigned, so it only tracks the real state while set and clear
    // strictly alternate.
    private var isAmountSet: Boolean = false

    // Created in initData and only used to start the countdown; every cancel goes through the
    // static CountTimeUtils.cancel, not this instance.
    private var countTimer: CountTimeUtils? = null

    // Template passed to countTimer.start; onEvent replaces it with each incoming event.
    // showReceivePayment dereferences it with !!, so initData must run before any code is shown.
    private var timeTaskEvent: TimeTaskEvent? = null

    // Last countdown count seen; a poll happens only on even values.
    private var countValue: Int = 0

    private var isPolling: Boolean = false

    // An empty string means no amount is set; getAmount returns this value.
    private var collectAmount = ""

    // Filled by showPayInfo and returned by getMerchantNo; it stays empty until a matching fee
    // entry arrives.
    private var channelUid: String? = ""

    // Overwritten in initData from the "BUS_CODE" extra and returned by getChannelCode3.
    private var busCode: String? = "80060040"

    // Empty until showReceivePayment stores a trade number; onEvent polls the trade only when this
    // differs from "".
    private var tradeNum: String? = ""

    // One of the three selectable codes, or "REPORT_CODE" set by showPaySignUp status "5";
    // returned by getTradeType.
    private var payType = "UNION_PAY_CODE"

    private var bankImgUrl: String? = ""

    // The union option starts selected, so the first status query runs with "UNION_PAY_CODE".
    override fun initView() {
        super.initView()
        initImmersionBar()
        setTitleText("收款码")

        mUnionCollectSeclect.isSelected = true
        payType = "UNION_PAY_CODE"
        (getPresenter() as CollectPresenter?)?.queryMerchantStatus()
    }

    override fun onMultiClick(v: View) {
        when (v.id) {
            R.id.mCollectQrCode -> {
                NavigationManager.openPayment(this, getBundle())
            }
            R.id.mCollectRecord -> {
                NavigationManager.openCollectRecord(this, getBundle())
            }
            R.id.mSetting -> {
                // The same button clears the amount when one is set and opens the amount screen
                // otherwise; a new amount comes back through onEvent code 1000024.
                if (isAmountSet){
                    mAmount.text = ""
                    mSetting.text = "设置金额"
                    collectAmount = ""
                    isAmountSet = !isAmountSet
                }else {
                    NavigationManager.openCollectSetAmount(this, getBundle())
                }

            }
            R.id.mCollectSweep -> {
                val rxPermissions = RxPermissions(this)
                // The scan starts only if every requested permission is granted; a denial does
                // nothing.
                rxPermissions.request(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe {
                        if (it){
                            IntentIntegrator(this).apply {
                                setOrientationLocked(false)
                                setCaptureActivity(ScanItActivity::class.java)
                                setRequestCode(1001)
                                initiateScan()
                            }
                        }
                    }
            }
            // All three pay-type branches follow the same steps: stop the running countdown, mark
            // one option selected, show the certification entry only for WEIXIN_PAY_CODE, and
            // query status again for the new payType.
            R.id.mUnionCollect -> {
                CountTimeUtils.cancel()
                mUnionCollectSeclect.isSelected = true
                mZFBCollectSeclect.isSelected = false
                mWXCollectSeclect.isSelected = false
                mMerchantCertification.visibility = View.GONE
                payType = "UNION_PAY_CODE"
                (getPresenter() as CollectPresenter?)?.queryMerchantStatus()
            }
            R.id.mZFBCollect -> {
                CountTimeUtils.cancel()
                mUnionCollectSeclect.isSelected = false
                mZFBCollectSeclect.isSelected = true
                mWXCollectSeclect.isSelected = false
                mMerchantCertification.visibility = View.GONE
                payType = "ALI_PAY_CODE"
                (getPresenter() as CollectPresenter?)?.queryMerchantStatus()
            }
            R.id.mWXCollect -> {
                CountTimeUtils.cancel()
                mUnionCollectSeclect.isSelected = false
                mZFBCollectSeclect.isSelected = false
                mWXCollectSeclect.isSelected = true
                mMerchantCertification.visibility = View.VISIBLE
                payType = "WEIXIN_PAY_CODE"
                (getPresenter() as CollectPresenter?)?.queryMerchantStatus()
            }
            R.id.mMerchantCertification -> {
                CustomerMerchantCertificationDialog.show(this)
            }
            R.id.mFailurePrompt -> {
                CountTimeUtils.cancel()
                (getPresenter() as CollectPresenter?)?.queryMerchantStatus()
            }
            R.id.mPayProcessingFeesBtn -> {
                (getPresenter() as CollectPresenter?)?.loadChannelExplain(true)
            }
        }
    }

    override fun initData() {
        super.initData()

        // Built before any code is shown, with the code and type that onEvent later checks for
        // countdown ticks.
        timeTaskEvent = TimeTaskEvent()
        timeTaskEvent?.code = 1000004
        timeTaskEvent?.type = "get_payment_code"

        countTimer = CountTimeUtils()

        // Falls back to the same default when there is no bundle or the key is absent.
        busCode = this.getReceivedBundle()?.getString("BUS_CODE")?:"80060040"

        (getPresenter() as CollectPresenter?)?.loadMerchantChannelList(false)
    }

    override fun initListeners() {
        mSetting.setOnClickListener(this)
        mCollectRecord.setOnClickListener(this)
        mCollectQrCode.setOnClickListener(this)
        mCollectSweep.setOnClickListener(this)
        mUnionCollect.setOnClickListener(this)
        mZFBCollect.setOnClickListener(this)
        mWXCollect.setOnClickListener(this)
        mMerchantCertification.setOnClickListener(this)
        mPayProcessingFeesBtn.setOnClickListener(this)
        mFailurePrompt.setOnClickListener(this)
    }

    override fun createPresenter(): CollectPresenter? {
        return CollectPresenter()
    }

    override fun getLayoutId(): Int
        = R.layout.payment_activity_collect

    fun needsEventBus(): Boolean {
        return true
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
    }

    override fun onEvent(event: BaseEvent) {
        if (event.code == 1000024){
            // The !! throws if the event has no amount.
            collectAmount = (event as CollectAmountEvent).collectAmount!!
            mAmount.text = "¥"+ BigDecimalUtils.formatAmount(collectAmount)
            mSetting.text = "清除金额"
            isAmountSet = !isAmountSet

            // Restarts the flow so the next status query and code run with the new collectAmount.
            CountTimeUtils.cancel()
            (getPresenter() as CollectPresenter?)?.queryMerchantStatus()
        }
        if (event.code == 1000004){
            timeTaskEvent = event as TimeTaskEvent
            if ("get_payment_code" == timeTaskEvent!!.type){
                // A count of zero ends the code's lifetime: the countdown stops and a status query
                // starts a fresh cycle.
                if(timeTaskEvent!!.count.toInt() == 0){
                    countValue = 0
                    CountTimeUtils.cancel()
                    (getPresenter() as CollectPresenter?)?.queryMerchantStatus()
                } else {
                    if (tradeNum != ""){
                        // Polling happens on every other tick; a count of 4 queries the trade, a
                        // count of 3 does not.
                        countValue = timeTaskEvent!!.count.toInt()
                        if (countValue % 2 == 0) (getPresenter() as CollectPresenter?)?.queryUnionTrade()
                    }
                }
            }
        }
        if (event.code == 1000026){
            CountTimeUtils.cancel()
            (getPresenter() as CollectPresenter?)?.queryMerchantStatus()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the shared countdown so no more tick events arrive after the screen is gone.
        CountTimeUtils.cancel()
    }

    override fun getAmount(): String?
        = collectAmount

    override  fun getMerchantNo(): String?
        = channelUid

    override fun getChannelCode3(): String?
        = busCode

    override fun getTradeType(): String?
        = payType

    override fun getTradeNum(): String? = tradeNum

    override fun hideLoading() {
    }

    override fun showChannelExplain(it: ChannelExplainResponse.ChannelExplainResponseInfo) {
        // The image and the bank-limit link are each updated only when their URL is non-blank.
        if (!it.imgUrl.isNullOrBlank()) GlideUtils.loadImage(this,it.imgUrl.toString(), mPayPreocessingIV)
        if (!it.bankImgUrl.isNullOrBlank()) {
            bankImgUrl = it.bankImgUrl
            showBankLimit()
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun showBankLimit(){
        // Turns the title bar's right text into a link; the URL is put into the bundle at click
        // time, so the latest bankImgUrl is used.
        mABC.rightTextView.text = "银行限额"
        mABC.rightTextView.setTextColor(resources.getColor(R.color.white))
        mABC.rightTextView.setOnClickListener {
            this.getBundle()?.putString("BANK_IMG_URL",bankImgUrl)
            NavigationManager.openPayExplanationImage(this, getBundle())
        }
    }

    override fun showChannelExplainError(s: String?) {
        showToast(s)
    }

    /**
     * 查询商户当前业务开通状态 80060040
     * */
    override fun showMerchantChannelList(it: MerchantChannelListResponse.MerchantChannelListInfo) {
        var cardName = ""
        // Holds the bank name, which becomes the prefix of the card label.
        var cardId = it.settBankName
        var acctNo = it.settBankNbr
        // Every entry with channel code "80060040" is handled; status "0" opens the detail screen,
        // "1" shows the message, and any other status does nothing.
        for (i in 0 until it.channelList.size){
            if (it.channelList[i].channelCode == "80060040"){
                when(it.channelList[i].status){
                    "0" -> {
                        if (acctNo.isNullOrEmpty())else{
                            // With name "Bank" and number "6222001234" the label is "Bank(1234)";
                            // an empty number leaves the label "".
                            cardName = "$cardId("+acctNo.substring(acctNo.length-4)+")"
                        }
                        this.getBundle()?.putString("PAY_MANAGE_MERCHANT_CHANNEL_SETTLE_CARD",cardName)
                        this.getBundle()?.putSerializable("PAY_MANAGE_MERCHANT_CHANNEL_ITEM_INFO",it.channelList[i])
                        //跳转管理详情页
                        NavigationManager.openPayManageDetail(this, getBundle())
                    }
                    "1" -> {
                        showToast(it.msg)
                    }
                }
            }
        }
    }

    /**
     * 查询商户当前业务开通状态失败 80060040
     * */
    override fun showMerchantChannelError(s: String?) {
        showToast(s)
    }

    /**
     *  查询商户自带的手续费列表
     * */
    override fun showPayInfo(it: PayInfoResponse.PayInfo) {
        val list = it.onlineOfficeBusFeeInfos
        // Each matching entry overwrites channelUid, so the last matching entry wins.
        list?.forEach {
            if (it.outBusCode == "4009XX" || it.outBusCode == "4010XX" || it.outBusCode == "4011XX"){
                channelUid = it.channelUid
            }
        }
    }

    /**
     *  查询商户自带的手续费列表失败
     * */
    override fun showPayInfoError(s: String) {
        showToast(s)
    }

    /**
     * 生成收款二维码
     * */
    override fun showReceivePayment(it: ReceivePaymentResponse.ReceivePaymentInfo) {
        // Stored first so the polling in onEvent and the immediate queryUnionTrade below read the
        // new trade number.
        tradeNum = it.tradeNum
        val bitmap = QRCodeUtil.createQRCode(it.unionUrl)
        mIV.setImageBitmap(bitmap)
        // Cancels any earlier countdown before starting a fresh 60-count run with the template
        // event.
        CountTimeUtils.cancel()
        countTimer?.start(60, timeTaskEvent!!, null)
        it.unionUrl?.let {
            mFailurePrompt.visibility = View.GONE
        }?:run{
            mFailurePrompt.setImageResource(R.drawable.qrcode_click_to_activate_im)
        }
        (getPresenter() as CollectPresenter?)?.queryUnionTrade()
    }

    /**
     * 生成收款二维码失败
     * */
    override fun showReceivePaymentError(s: String?) {
        showToast(s)
    }

    /**
     * 查询订单交易状态
     * */
    override fun showScanCodePayResult(it: ScanCodePayResultQuery.ScanCodePayResultQueryInfo) {
        // Status "2" and "0" both end the cycle: the countdown stops, the amount clears and the
        // failure prompt appears so a tap starts a new code; other statuses leave polling running.
        when(it.tranStatus){
            "2" -> {
                CountTimeUtils.cancel()
                mAmount.text = ""
                mSetting.text = "设置金额"
                collectAmount = ""
                mFailurePrompt.visibility = View.VISIBLE
                showToast(it.msg)
            }
            "0" -> {
                // Called before mAmount is cleared, so the dialog receives the amount text that
                // was shown.
                ConfirmCollectDialog.show(this,mAmount.text.toString(),this)
                CountTimeUtils.cancel()
                mAmount.text = ""
                mSetting.text = "设置金额"
                collectAmount = ""
                mFailurePrompt.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 查询订单交易状态失败
     * */
    override fun showScanCodePayError(s: String) {
        showToast(s)
    }

    /**
     * 签约
     * */
    override fun showPaySignUp(it: PaySignUpResponse.PaySignUpInfoItem) {
        LogUtils.log("收款码相关接口:",it.toString())
        // Status "0" goes on to submit a payment, "5" switches payType to "REPORT_CODE" and
        // queries again, "6" opens the returned URL in a web view, and other values only show a
        // message or nothing.
        when(it.reportStatus){
            "0" -> {
                (getPresenter() as CollectPresenter?)?.submitPayment()
            }
            "1" -> {
                //审核中
                showToast("业务审核中……")
            }
            "2","3" -> {
                showToast(it.msg)
            }
            "5" -> {
                CountTimeUtils.cancel()
                payType = "REPORT_CODE"
                (getPresenter() as CollectPresenter?)?.queryMerchantStatus()
            }
            "6" -> {
                //需要签约
                this.getBundle()?.putString("View_Source","change")
                // These extras tell the web view screen what to show and where it was opened from.
                this.getBundle()?.putString("BUSINESS_TYPE_CODE","COLLECT")
                this.getBundle()?.putString("web_title","签约")
                this.getBundle()?.putString("web_url", it.url)
                NavigationManager.openWebView(this, getBundle())
            }
        }
    }

    /**
     * 签约失败
     * */
    override fun showPaySignUpError(s: String) {
        // Logged under the same tag as successful sign-up responses before the message is shown.
        LogUtils.log("收款码相关接口:",s)
        showToast(s)
    }
}

/*
 * Shows a payment QR code and barcode for a bound bank card and drives a PaymentPresenter through
 * the PaymentContract.View callbacks. initView asks the presenter for pay info and the card list.
 * The first card is then selected automatically and a pay code is queried; its result draws both
 * images and starts a 60-step timer. Timer events with code 1000004 either refresh the code or, at
 * zero, request a new one. Camera scans and trade-status results move on to other screens through
 * NavigationManager. The presenter reads card id, channel uid, bus code, scanned content and trade
 * number back through the getters.
 */
package com.zaldadex.jiafutong.view.payment.activity.payment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import android.view.View

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.dialog.FastChoiceCardListDialog
import com.zaldadex.jiafutong.model.data.payment.aggregate.PayInfoResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResultQuery
import com.zaldadex.jiafutong.model.data.quick.OnlineBindCardInfoMultiItemEntity
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.model.event.TimeTaskEvent
import com.zaldadex.jiafutong.utils.Constants
import com.zaldadex.jiafutong.utils.CountTimeUtils
import com.zaldadex.jiafutong.utils.FrescoUtils
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.QRCodeUtil
import com.zaldadex.jiafutong.view.main.activity.sweep.ScanItActivity
import com.google.zxing.integration.android.IntentIntegrator
import com.gyf.barlibrary.ImmersionBar
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.payment_activity_payment.*

class PaymentActivity : BackBaseActivity(), FastChoiceCardListDialog.FastChoiceCardListener,
    PaymentContract.View {

    private var countTimer: CountTimeUtils? = null
    // Event handed to the timer. onEvent replaces it with each event it receives, and onRestart
    // and onScanCodePayResult dereference it with !!, so initData must create it before either
    // runs.
    private var timeTaskEvent: TimeTaskEvent? = null
    // Rebuilt on each picker request in onCardAdded: one type 1 entry per bound card, then one
    // trailing type 2 entry with empty fields.
    private var cardList: ArrayList<OnlineBindCardInfoMultiItemEntity> = ArrayList()
    // Holds the full card number; the labels show only its last four characters.
    private var cardNumber: String? = ""
    private var cardId: String? = ""
    private var bankName: String? = ""
    private var channelUid: String? = ""
    // Fallback business code. initData overwrites it from the received bundle's BUS_CODE, using
    // the same fallback.
    private var busCode: String? = "80060020"
    private var contentHtml: String? = ""
    // Decides how onCardAdded uses the card list. True selects the first card and queries a code;
    // false opens the picker dialog.
    private var autoSelectFirstCard: Boolean? = true
    private var extraParam: String? = ""
    private var tradeNum: String? = ""
    // Copied from a pay-code result that requires sign-up. Together with contentHtml it decides
    // what the mFailurePrompt branch of onMultiClick opens.
    private var needSignUp: Boolean? = false
    // Content of the last camera scan, read by the presenter through getScanQrCode and copied into
    // the scan result.
    private var scanQrCode: String? = ""


    private val requestCode = 1001;

    override fun createPresenter(): PaymentPresenter? {
        return PaymentPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.payment_activity_payment
    }

    override fun isImmersive(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        initImmersionBar()
        setTitleText("付款码")
        (getPresenter() as PaymentPresenter?)?.queryPayInfo()
        // Reset to true so the card list answer selects the first card instead of opening the
        // picker.
        autoSelectFirstCard = true
        (getPresenter() as PaymentPresenter?)?.queryBankCards()
    }

    override fun initData() {
        super.initData()
        timeTaskEvent = TimeTaskEvent()
        // The code and type must match the checks in onEvent, and the type must match the task
        // name cancelled in onPause and onDestroy.
        timeTaskEvent?.code = 1000004
        timeTaskEvent?.type = "get_payment_code"
        countTimer = CountTimeUtils()

        val bundle = getReceivedBundle()
        // A missing bundle or key keeps the default business code.
        busCode = bundle?.getString("BUS_CODE") ?: "80060020"
    }

    // Handles timer ticks. A count of 0 requests a new code with queryPayCode(false). Any other
    // count calls refreshPayCode, which is skipped while mFailurePrompt is visible, since no code
    // is drawn then.
    override fun onEvent(baseEvent: BaseEvent) {
        if (baseEvent.code == 1000004) {
            timeTaskEvent = baseEvent as TimeTaskEvent?
            if ("get_payment_code" == timeTaskEvent!!.type) {
                if (timeTaskEvent!!.count.toInt() == 0) {
                    (getPresenter() as PaymentPresenter?)?.queryPayCode(false)
                } else {
                    if (mFailurePrompt.visibility == View.GONE) {
                        (getPresenter() as PaymentPresenter?)?.refreshPayCode()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the timer task by name so that no further ticks reach this destroyed screen.
        CountTimeUtils.cancelTask("get_payment_code")
    }

    override fun onMultiClick(v: View) {
        when (v.id) {
            R.id.mSelectCard -> {
                // False makes the next onCardAdded open the picker dialog instead of selecting a
                // card itself.
                autoSelectFirstCard = false
                (getPresenter() as PaymentPresenter?)?.queryBankCards()
            }

            R.id.mFailurePrompt -> {
                // Only a sign-up result that carries HTML opens the page; otherwise the user is
                // asked to choose a payment method.
                if (needSignUp == true && contentHtml != "") {
                    getBundle()?.putString("LOAD_HTML_DATA", contentHtml)
                    NavigationManager.openLoadingHtml(this, getBundle())
                } else {
                    showToast("请选择支付方式")
                }
            }

            R.id.mPaymentSweep -> {
                // Scanning starts only when both permissions are granted; a denial does nothing.
                RxPermissions(this)
                    .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe { permission: Boolean ->
                        if (permission) {
                            val integrator = IntentIntegrator(this)
                            integrator.setOrientationLocked(false)
                            integrator.setCaptureActivity(ScanItActivity::class.java)
                            // This request code ties the scan result to the matching branch in
                            // onActivityResult.
                            integrator.setRequestCode(Constants.scanToPay.requestCode)
                            integrator.initiateScan()

                        }
                    }
            }
        }
    }

    /**
     * 二维码赋值
     *
     * @param content 二维码内容字符串
     */
    private fun showScanQrCode(content: String) {
        val bitmap = QRCodeUtil.createQRCode(content)
        mIV.setImageBitmap(bitmap)
    }

    /**
     * 条形码赋值
     *
     * @param content 条形码内容字符串
     */
    private fun showBarCode(content: String) {
        val bitmap: Bitmap = QRCodeUtil.createBarCode(content)
        mBarCode.setImageBitmap(bitmap)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only scan results are handled here. A cancelled scan returns null contents and is
        // ignored.
        if (requestCode == Constants.scanToPay.requestCode) {
            val result = IntentIntegrator.parseActivityResult(resultCode, data)
            val content: String? = result.contents
            Log.d("Home_扫一扫二维码信息", content.toString())

            if (content != null) {
                // Stored before queryPayCode(true) so the presenter can read it. The true flag
                // sends the result to the scan result page in onScanCodePayResult.
                scanQrCode = content
                (getPresenter() as PaymentPresenter?)?.queryPayCode(true)
            }
        }
    }


    override fun onCardSelected(item: OnlineBindCardInfoMultiItemEntity) {
        cardNumber = item.accountNo
        cardId = item.id
        // Keeps the last four characters, so a number ending in 2233 is shown as "(2233)".
        val cardNo = cardNumber?.substring(cardNumber!!.length - 4, cardNumber!!.length)
        mAlreadySelectedChard.text = item.bankName + " ($cardNo)"

        // After the label and logo are updated, the trade status is queried and a new pay code is
        // requested for the chosen card.
        FrescoUtils.loadImage(item.bankBackImg ?: "", mLogoImage)
        (getPresenter() as PaymentPresenter?)?.queryTradeStatus()
        (getPresenter() as PaymentPresenter?)?.queryPayCode(false)
    }

    override fun onAddCard() {
        NavigationManager.openAddCardBag(this, getBundle())
    }

    override fun initListeners() {
        super.initListeners()
        mPaymentSweep.setOnClickListener(this)
        mSelectCard.setOnClickListener(this)
        mFailurePrompt.setOnClickListener(this)


        // This second listener replaces the one registered above. Taps on mFailurePrompt therefore
        // call bindNewCard and do not reach the onMultiClick branch.
        mFailurePrompt.setOnClickListener {

            (getPresenter() as PaymentPresenter?)?.bindNewCard()
        }

    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
    }

    override fun onRestart() {
        super.onRestart()
        // Restarts the 60-step timer that onPause stopped. If the user chose the card manually, a
        // fresh code is also requested.
        countTimer?.start(60, timeTaskEvent!!, null)
        if (autoSelectFirstCard == false) {
            (getPresenter() as PaymentPresenter?)?.queryPayCode(false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing stops the ticks; onRestart starts them again.
        CountTimeUtils.cancelTask("get_payment_code")
    }

    // Passes the HTML to the loading page through the shared bundle under LOAD_HTML_DATA.
    override fun openBindCardPage(bindCardHtml: String) {
        getBundle()?.putString("LOAD_HTML_DATA", bindCardHtml)
        NavigationManager.openLoadingHtml(this, getBundle())
    }

    // The getters from here down expose this screen's state to the presenter.
    override fun getScanQrCode(): String? {
        return this.scanQrCode
    }

    override fun getCardId(): String? {
        return this.cardId
    }

    override fun getChannelUid2(): String? {
        return this.channelUid
    }

    override fun getBusCode(): String? {
        return this.busCode
    }

    // Returns the full stored card number, not only four digits.
    override fun getCardNumber4(): String? {
        return this.cardNumber
    }

    override fun getContentHtml(): String? {
        return this.contentHtml
    }

    override fun getExtraParam(): String? {
        return this.extraParam
    }

    override fun getTradeNum(): String? {
        return this.tradeNum
    }



    override fun onSelectedCardSet(info: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        LogUtils.log("setting selected card->", info.msg)
    }

    override fun showCardError(msg: String) {
        showToast(msg)
    }

    // When toScanResult is true, the request came from a camera scan, and the result is sent with
    // the scanned content to the scan result page. Otherwise, a result that needs sign-up shows
    // the bind-card prompt and a placeholder barcode. A normal result draws both codes, saves the
    // trade number and restarts the timer.
    override fun onScanCodePayResult(info: ScanCodePayResponse.ScanCodePayInfo, toScanResult: Boolean) {
        if (toScanResult) {
            info.qrCodeUrl = scanQrCode
            getBundle()?.putSerializable("HOME_GOTO_SCAN_PAYMENT", info)
            NavigationManager.openScanResult(this, getBundle())
        } else {
            if (info.needSignUp == true) {
                needSignUp = info.needSignUp
                contentHtml = info.contentHtml
                mFailurePrompt.visibility = View.VISIBLE
                mFailurePrompt.setImageResource(R.drawable.qrcode_not_bind_card_im)
                mBarCode.setImageResource(R.drawable.bar_code_img)
            } else {
                info.paymentCode?.let { showScanQrCode(it) }
                info.paymentCode?.let { showBarCode(it) }
                tradeNum = info.tradeNum
                // The running task is cancelled before a new 60-step task starts.
                CountTimeUtils.cancelTask("get_payment_code")
                countTimer?.start(60, timeTaskEvent!!, null)
                // Hiding the prompt lets onEvent refresh the code again.
                mFailurePrompt.visibility = View.GONE
            }
        }
    }

    override fun showScanError(msg: String?) {
        showToast(msg)
    }

    @SuppressLint("SetTextI18n")
    override fun onCardAdded(info: QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        // Cleared on every call, so the picker never shows entries from an earlier list.
        cardList.clear()
        if (autoSelectFirstCard == true) {
            // An empty list keeps the previous selection and queries nothing.
            if (info.resultList.size > 0) {

                cardId = info.resultList[0].id
                cardNumber = info.resultList[0].cardNumber
                bankName = info.resultList[0].bankName
                val logo = info.resultList[0].logoImageUrl
                // Uses the same last-four rule as onCardSelected.
                val cardNo = cardNumber?.substring(cardNumber!!.length - 4, cardNumber!!.length)
                mAlreadySelectedChard.text = "$bankName ($cardNo)"

                FrescoUtils.loadImage(logo ?: "", mLogoImage)
                (getPresenter() as PaymentPresenter?)?.queryPayCode(false)

            }
        } else {
            for (i in 0 until info.resultList.size) {
                val item = OnlineBindCardInfoMultiItemEntity()
                item.accountNo = info.resultList[i].cardNumber
                item.amount = ""
                item.bankName = info.resultList[i].bankName
                item.bankBackImg = info.resultList[i].logoImageUrl
                item.id = info.resultList[i].id
                item.smallDrawFee = ""
                item.smallSingleLowest = ""
                item.bigDrawFee = ""
                item.bigSingleLowest = ""
                item.type = "1"
                item.itemTpe = 1
                cardList.add(item)
            }
            val item = OnlineBindCardInfoMultiItemEntity()
            item.accountNo = ""
            item.amount = ""
            item.bankName = ""
            item.bankBackImg = ""
            item.id = ""
            item.smallDrawFee = ""
            item.smallSingleLowest = ""
            item.bigDrawFee = ""
            item.bigSingleLowest = ""
            item.type = "2"
            item.itemTpe = 2
            cardList.add(item)
            // cardNumber marks the current selection. The dialog reports back through this
            // listener's onCardSelected or onAddCard.
            FastChoiceCardListDialog.show(this, cardNumber, cardList, this)
        }

    }

    override fun showSignError(msg: String) {
        showToast(msg)
    }

    override fun onPayInfoLoaded(info: PayInfoResponse.PayInfo) {
        // Only the first fee entry's channelUid is used; an empty list leaves the previous value.
        if (info.onlineOfficeBusFeeInfos.size != 0) {
            channelUid = info.onlineOfficeBusFeeInfos[0].channelUid
        }
    }

    override fun showPayError(msg: String) {
        showToast(msg)
    }

    override fun onPayResultQueried(info: ScanCodePayResultQuery.ScanCodePayResultQueryInfo) {
        tradeNum = info.tradeNum
        // Status "0" opens a success page with amount, merchant and card, and status "2" opens a
        // failure page. Both request a new code first and then finish this screen. Any other
        // status leaves the screen as it is.
        when (info.tranStatus) {
            "0" -> {
                (getPresenter() as PaymentPresenter?)?.queryPayCode(false)
                getBundle()?.putString("PAY_TITLE", "付款码")
                getBundle()?.putString("PAY_RESULT", "支付成功")
                // The amount gets a ￥ prefix, so 12.50 becomes ￥12.50.
                getBundle()?.putString("PAY_AMOUNT", "￥${info.amount}")
                getBundle()?.putString("PAY_MERCHANT_NAME", info.merchantName)
                getBundle()?.putString("PAY_BANK_NAME", "${info.bankName}(${info.cardNo})")
                NavigationManager
                    .openPayResult(this, getBundle())
                finish()
            }
            "2" -> {
                (getPresenter() as PaymentPresenter?)?.queryPayCode(false)
                getBundle()?.putString("PAY_TITLE", "付款码")
                getBundle()?.putString("PAY_RESULT", "支付失败")
                NavigationManager
                    .openPayResult(this, getBundle())
                finish()
            }
        }

    }

    override fun showQueryError(msg: String) {
        showToast(msg)
    }


}

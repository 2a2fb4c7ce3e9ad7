/*
 * Runs the pay-a-scanned-code screen: it reads the scanned payment info from the incoming bundle,
 * shows the payee and either a fixed amount or an editable one, and lets the user pick a bound
 * bank card before confirming. The presenter does every request and answers through the
 * ScanResultContact.View callbacks implemented here. A pending payment starts a countdown built
 * from timeTaskEvent, and onEvent re-queries the status on each tick carrying code 10000027 and
 * type "get_scan_code". Once the count reaches zero, scanPollState becomes 0, so the next pending
 * result or poll failure ends the wait. cardSelectMode, set before each card query, decides
 * whether showBankCards auto-selects a card or opens the picker.
 */
package com.zaldadex.jiafutong.view.main.activity.sweep.scanresult

import android.annotation.SuppressLint
import android.view.View
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.dialog.FastChoiceCardListDialog
import com.zaldadex.jiafutong.dialog.GoToPayConfirmDialog
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResultQuery
import com.zaldadex.jiafutong.model.data.quick.OnlineBindCardInfoMultiItemEntity
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.model.event.TimeTaskEvent
import com.zaldadex.jiafutong.utils.CountTimeUtils
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.widgets.LoadingDialog
import kotlinx.android.synthetic.main.home_activity_scan_result.*

class ScanResultActivity : BackBaseActivity(), FastChoiceCardListDialog.FastChoiceCardListener, GoToPayConfirmDialog.CustomerServiceListener, ScanResultContact.View {
    // Set once in initData; supplies merchant name, amount and trade number, and is the object
    // passed to submitPayment on confirm.
    private var scanPayInfo: ScanCodePayResponse.ScanCodePayInfo? = null

    private var countTimeUtils: CountTimeUtils? = null
    // Starts as the template handed to the countdown, then is replaced by each tick event received
    // in onEvent.
    private var timeTaskEvent: TimeTaskEvent? = null
    var loadingDialog: LoadingDialog? = null
    private val cardList = ArrayList<OnlineBindCardInfoMultiItemEntity>()
    private var cardNumber: String? = ""
    // Currently selected card; getCardId exposes it to the presenter, and validateInput blocks
    // payment while it is blank.
    private var cardId: String? = ""
    // Only filled when the scanned code needs sign-up; the presenter reads it through
    // getContentHtml.
    private var contentHtml: String? = ""
    private var maskedCardNo = ""
    // True makes the next showBankCards fill in the first card silently; false makes it open the
    // card picker instead.
    private var cardSelectMode: Boolean? = true
    private var bankName: String? = ""
    // becomes 0 once the polling countdown has run out
    private var scanPollState = 1

    override fun getLayoutId(): Int = R.layout.home_activity_scan_result
    fun showsBackButton(): Boolean = true
    override fun createPresenter() = ScanResultPresenter()

    override fun initView() {
        super.initView()
        setTitleText("扫一扫")

        countTimeUtils = CountTimeUtils()
        // The code and type must match the checks in onEvent and the cancelTask key, otherwise
        // ticks are ignored or the task keeps running.
        timeTaskEvent = TimeTaskEvent().apply {
            code = 10000027
            type = "get_scan_code"
        }
    }

    override fun initData() {
        super.initData()

        scanPayInfo = getReceivedBundle()?.getSerializable("HOME_GOTO_SCAN_PAYMENT") as ScanCodePayResponse.ScanCodePayInfo
        // The sign-up check is started before the user can pay.
        if (scanPayInfo?.needSignUp == true) {
            contentHtml = scanPayInfo?.contentHtml
            (getPresenter() as ScanResultPresenter?)?.checkSignUp()
        }

        LogUtils.log("AAAA:", scanPayInfo?.amount)
        // Exact string match: only "0.0" means the user types the amount, so "0" or "0.00" would
        // take the fixed-amount branch.
        when (scanPayInfo?.amount) {
            "0.0" -> {
                mPaymentMethod.isEnabled=true
                mMustIm.visibility=View.VISIBLE
                mPayee.text = scanPayInfo?.merchantName

            }
            else -> {
                mMustIm.visibility=View.GONE
                mPayee.text = scanPayInfo?.merchantName
                // The "¥" prefix added here is stripped again by getPaymentAmount.
                mPaymentAmount.setText("¥" + scanPayInfo?.amount)
                mPaymentMethod.isEnabled=false

            }
        }
    }

    override fun initListeners() {
        super.initListeners()

        mPayMethodSelected.setOnClickListener(this)
        mPayment.setOnClickListener(this)

        // The first card query runs in auto-select mode, so a default card is filled in without
        // user action.
        cardSelectMode = true
        (getPresenter() as ScanResultPresenter?)?.queryBankCards()
    }

    override fun onMultiClick(v: View) {
        when (v.id) {
            R.id.mPayMethodSelected -> {
                // Switches to picker mode before querying, so the result opens the dialog instead
                // of overwriting the selection.
                cardSelectMode = false
                (getPresenter() as ScanResultPresenter?)?.queryBankCards()
            }

            R.id.mPayment -> {
                // validateInput returns true when it has already shown a toast, so the click just
                // stops.
                if (validateInput()) return
                val amount12 = getPaymentAmount().toString()

                GoToPayConfirmDialog.show(this, amount12, mPaymentMethod.text.toString(), this)
            }
        }
    }

    // The loading dialog stays up until a final status, a sign-up redirect, or a poll failure
    // after the countdown ends.
    override fun onConfirm() {
        showLoadingDialog()
        scanPayInfo?.let { (getPresenter() as ScanResultPresenter?)?.submitPayment(it) }
    }

    override fun openHtmlPage(html: String) {
        getBundle()?.putString("LOAD_HTML_DATA", html)
        NavigationManager.openLoadingHtml(this, getBundle())
    }

    @SuppressLint("SetTextI18n")
    override fun showBankCards(info: QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        // The list is rebuilt on each result so reopening the picker does not duplicate entries.
        cardList.clear()
        if (cardSelectMode == true) {
            // An empty result leaves any earlier selection and label unchanged.
            if (info.resultList.size > 0) {
                cardId = info.resultList[0].id
                cardNumber = info.resultList[0].cardNumber
                bankName = info.resultList[0].bankName
                // Keeps the last four digits, e.g. "6222020012345678" gives "5678", shown as
                // "BankName (5678)".
                val lastDigits = cardNumber?.substring(cardNumber!!.length - 4, cardNumber!!.length)
                mPaymentMethod.text = "$bankName ($lastDigits)"
            }
        } else {
            for (i in info.resultList.indices) {
                val bindCardInfo = OnlineBindCardInfoMultiItemEntity()
                bindCardInfo.accountNo = info.resultList[i].cardNumber
                bindCardInfo.amount = ""
                bindCardInfo.bankName = info.resultList[i].bankName
                bindCardInfo.bankBackImg = info.resultList[i].logoImageUrl
                bindCardInfo.id = info.resultList[i].id
                bindCardInfo.smallDrawFee = ""
                bindCardInfo.smallSingleLowest = ""
                bindCardInfo.bigDrawFee = ""
                bindCardInfo.bigSingleLowest = ""
                bindCardInfo.type = "1"
                bindCardInfo.itemTpe = 1
                cardList.add(bindCardInfo)
            }
            // One extra entry with type "2" and itemTpe 2 follows the real cards, which all use
            // type "1" and itemTpe 1.
            val cardInfo = OnlineBindCardInfoMultiItemEntity()
            cardInfo.accountNo = ""
            cardInfo.amount = ""
            cardInfo.bankName = ""
            cardInfo.bankBackImg = ""
            cardInfo.id = ""
            cardInfo.smallDrawFee = ""
            cardInfo.smallSingleLowest = ""
            cardInfo.bigDrawFee = ""
            cardInfo.bigSingleLowest = ""
            cardInfo.type = "2"
            cardInfo.itemTpe = 2
            cardList.add(cardInfo)
            FastChoiceCardListDialog.show(this, cardNumber, cardList, this)
        }
    }

    override fun showMessage(msg: String) = showToast(msg)
    override fun onCardSelected(item: OnlineBindCardInfoMultiItemEntity) {
        cardNumber = item.accountNo
        cardId = item.id
        // Label format differs from showBankCards: two spaces and no parentheses around the
        // digits.
        maskedCardNo = cardNumber?.substring(cardNumber!!.length - 4, cardNumber!!.length).toString()
        mPaymentMethod.text = item.bankName + "  " + maskedCardNo
    }

    override fun onAddCard() = NavigationManager.openAddCardBag(this, getBundle())
    override fun handlePayStatus(info: ScanCodePayResponse.ScanCodePayInfo) {
        if (info.needSignUp == true) {
            hideLoadingDialog()
            getBundle()?.putString("LOAD_HTML_DATA", info.contentHtml)
            NavigationManager.openLoadingHtml(this, getBundle())
        } else {
            // "0" or "2" is final and opens the result screen; "1" or "3" is pending and restarts
            // polling; any other status does nothing and leaves the loading dialog showing.
            when (info.tranStatus) {
                "0", "2" -> {
                    hideLoadingDialog()
                    getBundle()?.putSerializable("SCAN_PAY_RESULT", info)
                    NavigationManager.openScanResultCallback(this, getBundle())
                    finish()
                }
                "1", "3" -> {
                    // Any nonzero value marks polling as still running, which clears a 0 left by
                    // an earlier countdown.
                    scanPollState = 10
                    // Any countdown under this key is cancelled before a new 10-count one starts.
                    CountTimeUtils.cancelTask("get_scan_code")
                    countTimeUtils?.start(10, timeTaskEvent!!, null)
                }
            }
        }
    }

    override fun onPayResultQuery(result: ScanCodePayResultQuery.ScanCodePayResultQueryInfo) {
        // Rebuilt as ScanCodePayInfo so the result screen gets the same type as from
        // handlePayStatus.
        val info = ScanCodePayResponse.ScanCodePayInfo(
            result.code, result.msg, result.contentHtml, result.needSignUp, result.tradeNum, result.paymentCode,
            result.merchantName, result.amount, result.tranStatus, result.qrCodeUrl, result.cardNo, result.bankName
        )
        when (result.tranStatus) {
            "0", "2" -> {
                hideLoadingDialog()
                CountTimeUtils.cancelTask("get_scan_code")
                getBundle()?.putSerializable("SCAN_PAY_RESULT", info)
                NavigationManager.openScanResultCallback(this, getBundle())
                finish()
            }
            "1", "3" -> {
                // While the countdown still runs, a pending result is ignored and the next tick
                // queries again; after the last tick the pending result is shown as the outcome.
                if (scanPollState==0){
                    hideLoadingDialog()
                    CountTimeUtils.cancelTask("get_scan_code")
                    getBundle()?.putSerializable("SCAN_PAY_RESULT", info)
                    NavigationManager.openScanResultCallback(this, getBundle())
                    finish()
                }


            }
        }
    }

    override fun onPollFailed(msg: String) {
        // Failures during the countdown are silent; only one after the last tick is shown and
        // stops the wait.
        if (scanPollState == 0) {
            showToast(msg)
            hideLoadingDialog()
            CountTimeUtils.cancelTask("get_scan_code")
        }
    }

    override fun showToast(msg: String?) = super.showToast(msg)
    override fun getTradeNum() = scanPayInfo?.tradeNum
    override fun getContentHtml() = contentHtml
    override fun getCardId() = cardId
    override fun getPaymentAmount(): String? {
        // Free-entry amounts come back as typed; fixed ones drop the leading "¥", e.g. "¥25.00"
        // gives "25.00".
        return if (scanPayInfo?.amount=="0.0"){
            mPaymentAmount.text.toString()
        }else{
            var amount1 = mPaymentAmount.text.toString()
            amount1 = amount1.substring(1)
            amount1
        }
    }

    override fun getPayeeName(): String? = mPayee.text.toString()
    // Returns true when the input is invalid; the amount is checked before the card, so only one
    // toast appears.
    private fun validateInput(): Boolean {
        when {
            getPaymentAmount().isNullOrBlank() -> showToast("请输入付款金额！")
            getCardId().isNullOrBlank() -> showToast("请选择支付方式！")
            else -> return false
        }
        return true
    }

    override fun onEvent(event: BaseEvent) {
        if (event.code == 10000027) {
            timeTaskEvent = event as TimeTaskEvent
            if ("get_scan_code" == timeTaskEvent!!.type) {
                // The zero-count tick sets the state before querying, so the answer to that last
                // query is treated as final.
                if (timeTaskEvent!!.count.toInt() == 0) {
                    scanPollState = 0
                    (getPresenter() as ScanResultPresenter?)?.queryScanStatus()
                } else {
                    (getPresenter() as ScanResultPresenter?)?.queryScanStatus()
                }
            }
        }
    }

    private fun showLoadingDialog() {
        // One dialog is created lazily and reused, and show is skipped while it is already
        // visible.
        if (loadingDialog == null) loadingDialog = LoadingDialog(this)
        loadingDialog?.apply { if (getDialog()?.isShowing == false) show() }
    }

    private fun hideLoadingDialog() {
        loadingDialog?.apply { if (getDialog()?.isShowing == true) dismiss() }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideLoadingDialog()
        // Stops the countdown so no further status queries fire after the screen is gone.
        CountTimeUtils.cancelTask("get_scan_code")
    }
}

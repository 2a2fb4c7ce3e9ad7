/*
 * Drives an Alipay aggregate-payment screen through AliPayPresenter. On start it reads the title
 * and the channel code from the received bundle and queries the merchant's channels. If that
 * channel is open, it jumps to the channel detail screen; otherwise it shows a toast. Confirm
 * normalizes the amount field and calls submitPay, and the aliTradeNum from a loaded payment is
 * opened as a web URL. Alipay authorization runs AuthTask on a worker thread and posts the result
 * map to authHandler on the main thread. The handler extracts user_id and calls submitAuthResult.
 * Getters expose the channel code, the parsed user id and the amount text to the presenter through
 * the contract.
 */
package com.zaldadex.jiafutong.view.payment.activity.alipay

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alipay.sdk.app.AuthTask
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.model.data.alipay.AliPaySignJoinResponse
import com.zaldadex.jiafutong.model.data.fast.OnlineFastPayResponse
import com.zaldadex.jiafutong.model.data.mine.ChannelExplainResponse
import com.zaldadex.jiafutong.model.data.mine.manage.MerchantChannelListResponse
import com.zaldadex.jiafutong.model.data.order.alipay.AuthResult
import com.zaldadex.jiafutong.utils.BigDecimalUtils
import com.zaldadex.jiafutong.utils.GlideUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.widgets.MoneyEditText
import per.goweii.actionbarex.common.ActionBarCommon

class AliPayActivity : BackBaseActivity(), AliPayContract.View {
    /**
     * Set only when the channel explanation carries a bank image; it is read when the bank-limit
     * button is clicked.
     */
    private var bankImgUrl: String? = ""
    /**
     * Replaced in initData by BUS_CODE, or by the default code when that key is absent.
     */
    private var channelCode: String = ""
    /**
     * Stays empty until authHandler parses an authorization result whose status is not 6001.
     */
    private var userId: String = ""
    /**
     * Passed into AuthResult and never changed in this class.
     */
    private var authFlag = false
    /**
     * The what-code that links the worker thread's message to the matching branch in authHandler.
     */
    private val authMessageCode = 1

    //处理支付宝授权结果
    @SuppressLint("HandlerLeak")
    private val authHandler = object : Handler() {
        // Built during activity construction, so it handles messages on the main thread even
        // though they are sent from the auth worker. The user id is the text between the first "="
        // and the first "&" after a case-insensitive "user_id". For example,
        // "success=true&user_id=2088&code=x" is cut to "user_id=2088&code=x", giving indexStart 7,
        // indexEnd 12 and userId "2088".
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                authMessageCode -> {
                    // msg.obj is the map that startAliPayAuth got back from authV2.
                    val result = AuthResult(msg.obj as Map<String, String>, authFlag)
                    val resultStatus = result.resultStatus
                    Log.d("AAAAAAA:", "$resultStatus= ")
                    if (!TextUtils.equals(resultStatus, "6001")) {
                        //userId
                        var resultStr = result.result
                        val target = "user_id"
                        val indexToInt = resultStr.indexOf(target, 0, true)
                        resultStr = resultStr.substring(indexToInt)

                        val indexStart = resultStr.indexOf("=")
                        val indexEnd = resultStr.indexOf("&")
                        userId = resultStr.substring(indexStart + 1, indexEnd)

                        (getPresenter() as AliPayPresenter?)?.submitAuthResult()
                    }
                }
            }
        }
    }

    override fun createPresenter(): AliPayPresenter? {
        return newPresenter()
    }

    fun newPresenter(): AliPayPresenter? {
        return AliPayPresenter()
    }

    override fun getChannelCode(): String? {
        return channelCode
    }

    override fun initData() {
        super.initData()
        setTitleText(getReceivedBundle()?.getString("HOME_TITLE"))

        // Without BUS_CODE the screen falls back to the default channel "80060070".
        channelCode = getReceivedBundle()?.getString("BUS_CODE") ?: "80060070"
        (getPresenter() as AliPayPresenter?)?.queryMerchantChannels(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.aggregate_ali_pay_activity
    }

    override fun initListeners() {
        super.initListeners()
        // The activity itself is the listener; both ids are matched in onMultiClick.
        findViewById<TextView>(R.id.mConfirm).setOnClickListener(this)
        findViewById<TextView>(R.id.mPayPreocessingFees).setOnClickListener(this)
    }

    override fun onAuthError(msg: String?) {
    }

    /**
     * authV2 blocks until the user finishes in Alipay, so it runs off the main thread, and its
     * result returns through authHandler rather than touching views directly.
     */
    override fun startAliPayAuth(info: AliPaySignJoinResponse.AliPayInfo) {
        val urlMessage = info.urlMessage
        Thread(Runnable {
            val authTask = AuthTask(this)
            val map: Map<String, String> = authTask.authV2(urlMessage, true)
            val msg = Message()
            msg.what = authMessageCode
            msg.obj = map
            authHandler.sendMessage(msg)
        }).start()
    }

    override fun getAliUserId(): String? {
        return userId
    }

    override fun getAmountInput(): String? {
        return findViewById<MoneyEditText>(R.id.mAmount).text.toString()
    }

    /**
     * The trade number is stored as "web_url" in the received bundle, and that same bundle is
     * handed to the web view.
     */
    override fun onOnlinePayLoaded(info: OnlineFastPayResponse.OnlinePayInfo) {
        val bundle = getReceivedBundle()
        bundle?.putString("web_url", info.aliTradeNum)
        NavigationManager.openWebView(this, getReceivedBundle())
    }


    override fun onOnlinePayError(msg: String?) {
        showToast(msg)
    }

    // 当前通道已开通则进入通道详情，未开通则提示
    override fun onMerchantChannelListLoaded(info: MerchantChannelListResponse.MerchantChannelListInfo) {
        val settBankName = info.settBankName
        var settBankNbr = info.settBankNbr
        for (i in 0 until info.channelList.size) {
            if (info.channelList[i].channelCode == channelCode) {
                val item = info.channelList[i]
                when (item.status) {
                    "0" -> {
                        //0-开通
                        var settBankNameAndCard = ""
                        if (!settBankNbr.isNullOrEmpty()) {
                            settBankNameAndCard = "$settBankName("
                            settBankNameAndCard += settBankNbr.substring(
                                settBankNbr.length - 4,
                                settBankNbr.length
                            )
                            settBankNameAndCard += ")"
                        }
                        getBundle()?.putString("PAY_MANAGE_MERCHANT_CHANNEL_SETTLE_CARD", settBankNameAndCard)
                        getBundle()?.putSerializable("PAY_MANAGE_MERCHANT_CHANNEL_ITEM_INFO", item)
                        NavigationManager.openPayManageDetail(this, getBundle())
                    }
                    "1" -> {
                        //1-未开通
                        showToast("尚未开通该业务")
                    }
                }
            }
        }
    }

    override fun onMerchantChannelError(msg: String?) {
        showToast(msg)
    }

    /**
     * The fee image and the bank-limit button are each set up only when their own URL is not
     * blank.
     */
    override fun onChannelExplainLoaded(info: ChannelExplainResponse.ChannelExplainResponseInfo) {
        if (!info.imgUrl.isNullOrBlank()) {
            GlideUtils.loadImage(this, info.imgUrl.toString(), findViewById<ImageView>(R.id.mPayPreocessingIV))
        }
        if (!info.bankImgUrl.isNullOrBlank()) {
            bankImgUrl = info.bankImgUrl
            //说明还有银行限额
            setupBankLimitButton()
        }
    }

    /**
     * This reuses the action bar's right text as a button. The listener reads bankImgUrl at click
     * time, so a later explanation result updates the image it opens.
     */
    @SuppressLint("ResourceAsColor")
    private fun setupBankLimitButton() {
        findViewById<ActionBarCommon>(R.id.mABC).rightTextView.text = "银行限额"
        findViewById<ActionBarCommon>(R.id.mABC).rightTextView.setTextColor(resources.getColor(R.color.handling_fee_font_color))
        findViewById<ActionBarCommon>(R.id.mABC).rightTextView.setOnClickListener {
            getBundle()?.putString("BANK_IMG_URL", bankImgUrl)
            NavigationManager.openPayExplanationImage(this, getBundle())
        }
    }

    override fun onChannelExplainError(msg: String?) {
        showToast(msg)
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        when (v.id) {
            R.id.mPayPreocessingFees -> {
                (getPresenter() as AliPayPresenter?)?.queryChannelExplain(true)
            }
            // The field is rewritten with formatted text before submitPay, so getAmountInput then
            // returns that text. Blank input becomes the formatted form of "0".
            R.id.mConfirm -> {
                var amount = getAmountInput()
                if (amount.isNullOrBlank()) {
                    findViewById<MoneyEditText>(R.id.mAmount).setText(BigDecimalUtils.formatAmount("0"))
                } else {
                    findViewById<MoneyEditText>(R.id.mAmount).setText(BigDecimalUtils.formatAmount(amount))
                }

                (getPresenter() as AliPayPresenter?)?.submitPay()
            }
        }
    }


}

/*
 * Face payment screen: it collects an amount and a bank card, has FacePayPresenter submit the
 * order, and reacts to the presenter's callbacks from FacePayContract.View. The presenter reads
 * the request back through the getters, so the card, order type and bus code fields are state
 * shared between this screen and the presenter. initData sets singleCardMode to true before
 * loading, so the first card list result fills in the first card. Tapping the card field clears
 * that flag, so a later card list result opens the picker dialog instead. After submission,
 * onFaceAuthRequired opens a web page or starts the face SDK, and the SDK's success result is
 * passed to verifyFace.
 */
package com.zaldadex.jiafutong.view.payment.activity.face

import android.view.View
import com.eidlink.face.FaceSdkManager
import com.eidlink.face.inter.OnGetResultListener
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BaseDialogBuilder
import com.zaldadex.jiafutong.dialog.FastChoiceCardListDialog
import com.zaldadex.jiafutong.model.data.fast.OnlineFastPayResponse
import com.zaldadex.jiafutong.model.data.mine.ChannelExplainResponse
import com.zaldadex.jiafutong.model.data.mine.manage.MerchantChannelListResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.quick.OnlineBindCardInfoMultiItemEntity
import com.zaldadex.jiafutong.utils.BigDecimalUtils
import com.zaldadex.jiafutong.utils.GlideUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.widgets.CommonDialogFragment
import kotlinx.android.synthetic.main.fast_activity_pay.*

/**
 * 刷脸付
 */
class FacePayActivity : BackBaseActivity(), FastChoiceCardListDialog.FastChoiceCardListener,
    FacePayContract.View {


    // When true, onCardListLoaded silently takes the first card. When false, it opens the picker.
    // Only initData sets it to true and only the card field click sets it to false.
    private var singleCardMode: Boolean = false//单卡模式
    // Rebuilt on every onCardListLoaded in picker mode: the bound cards in server order, followed
    // by one empty type "2" entry.
    private var cardList = ArrayList<OnlineBindCardInfoMultiItemEntity>()//卡列表
    // Set from the picker choice or from the first result. The getters hand it to the presenter as
    // is, so it stays empty until a card is chosen.
    private var cardNumber: String? = ""
    private var cardId: String? = ""

    // Starts as "FACE_PAY_ORDER" for submission. It switches to "FACE_PAY_CONFIRM" once the face
    // SDK succeeds, and the confirm button switches it back.
    private var orderType = "FACE_PAY_ORDER"
    // Filled in initData from the received bundle, falling back to "80060030" when absent.
    private var busCode = ""
    private var bankImgUrl: String? = ""


    //-----------------------------------------------------------------------------------------------------------------
    //region mvpview接口
    override fun showChannelExplain(info: ChannelExplainResponse.ChannelExplainResponseInfo) {
        // Each image is handled only when its URL is non-blank. A blank bankImgUrl keeps any
        // earlier URL and leaves the title bar link untouched.
        if (!info.imgUrl.isNullOrBlank()) {
            GlideUtils.loadImage(
                activity = this,
                url = info.imgUrl.toString(),
                imageView = mPayPreocessingIV
            )
        }
        if (!info.bankImgUrl.isNullOrBlank()) {
            bankImgUrl = info.bankImgUrl
            setupBankLimitLink()
        }
    }

    // Turns the title bar's right text into a bank limit link. bankImgUrl is read when the link is
    // clicked, so a later showChannelExplain changes what the link opens.
    private fun setupBankLimitLink() {
        mABC.rightTextView.text = "银行限额"
        mABC.rightTextView.setTextColor(resources.getColor(R.color.handling_fee_font_color))
        mABC.rightTextView.setOnClickListener {
            // If getBundle() returns null, the URL is not stored and null is passed on.
            getBundle()?.putString("BANK_IMG_URL", bankImgUrl)
            NavigationManager.openPayExplanationImage(this, getBundle())
        }
    }

    override fun showPayError(message: String?) {
        showToast(message)
    }

    // Acts on every channel whose code is "80060030". Status "0" opens the channel detail page and
    // "1" shows a not-opened toast. Any other status does nothing.
    override fun onChannelListLoaded(info: MerchantChannelListResponse.MerchantChannelListInfo) {

        val settBankName = info.settBankName
        val settBankNbr = info.settBankNbr

        for (i in info.channelList.indices) {
            if (info.channelList[i].channelCode == "80060030") {
                val item = info.channelList[i]
                when (item.status) {
                    "0" -> {
                        //结算卡格式：银行名(卡号后四位)
                        var settleCardStyle: String
                        //尾号的长度
                        val cardNumberLength = 4
                        // Builds "name(last four digits)". For example, settBankName "Bank" with
                        // settBankNbr "6222001234" gives "Bank(1234)". The substring needs at
                        // least four characters, and an empty number gives an empty string.
                        if (settBankNbr.isNullOrEmpty()) settleCardStyle = "" else {
                            settleCardStyle = settBankName + "("
                            settleCardStyle += settBankNbr.substring(
                                settBankNbr.length - cardNumberLength,
                                settBankNbr.length
                            )
                            settleCardStyle += ")"
                        }
                        getBundle()?.putString(
                            "PAY_MANAGE_MERCHANT_CHANNEL_SETTLE_CARD",
                            settleCardStyle
                        )
                        getBundle()?.putSerializable(
                            "PAY_MANAGE_MERCHANT_CHANNEL_ITEM_INFO",
                            item
                        )
                        NavigationManager.openPayManageDetail(this, getBundle())
                    }
                    "1" -> {
                        showToast("尚未开通该业务")
                    }
                }
            }
        }



    }

    override fun showCardQueryError(message: String?) {
        showToast(message)
    }

    // Keeps the chosen card for the getters and shows its bank name with the last four digits. For
    // example, accountNo "6222001234" shows "bankName  1234". A non-null accountNo needs at least
    // four characters.
    override fun onCardSelected(item: OnlineBindCardInfoMultiItemEntity) {
        cardNumber = item.accountNo
        cardId = item.id
        val cardTailNumber = cardNumber?.substring(cardNumber!!.length - 4, cardNumber!!.length)
        mChoiceCard.text = item.bankName + "  " + cardTailNumber
    }

    override fun onAddCard() {
        NavigationManager.openAddCardBag(this, getBundle())
    }

    override fun onCardListLoaded(info: QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        // Clearing first stops repeated loads from stacking duplicate rows in the picker.
        cardList.clear()
        if (singleCardMode) {
            // An empty result leaves the previous card selection and its label unchanged.
            if (info.resultList.size > 0) {
                cardNumber = info.resultList[0].cardNumber
                cardId = info.resultList[0].id
                val cardTailNumber =
                    cardNumber?.substring(cardNumber!!.length - 4, cardNumber!!.length)
                // 默认取第一张
                mChoiceCard.text = info.resultList[0].bankName + "  " + cardTailNumber
            }
        } else {
            for (i in info.resultList.indices) {
                val entity = OnlineBindCardInfoMultiItemEntity()
                entity.accountNo = info.resultList[i].cardNumber
                entity.amount = ""
                entity.bankName = info.resultList[i].bankName
                entity.bankBackImg = info.resultList[i].logoImageUrl
                entity.id = info.resultList[i].id
                entity.smallDrawFee = ""
                entity.smallSingleLowest = ""
                entity.bigDrawFee = ""
                entity.bigSingleLowest = ""
                entity.type = "1"      // 已绑定的卡为有卡类型
                entity.itemTpe = 1
                cardList.add(entity)
            }
            // This empty entry is appended even when no cards are bound, so the picker always has
            // at least one row.
            val entity = OnlineBindCardInfoMultiItemEntity()
            entity.accountNo = ""
            entity.amount = ""
            entity.bankName = ""
            entity.bankBackImg = ""
            entity.id = ""
            entity.smallDrawFee = ""
            entity.smallSingleLowest = ""
            entity.bigDrawFee = ""
            entity.bigSingleLowest = ""
            entity.type = "2"      // 空卡类型
            entity.itemTpe = 2
            cardList.add(entity)

            // This activity is passed as the listener, so the dialog's result comes back through
            // onCardSelected or onAddCard.
            FastChoiceCardListDialog.show(this, cardNumber, cardList, this)
        }
    }

    override fun showMessage(msg: String) {
        showToast(msg)
    }

    override fun onPaySuccess(info: OnlineFastPayResponse.OnlinePayInfo) {
        // The status is stored in the shared bundle before navigation. finish then removes this
        // screen from the back stack.
        getBundle()?.putString("PAYMENT_TRADE_RESULT", info.tranStatus)
        NavigationManager.openPaymentResult(this, getBundle())
        finish()
    }

    override fun onFaceAuthRequired(info: OnlineFastPayResponse.OnlinePayInfo) {
        // When faceAuthAble is "0", the returned URL opens in a web view with an empty title. Any
        // other value asks for confirmation first, and only the positive button starts the SDK
        // with this tradeNum.
        if (info.faceAuthAble == "0") {
            getReceivedBundle()?.putString("web_title", "")
            getReceivedBundle()?.putString("web_url", info.url)
            NavigationManager.openWebView(
                context = this,
                bundle = getReceivedBundle()
            )
        } else {
            BaseDialogBuilder.setPositive(
                builder = BaseDialogBuilder.setNegative(
                    builder = CommonDialogFragment.CommonDialogBuilder()
                        .setMessage("您即将开启刷脸流程,点击开启继续！")
                        .setTitle("温馨提示")
                ),
                tv_positive = {
                    //前往刷脸认证
                    startFaceSdk(info.tradeNum)
                }
            ).setCancelable(true).build()
                .show(supportFragmentManager, "test")
        }
    }

    override fun showFaceError(message: String?) {
        showToast(message)
    }

    override fun getLayoutId(): Int {
        return R.layout.fast_activity_pay
    }

    // The presenter reads the amount here. The confirm click rewrites the field just before
    // submitPayment, so the formatted value is what gets sent.
    override fun getAmount(): String? {
        return mAmount.text.toString()
    }

    override fun getCardId(): String? {
        return cardId
    }

    override fun getCardNumber2(): String? {
        return cardNumber
    }

    override fun getOrderTypeValue(): String? {
        return orderType
    }

    override fun getBusCode(): String? {
        return busCode
    }
    //endregion
    //-----------------------------------------------------------------------------------------------------------------


    override fun initView() {
        super.initView()
        setTitleText(getReceivedBundle()?.getString("HOME_TITLE") ?: "刷脸付")
    }

    override fun initData() {
        super.initData()
        busCode = getReceivedBundle()?.getString("BUS_CODE") ?: "80060030"
        // Set before both loads so the first card list result picks a card without opening the
        // dialog.
        singleCardMode = true
        (getPresenter() as FacePayPresenter?)?.loadPayInfo()
        (getPresenter() as FacePayPresenter?)?.loadCardList(false)
    }

    override fun onMultiClick(v: View) {
        when (v.id) {
            R.id.mConfirm -> {
                //输入金额后点击确认交易
                val amount = getAmount()
                // A blank amount becomes the formatted form of "0" rather than being rejected
                // here.
                if (amount.isNullOrBlank()) {
                    mAmount.setText(BigDecimalUtils.formatAmount("0"))
                } else {
                    mAmount.setText(BigDecimalUtils.formatAmount(amount))
                }
                // An earlier successful face check may have left the confirm value in orderType,
                // so it is reset before each new submission.
                orderType = "FACE_PAY_ORDER"
                (getPresenter() as FacePayPresenter?)?.submitPayment()
            }
            R.id.mChoiceCard -> {
                // The flag is cleared before loading, so the next card list result shows the
                // picker instead of picking the first card.
                singleCardMode = false
                (getPresenter() as FacePayPresenter?)?.loadPayInfo()
            }
            R.id.mPayPreocessingFees -> {
                //刷脸付处理费用信息
                (getPresenter() as FacePayPresenter?)?.queryCards(true)
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Registers this activity as the click listener for the three views that onMultiClick
        // dispatches on.
        mChoiceCard.setOnClickListener(this)
        mConfirm.setOnClickListener(this)
        mPayPreocessingFees.setOnClickListener(this)
    }

    override fun createPresenter(): FacePayPresenter = FacePayPresenter()

    private fun startFaceSdk(tradeNum: String?) {
        FaceSdkManager.setModel(true, true, true, true, 1)
        FaceSdkManager.start(this, object : OnGetResultListener {
            override fun onSuccess(sn: String?) {
                // orderType is switched before verifyFace so getOrderTypeValue returns the confirm
                // type while the verification runs.
                orderType = "FACE_PAY_CONFIRM"
                (getPresenter() as FacePayPresenter?)?.verifyFace(tradeNum, sn )
            }

            override fun onFailed(code: String?, msg: String?) {
                // A failure shows only the SDK code in a toast and leaves orderType and the card
                // selection as they were.
                showToast("刷脸失败$code")
            }
        })
    }
}

/*
 * Drives the fast-pay screen. It reads the business code from the incoming bundle, asks the
 * presenter for the bound bank cards and the merchant channel list, and renders the results
 * through FastPayContract.View callbacks. The fromBankCard flag decides what a card-list reply
 * does: at start-up it selects the first card, and after a tap on the card field it opens a
 * selection dialog. The chosen card's number and bind id are kept in fields that the getters hand
 * back to the presenter.
 */
package com.zaldadex.jiafutong.view.payment.activity.fast

import android.view.View

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.dialog.FastChoiceCardListDialog
import com.zaldadex.jiafutong.model.data.fast.OnlineFastPayResponse
import com.zaldadex.jiafutong.model.data.mine.ChannelExplainResponse
import com.zaldadex.jiafutong.model.data.mine.manage.MerchantChannelListResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.quick.OnlineBindCardInfoMultiItemEntity
import com.zaldadex.jiafutong.utils.BigDecimalUtils
import com.zaldadex.jiafutong.utils.GlideUtils
import com.zaldadex.jiafutong.utils.NavigationManager

import kotlinx.android.synthetic.main.fast_activity_pay.*

import per.goweii.actionbarex.common.ActionBarCommon

class FastPayActivity : BackBaseActivity(),FastChoiceCardListDialog.FastChoiceCardListener,FastPayContract.View {
    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    /**
     * 支付渠道说明
     */
    override fun showChannelExplain(info: ChannelExplainResponse.ChannelExplainResponseInfo) {
        var url=info.imgUrl
        // Images load only when a URL is present. The bank-limit action appears only once a
        // non-blank bankImgUrl arrives.
        if(!url.isNullOrBlank()){
            GlideUtils.loadImage(this,url.toString(), mPayPreocessingIV)
        }
        var bankImgUrl=info.bankImgUrl
        if(!bankImgUrl.isNullOrBlank()){
            this.bankImgUrl=info.bankImgUrl
            setupBankLimitButton()
        }
    }

    /**
     * 查询支付渠道说明失败
     */
    override fun showChannelExplainError(s: String?) {
        showToast(s)
    }

    private fun setupBankLimitButton(){
        val actionBar: ActionBarCommon = mABC
        actionBar.rightTextView.text="银行限额"
        actionBar.rightTextView.setTextColor(resources.getColor(R.color.handling_fee_font_color))
        // The listener reads the bankImgUrl field at click time, so a later reply changes which
        // image opens.
        actionBar.rightTextView.setOnClickListener {
            getBundle()?.putString("BANK_IMG_URL", bankImgUrl)
            NavigationManager.openPayExplanationImage(this,getBundle())
        }
    }


    /**
     * 请求商户业务列表
     */

    override fun showMerchantChannelList(channelInfo: MerchantChannelListResponse.MerchantChannelListInfo) {
        val settBankName=channelInfo.settBankName
        val settBankNbr=channelInfo.settBankNbr
        // Each entry whose code equals busCode is handled. Status "0" opens the manage-detail
        // page, "1" shows a toast that the business is not open, and other statuses do nothing.
        // Because initData requests this list, a "0" match can open the page without a tap.
        for(i in 0 until channelInfo.channelList.size){
            if(channelInfo.channelList[i].channelCode==busCode){
                val status=channelInfo.channelList[i].status
                when(status){
                    "0"->{
                        var settBankNbrLat = ""
                        if (settBankNbr!!.isNotEmpty()){
                            // The label is the bank name plus the last four characters in
                            // brackets. For example, "X Bank" and "6222000012345678" give "X
                            // Bank(5678)". An empty number leaves the label empty.
                            settBankNbrLat = settBankName + "(" + settBankNbr.substring(settBankNbr.length - 4, settBankNbr.length) + ")"
                        }
                        getBundle()?.putString("PAY_MANAGE_MERCHANT_CHANNEL_SETTLE_CARD", settBankNbrLat)
                        getBundle()?.putSerializable("PAY_MANAGE_MERCHANT_CHANNEL_ITEM_INFO", channelInfo.channelList[i])
                        NavigationManager.openPayManageDetail(this, getBundle())
                    }
                    "1"->{
                        showToast("尚未开通该业务")
                    }
                }
            }
        }

    }

    /**
     * 商户业务渠道查询错误
     */
    override fun showMerchantChannelError(s: String?) {
        showToast(s)
    }


    private var cardList = java.util.ArrayList<OnlineBindCardInfoMultiItemEntity>()   //银行卡列表
    private var cardNumber: String? = ""  //银行卡号
    private var cardId: String? = ""    //绑定ID
    private var busCode: String? = "" //渠道编码
    private var bankImgUrl: String? = ""  //银行限额图片地址
    /**
     * Set to true in initData and to false on a card-field tap.
     */
    private var fromBankCard=false   //为true时默认选中第一张银行卡，否则弹出银行卡选择框
    /**
     * 选中银行卡
     */
    override fun onCardSelected(item: OnlineBindCardInfoMultiItemEntity) {
        cardNumber = item.accountNo
        cardId = item.id
        var payCardNumber: String? = null
        if (cardNumber != null) {
            // Only the last four digits are shown; for example, "6222000012345678" becomes "5678".
            payCardNumber = cardNumber!!.substring(cardNumber!!.length - 4, cardNumber!!.length)
        }
        mChoiceCard.text = item.bankName + "  " + payCardNumber
    }

    /**
     * 添加银行卡
     */
    override fun onAddCard() {
        NavigationManager.openAddCardBag(this,getBundle())
    }

    /**
     * 查询线上银行卡列表成功
     */
    override fun showOnlineBankcard(bankcardInfo: QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        // The list is cleared on each reply so repeated taps do not append duplicate rows.
        cardList.clear()
        if (fromBankCard){
            // With no cards, nothing is selected and no dialog appears, because the dialog branch
            // runs only when fromBankCard is false.
            if (bankcardInfo.resultList.size>0){
                cardNumber=bankcardInfo.resultList[0].cardNumber
                cardId=bankcardInfo.resultList[0].id
                var payCardNumber: String? = null
                if (cardNumber != null) {
                    payCardNumber = cardNumber!!.substring(cardNumber!!.length - 4, cardNumber!!.length)
                }
                mChoiceCard.text = bankcardInfo.resultList[0].bankName + "  " + payCardNumber
                return
            }
        } else {
            for (i in 0 until bankcardInfo.resultList.size) {
                val itemCard = OnlineBindCardInfoMultiItemEntity()
                itemCard.accountNo = bankcardInfo.resultList[i].cardNumber
                itemCard.amount = ""
                itemCard.bankName = bankcardInfo.resultList[i].bankName
                itemCard.bankBackImg =  bankcardInfo.resultList[i].logoImageUrl
                itemCard.id = bankcardInfo.resultList[i].id  //绑定ID
                itemCard.smallDrawFee = ""
                itemCard.smallSingleLowest = ""
                itemCard.bigDrawFee = ""
                itemCard.bigSingleLowest = ""
                itemCard.type = "1"
                itemCard.itemTpe = 1
                cardList.add(itemCard)
            }
            // A type "2" row is always appended after the cards, so the dialog has at least this
            // row.
            val cardFoot = OnlineBindCardInfoMultiItemEntity()
            cardFoot.accountNo = ""
            cardFoot.amount = ""
            cardFoot.bankName = ""
            cardFoot.bankBackImg = ""
            cardFoot.id = ""  //绑定ID
            cardFoot.smallDrawFee = ""
            cardFoot.smallSingleLowest = ""
            cardFoot.bigDrawFee = ""
            cardFoot.bigSingleLowest = ""
            cardFoot.type = "2"
            cardFoot.itemTpe = 2
            cardList.add(cardFoot)
            // This activity is passed as the FastChoiceCardListener; its onCardSelected and
            // onAddCard handle the choice.
            FastChoiceCardListDialog.show(this, cardNumber, cardList, this)
        }
    }

    /**
     * 错误信息
     */
    override fun showBankcardError(msg: String) {
        showToast(msg)
    }

    /**
     * 跳转至web页面进行在线交易
     */
    override fun showOnlinePay(payInfo: OnlineFastPayResponse.OnlinePayInfo) {
        // The web parameters are written into the received bundle and forwarded. finish() removes
        // this screen, so going back skips it.
        getReceivedBundle()?.putString("web_title", "付款")
        getReceivedBundle()?.putString("web_url", payInfo.url)
        getReceivedBundle()?.putString("View_Source", "change")
        NavigationManager.openWebView(this, getReceivedBundle())
        finish()
    }

    /**
     * 错误信息
     */
    override fun showOnlinePayError(s: String?) {
        showToast(s)
    }

    /**
     * 付款金额
     */
    override fun getAmount(): String? {
        return mAmount!!.text.toString()
    }

    /**
     * 绑定Id
     */
    override fun getBindUid(): String? {
        return cardId
    }

    /**
     * 银行卡号
     */
    override fun getCardNumber3(): String? {
        return cardNumber
    }

    /**
     * 渠道编号
     */
    override fun getChannelCode4(): String? {
        return busCode
    }

    override fun getLayoutId(): Int {
        return R.layout.fast_activity_pay
    }

    /**
     * 获取上一个页面传过来的参数
     */
    override fun initData() {

        super.initData()
        setTitleText(getReceivedBundle()?.getString("HOME_TITLE"))
        // Falls back to "80060010" when no code was passed. busCode is later matched against
        // channel entries.
        busCode = getReceivedBundle()?.getString("BUS_CODE")?:"80060010"
        when(busCode){
            "80060010"->{ }
            "80060060"->{ }
        }
        // Set before the query so the start-up reply selects the first card instead of opening the
        // dialog.
        fromBankCard=true
        (getPresenter() as FastPayPresenter?)?.queryOnlineBankcard(false)
        (getPresenter() as FastPayPresenter?)?.queryMerchantChannelList(false)
    }

    override fun initListeners() {
        super.initListeners()
        mChoiceCard.setOnClickListener(this)
        mConfirm.setOnClickListener(this)
        mPayPreocessingFees.setOnClickListener(this)
    }

    override fun onMultiClick(v: View) {
        when (v.id) {
            R.id.mChoiceCard -> {   //选取银行卡
                // Cleared so the reply opens the dialog, and loading is shown because this follows
                // a tap.
                fromBankCard=false
                (getPresenter() as FastPayPresenter?)?.queryOnlineBankcard(true)
            }
            R.id.mConfirm->{
                // 当金额不为空时格式化金额
                if (!getAmount().isNullOrBlank()) {
                    // The field is rewritten before submitting, so the presenter reads the
                    // formatted amount through getAmount.
                    mAmount!!.setText(BigDecimalUtils.formatAmount(getAmount().toString()))
                }
                (getPresenter() as FastPayPresenter?)?.submitFastPay()
            }
            // The reply to this query lands in showChannelExplain.
            R.id.mPayPreocessingFees->{
                (getPresenter() as FastPayPresenter?)?.queryChannelExplain()
            }
        }
    }

    /**
     * getPresenter is cast back to FastPayPresenter wherever its methods are called.
     */
    fun newPresenter(): FastPayPresenter {
        return FastPayPresenter()
    }

}

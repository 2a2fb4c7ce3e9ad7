/*
 * Runs a mobile POS payment screen. On open it gathers the device location and asks the presenter
 * for the merchant's channels. On confirm it has the presenter place an order, and a successful
 * order returns as startPosPay, which hands a TradeInfo to JPosPayUtils with this activity as the
 * IUnionCallBack. The payment library then calls onSuccess or onError, and each opens the result
 * screen with a status flag. The location fields set by onLocation and the authStatus read from
 * the start bundle feed that TradeInfo, so they must be set before pay runs to be included.
 */
package com.zaldadex.jiafutong.view.payment.activity.aggregate.pos

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Handler
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.model.data.mine.ChannelExplainResponse
import com.zaldadex.jiafutong.model.data.mine.manage.MerchantChannelListResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.OnLinePosResponse
import com.zaldadex.jiafutong.utils.GlideUtils
import com.zaldadex.jiafutong.utils.LocationUtil
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.PhoneUtils
import com.pos.wallet.JPosPayUtils
import com.pos.wallet.listener.IUnionCallBack
import com.pos.wallet.module.TradeInfo

import kotlinx.android.synthetic.main.payment_activity_mobile_pos.*

class MobilePosActivity : BackBaseActivity(),
    LocationUtil.LocationCallBack,
    MobilePosContract.View,
    IUnionCallBack {
    override fun initListeners() {
        mConfirm.setOnClickListener(this)
        mPayPreocessingFees.setOnClickListener(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Location starts only when request code 1 comes back with its first result granted. A
        // denial leaves longitude and latitude as they were: empty unless an earlier fix set them.
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LocationUtil.startLocation(this, this)
        }
    }

    override fun initData() {
        super.initData()
        setTitleText("手机POS")
        val mExtras = getReceivedBundle()
        // A missing extra or bundle becomes the text "null" through toString, which matches none
        // of the merType cases in startPosPay.
        authStatus = mExtras?.getString("AUTH_STATUS").toString()
        // From M on, location starts only in onRequestPermissionsResult; below M no runtime
        // request is made and location starts here directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf<String>(Manifest.permission.ACCESS_COARSE_LOCATION),
                    1
                );
            }else{
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf<String>(Manifest.permission.ACCESS_COARSE_LOCATION),
                    1
                );
            }

        } else {
            LocationUtil.startLocation(this, this)
        }
        (getPresenter() as MobilePosPresenter?)?.queryMerchantChannels(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.payment_activity_mobile_pos
    }

    // Created in initView and set back to null in onDestroy, so after destroy startPosPay no
    // longer reaches the payment library through it.
    private var posPayUtils: JPosPayUtils? = null
    val handler: Handler = Handler()
    private var longitude: String = ""
    private var latitude: String = ""
    // Replaced in initData by the AUTH_STATUS extra; startPosPay maps it to merType.
    private var authStatus = "2"
    override fun initView() {
        super.initView()
        posPayUtils = JPosPayUtils.getInstance(this)
    }

    override fun createPresenter(): MobilePosPresenter? {
        return MobilePosPresenter()
    }

    override fun onMultiClick(v: View) {
        when (v.id) {
            R.id.mConfirm -> {
                // A blank amount stops here. Otherwise the presenter reads amount again from the
                // view when it builds the order.
                val amount = amount
                if (amount.isBlank()) {
                    showToast("请输入金额！")
                    return
                }
                (getPresenter() as MobilePosPresenter?)?.submitOrder()
            }
            R.id.mPayPreocessingFees->{
                (getPresenter() as MobilePosPresenter?)?.queryChannelExplain(true)
            }
        }
    }

    // Read from the input field on each access, so it holds the text as it is at the moment of the
    // call.
    override val amount: String
        get() = mAmount.text.toString()

    override fun onLocation(location: Location?) {
        LogUtils.log("回调经纬度：", location?.latitude.toString())
        // A null location stores the text "null" in both fields.
        latitude=location?.latitude.toString()
        longitude=location?.longitude.toString()
    }

    override fun onError(errorCode: String?, errorMsg: String?) {//?Error for IUnionCallBack of pos
        // Status "1" marks a failure for the result screen, and errorMsg goes along as the shown
        // result.
        var bundle = getBundle()
        bundle?.putString("MOBILE_POS_TRADE_RESULT", errorMsg)
        bundle = bundle
        bundle?.putString("MOBILE_POS_TRADE_STATUS", "1")
        NavigationManager.openMobilePosResult(this, bundle)
    }

    fun showError(msg: String?) {
        showToast(msg)
    }

    // Follows the same path as onError, but with status "0" and the success message.
    override fun onSuccess(msg: String?) { //Success for IUnionCallBack of pos
        var bundle = getBundle()
        bundle?.putString("MOBILE_POS_TRADE_RESULT", msg)
        bundle = bundle
        bundle?.putString("MOBILE_POS_TRADE_STATUS", "0")
        NavigationManager.openMobilePosResult(this, bundle)
    }

    override fun startPosPay(posInfo: OnLinePosResponse.OnLinePosInfo) {
        val mTradeInfo: TradeInfo = TradeInfo()
        mTradeInfo.chMerCode = posInfo.channelMerchantNo//商户号
        mTradeInfo.orderCode = posInfo.tradeNum//交易订单号
        mTradeInfo.orderTime = posInfo.createTime//交易订单时间
        mTradeInfo.tranAmount = posInfo.amount//交易金额
        mTradeInfo.callBackUrl = posInfo.notifyUrl//回调地址
        mTradeInfo.orgCode = posInfo.channelCode//上游代码
        mTradeInfo.deviceSN = PhoneUtils.getUniqueId(this)
        mTradeInfo.deviceIP = PhoneUtils.getIpAddress2()
        // With no fix yet both fields are empty, giving "(,)". After a fix at latitude 30.5 and
        // longitude 114.3 it reads "(114.3,30.5)", longitude first.
        mTradeInfo.deviceLocation = "($longitude,$latitude)"
        mTradeInfo.verCode = "1"
        mTradeInfo.busCode = posInfo.channelBusinessNo
        mTradeInfo.deviceType = "1"
        // authStatus "2", "3" and "4" map to merType "1", "2" and "3"; any other value leaves
        // merType untouched here.
        if (authStatus == "2") {
            mTradeInfo.merType = "1"
        }
        if (authStatus == "3") {
            mTradeInfo.merType = "2"
        }
        if (authStatus == "4") {
            mTradeInfo.merType = "3"
        }
        // The outcome arrives later in onSuccess or onError.
        posPayUtils?.pay(mTradeInfo, this as IUnionCallBack)
    }

    override fun showTradeError(msg: String) {
        showToast(msg)
    }

    override fun showChannelError(msg: String?) {
        showToast(msg)
    }

    override fun showExplainError(msg: String?) {
        showToast(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinds the device once and drops the reference, so no later call reaches it.
        if (posPayUtils != null) {
            posPayUtils?.unbindDevice()
            posPayUtils = null
        }
    }

    override fun showChannelExplain(info: ChannelExplainResponse.ChannelExplainResponseInfo) {
        // A null or blank URL is skipped, which leaves the current image and the title bar as they
        // were.
        if (info.imgUrl?.isNotBlank() == true) {
            GlideUtils.loadImage(this, info.imgUrl.toString(),mPayPreocessingIV)
        }
        if (info.bankImgUrl?.isNotBlank() == true) {
            // The bank limit button is set up only once a non-blank bank image URL arrives.
            bankImgUrl = info.bankImgUrl
            setupBankLimitButton()
        }
    }
    @SuppressLint("ResourceAsColor")
    private fun setupBankLimitButton() {
        mABC.rightTextView.text = "银行限额"
        mABC.rightTextView.setTextColor(ContextCompat.getColor(this, R.color.handling_fee_font_color))
        mABC.rightTextView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // bankImgUrl is read at click time, so a later explanation reply changes which
                // image opens.
                getBundle()?.putString("BANK_IMG_URL",bankImgUrl)
                NavigationManager.openPayExplanationImage(this@MobilePosActivity,getBundle())
            }
        })
    }
    private var bankImgUrl:String? = ""
    // Acts on every entry whose channelCode is 80060050, the same code the presenter sends. Status
    // "0" opens the channel detail screen, "1" shows a toast, and any other or null status does
    // nothing.
    override fun showMerchantChannels(channels: MerchantChannelListResponse.MerchantChannelListInfo) {
        var data = ""
        val bankName = channels.settBankName
        var bankNum = channels.settBankNbr
        //判断当前商户渠道状态
        val size = channels.channelList.size
        for (i in 0 until size) {
            val channelInfo = channels.channelList[i]
            if (channelInfo.channelCode == "80060050") {
                val status = channels.channelList[i].status
                if (status != null) {
                    when(status){
                        "0"->{
                            // For bankName "ABC" and bankNum "6222001234" the label is
                            // "ABC(1234)"; an empty or null number leaves it empty.
                            if (bankNum?.isNotEmpty() == true)
                                data =
                                    bankName + "(" + bankNum!!.takeLast(4) + ")"
                            getBundle()?.putString("PAY_MANAGE_MERCHANT_CHANNEL_SETTLE_CARD", data)
                            getBundle()?.putSerializable("PAY_MANAGE_MERCHANT_CHANNEL_ITEM_INFO", channelInfo)
                            NavigationManager.openPayManageDetail(this@MobilePosActivity, getBundle())
                        }
                        "1"->{
                            showToast("尚未开通该业务")
                        }
                    }
                }
            }
        }
    }

}

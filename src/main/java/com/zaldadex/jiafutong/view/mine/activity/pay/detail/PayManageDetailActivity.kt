/*
 * Shows one consumption channel's details using values passed in the received bundle: channel
 * name, settlement bank, status, merchant type and fee list. initData reads those values, then
 * refreshChannelInfo sets visibility and the end button's text from the channel status and code,
 * and setupRecyclerView loads the fee list. A click then routes on the button's text. "更新" opens
 * an access screen chosen by merchant type, and "重新开通" opens merchant access. Every route finishes
 * this screen.
 */
package com.zaldadex.jiafutong.view.mine.activity.pay.detail

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.mine.manage.MerchantChannelListResponse
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.view.mine.adapter.PayManageDetailAdapter

import kotlinx.android.synthetic.main.mine_activity_pay_manage_detail.*

/**
 * 类描述： 消费通道信息详情
 */
class PayManageDetailActivity : BackBaseActivity(), PayManageDetailContract.View {
    //---------------------商户类型---------------------
    private var merchantType: String? = ""
    //---------------------消费渠道类-------------------
    private var channelItem: MerchantChannelListResponse.MerchantChannelItemInfo? = null
    //--------------------结算银行名称-------------------
    private var bankName: String? = null

    private var adapter: PayManageDetailAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_pay_manage_detail
    }

    override fun initView() {
        super.initView()
        setTitleText("详情")
    }

    override fun initData() {
        super.initData()
        // All three fields must be read before refreshChannelInfo and setupRecyclerView run, since
        // both methods read them.
        merchantType = getReceivedBundle()?.getString("MER_TYPE")
        bankName = getReceivedBundle()?.getString("PAY_MANAGE_MERCHANT_CHANNEL_SETTLE_CARD")
        channelItem = getReceivedBundle()?.getSerializable("PAY_MANAGE_MERCHANT_CHANNEL_ITEM_INFO") as MerchantChannelListResponse.MerchantChannelItemInfo
        refreshChannelInfo()
        setupRecyclerView()
    }

    //-----------------------------刷新渠道信息-------------------------
    private fun refreshChannelInfo() {
        if (channelItem != null) {
            mPayTypeName.text = channelItem?.channelName
            mBankName.text = bankName
            // Only statuses "0" and "3" change the views. Any other status leaves them, including
            // the button text, as they already were.
            when (channelItem?.payChannelStatus) {
                "0" -> {
                    mReasonForFailureLL.visibility = View.GONE
                    mSuccessfullyOpened.visibility = View.VISIBLE
                    //处理手续费上限提示
                    when ( channelItem?.channelCode) {
                        "80060070" -> {
                            mCappedHandlingFee.visibility = View.GONE
                            mMerchantNameLL.visibility = View.VISIBLE
                            mEndButton.text = "更新"
                            // A merchant type outside 1 to 3 leaves mMerchantName with whatever
                            // text it already had.
                            when (merchantType) {
                                "1" -> mMerchantName.text = "小微商户"
                                "2" -> mMerchantName.text = "个体商户"
                                "3" -> mMerchantName.text = "企业商户"
                            }
                        }
                        "80060040", "80060050" -> {
                            mCappedHandlingFee.visibility = View.VISIBLE
                            mMerchantNameLL.visibility = View.VISIBLE
                            mEndButton.text = "更新"
                            when (merchantType) {
                                "1" -> mMerchantName.text = "小微商户"
                                "2" -> mMerchantName.text = "个体商户"
                                "3" -> mMerchantName.text = "企业商户"
                            }
                        }
                        else -> {
                            mCappedHandlingFee.visibility = View.GONE
                            mMerchantNameLL.visibility = View.GONE
                        }
                    }
                }

                "3" -> {
                    mMerchantNameLL.visibility = View.VISIBLE
                    mReasonForFailureLL.visibility = View.VISIBLE
                    mSuccessfullyOpened.visibility = View.GONE
                    when (merchantType) {
                        "1" -> mMerchantName.text = "小微商户"
                        "2" -> mMerchantName.text = "个体商户"
                        "3" -> mMerchantName.text = "企业商户"
                    }
                    mEndButton.text = "重新开通"
                    mReasonForFailure.text = channelItem?.failCause
                }
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        mEndButton.setOnClickListener(this)
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        when (v.id) {
            R.id.mEndButton -> {
                //更新文字
                if (mEndButton.text == "更新") {
                    when (merchantType) {
                        "1" -> {
                            // Only a type "1" merchant on channel "80060050" gets POS true and
                            // COLLECT false here; the other update routes add neither flag.
                            if (channelItem?.channelCode == "80060050") {
                                getBundle()?.putBoolean("POS", true)
                                getBundle()?.putBoolean("COLLECT", false)
                            }

                            // Each update route puts CASH_COME_SOURCE into the bundle before
                            // passing it on.
                            getBundle()?.putString("CASH_COME_SOURCE", "")
                            NavigationManager.openSmallUserInfoAccess(this, getBundle())
                            // finish() follows each navigation, so this detail screen closes once
                            // the next one is opened.
                            finish()
                        }
                        "2" -> {
                            getBundle()?.putString("CASH_COME_SOURCE", "")
                            NavigationManager.openCompanyAccess(this, getBundle())
                            finish()
                        }
                        "3" -> {
                            getBundle()?.putString("CASH_COME_SOURCE", "")
                            NavigationManager.openCorporationAccess(this, getBundle())
                            finish()
                        }
                    }
                }
                //重新开通文字
                if (mEndButton.text == "重新开通") {
                    // Restarting sets both POS and COLLECT to false, whatever the merchant type or
                    // channel code.
                    getBundle()?.putBoolean("POS", false)
                    getBundle()?.putBoolean("COLLECT", false)
                    NavigationManager.openMerchantAccess(this, getBundle())
                    finish()
                }
            }
        }
    }

    //-----------------------------初始化适配器-----------------------------
    private fun setupRecyclerView() {
        mIRV.layoutManager = LinearLayoutManager(this)
        adapter = PayManageDetailAdapter()
        // The adapter is attached before any data, so the list is set up even when the channel is
        // absent or has no fees.
        mIRV.iAdapter = adapter
        if (channelItem != null) {
            if (channelItem?.feeCostList!!.isNotEmpty()) {
                // The channel code is given to the adapter before the data. toString turns a null
                // code into the text "null".
                adapter?.setChannelCode(channelItem?.channelCode.toString())
                adapter?.setNewData(channelItem?.feeCostList)
            }
        }
    }

    override fun createPresenter(): PayManageDetailPresenter? {
        return PayManageDetailPresenter()
    }
}

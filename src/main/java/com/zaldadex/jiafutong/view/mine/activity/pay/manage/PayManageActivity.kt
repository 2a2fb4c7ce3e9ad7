/*
 * Shows the merchant's payment channels in a list and opens a follow-up screen when a channel row
 * is tapped. Each onResume asks PayManagePresenter for data. The presenter answers through
 * showChannelList or showError, which switch the multi-state view mMSV between content, empty and
 * error. showChannelList also keeps the settlement bank name, card number and merchant type. When
 * a row is tapped, putChannelBundle copies those values and the tapped channel into the bundle
 * from getBundle before navigating. Refresh and load-more are turned off in initListeners, so the
 * list changes only when a new response arrives.
 */
package com.zaldadex.jiafutong.view.mine.activity.pay.manage

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.mine.manage.MerchantChannelListResponse
import com.zaldadex.jiafutong.utils.DoubleClickUtils
import com.zaldadex.jiafutong.utils.MultiStateUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.view.mine.adapter.PaymentManageAdapter
import kotlinx.android.synthetic.main.mine_activity_pay_manage.*

/**
 * 支付管理
 */
class PayManageActivity : BackBaseActivity(),BaseQuickAdapter.OnItemChildClickListener, PayManageContract.View {

    // Created in setupRecyclerView during initView; until then, calls made through the safe-call
    // operator are skipped.
    private var adapter: PaymentManageAdapter? = null
    // The settlement bank fields and merchant type are overwritten by each showChannelList and
    // read only when a row is tapped, so a tap uses the values from the latest response.
    private var settBankName: String? = ""
    private var settBankNbr: String? = ""
    private var merType: String? = ""

    override fun createPresenter(): BasePresenter<*>? {
        return createPayManagePresenter()
    }

    /**
     * 显示支付管理数据
     */
    override fun showChannelList(info: MerchantChannelListResponse.MerchantChannelListInfo) {
        MultiStateUtils.toContent(mMSV)
        settBankName = info.settBankName
        settBankNbr = info.settBankNbr
        merType = info.merType
        // An empty channel list switches to the empty state and does not touch the rows the
        // adapter already holds.
        if (info.channelList.isNotEmpty()) {
            adapter?.setNewData(info.channelList)
        } else {
            MultiStateUtils.toEmpty(mMSV)
        }
    }

    override fun showError(msg: String?) {
        showToast(msg)
        MultiStateUtils.toError(mMSV)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The click position is reduced by 2 to reach the adapter's data index, so a tap reported
        // at position 2 reads item 0.
        val merchantChannelItemInfo = adapter!!.getItem(position - 2) as MerchantChannelListResponse.MerchantChannelItemInfo

        if (DoubleClickUtils.isFastDoubleClick()) {
            return
        }
        when (view?.id) {
            // The channel's payChannelStatus string picks the target: "0" and "3" open the channel
            // detail with the filled bundle, and "1" opens merchant access marked as coming from
            // this screen with COLLECT set. Any other value, including "2", does nothing.
            R.id.mPayManageLL -> when (merchantChannelItemInfo.payChannelStatus) {
                "0" -> {
                    if (merchantChannelItemInfo != null) {
                        putChannelBundle(merchantChannelItemInfo)
                        NavigationManager.openPayManageDetail(this,getBundle())
                    } else {
                        showToast("数据异常请稍后重试！")
                        return
                    }
                }
                "1" -> {
                    getBundle()?.putString("CASH_COME_SOURCE", "PAY_MANGE")
                    getBundle()?.putBoolean("COLLECT", true)
                    NavigationManager.openMerchantAccess(this,getBundle())
                }
                "2" -> {

                }
                "3" -> {
                    if (merchantChannelItemInfo != null) {
                        putChannelBundle(merchantChannelItemInfo)
                        NavigationManager.openPayManageDetail(this,getBundle())
                    } else {
                        showToast("数据异常请稍后重试！")
                        return
                    }

                }
            }
        }
    }

    private fun putChannelBundle(info: MerchantChannelListResponse.MerchantChannelItemInfo) {
        // The settlement card label is the bank name followed by the last four characters of the
        // number in parentheses; for example, name "B" and number "6222000012345678" give
        // "B(5678)". A null or empty number leaves the label as an empty string.
        var bank = ""
        if (!settBankNbr.isNullOrEmpty()) {
            // 银行名称加卡号后四位
            bank = settBankName + "(" + settBankNbr!!.takeLast(4) + ")"
        }

        getBundle()?.putString("PAY_MANAGE_MERCHANT_CHANNEL_SETTLE_CARD", bank)
        getBundle()?.putSerializable("PAY_MANAGE_MERCHANT_CHANNEL_ITEM_INFO", info)
        getBundle()?.putString("MER_TYPE", merType)
    }

    private fun setupRecyclerView() {
        mRV.layoutManager = LinearLayoutManager(this)
        adapter = PaymentManageAdapter()
        mRV.iAdapter = adapter
        adapter?.onItemChildClickListener = this
    }

    override fun getLayoutId(): Int
        = R.layout.mine_activity_pay_manage

    override fun initView() {
        super.initView()
        setTitleText("支付管理")
        setupRecyclerView()
    }

    override fun initListeners() {
        super.initListeners()
        mRV.setRefreshEnabled(false)
        mRV.setLoadMoreEnabled(false)
    }

    override fun onResume() {
        // Reloads on every return to the foreground, so the list reflects changes made on screens
        // opened from it.
        super.onResume()
        val presenter = getPresenter() as PayManagePresenter?
        presenter?.requestData(true)
    }

    fun createPayManagePresenter():
            PayManagePresenter? {
        return PayManagePresenter()
    }
}

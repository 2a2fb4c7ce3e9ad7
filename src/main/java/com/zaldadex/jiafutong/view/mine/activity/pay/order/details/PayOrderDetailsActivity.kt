/*
 * Shows one online trade record in a list with refresh and load-more turned off. initView reads
 * the record from the received bundle under "PAY_ORDER_INFO". initData then makes it the only
 * entry in orderList and binds that list to a new adapter, so initView has to run before initData.
 */
package com.zaldadex.jiafutong.view.mine.activity.pay.order.details

import androidx.recyclerview.widget.LinearLayoutManager
import com.aspsine.irecyclerview.IRecyclerView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.model.data.quick.OnlineTradeListResponse
import com.zaldadex.jiafutong.view.mine.adapter.PayOrderDetailsAdapter

class PayOrderDetailsActivity : BackBaseActivity(), PayOrderDetailsContract.View {

    private val orderList = ArrayList<OnlineTradeListResponse.OnlineTradeInfo?>()

    var orderInfo: OnlineTradeListResponse.OnlineTradeInfo? = null

    /**
     * The adapter gets the same orderList instance that initData filled.
     */
    private fun setupRecyclerView() {
        val adapter = PayOrderDetailsAdapter()
        findViewById<IRecyclerView>(R.id.mRV).layoutManager = LinearLayoutManager(this)
        findViewById<IRecyclerView>(R.id.mRV).iAdapter = adapter
        adapter.setNewData(orderList)
    }

    override fun initData() {
        super.initData()
        setTitleText("订单详情")

        // Clearing first keeps the list at a single entry if initData runs again.
        orderList.clear()
        orderList.add(orderInfo)
        setupRecyclerView()
    }

    override fun initView() {
        super.initView()
        orderInfo = getReceivedBundle()?.getSerializable("PAY_ORDER_INFO") as OnlineTradeListResponse.OnlineTradeInfo
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<IRecyclerView>(R.id.mRV).setRefreshEnabled(false)
        findViewById<IRecyclerView>(R.id.mRV).setLoadMoreEnabled(false)
    }

    override fun createPresenter(): PayOrderDetailsPresenter? {
        return PayOrderDetailsPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_pay_order_details
    }
}

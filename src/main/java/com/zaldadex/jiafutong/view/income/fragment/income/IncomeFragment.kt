/*
 * Shows the user's income totals and revenue records as the view for IncomePresenter.
 * initListeners requests the account, and showAccountInfo stores it, masks every amount and only
 * then requests records, so records load only after a successful account reply. A flag saved in
 * SPUtils under INCOME_SHOW_HIDE_AMOUNT decides whether amounts are shown; each account load
 * resets it to hidden, and the icon flips it. The stored account also feeds the draw screen.
 */
package com.zaldadex.jiafutong.view.income.fragment.income

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BaseFragment
import com.zaldadex.jiafutong.model.data.mine.OfficeAccountResponse
import com.zaldadex.jiafutong.model.data.mine.RevenueRecordResponse
import com.zaldadex.jiafutong.utils.BigDecimalUtils
import com.zaldadex.jiafutong.utils.MultiStateUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.SPUtils
import com.zaldadex.jiafutong.view.mine.adapter.RecordAdapter
import com.gyf.barlibrary.ImmersionBar
import kotlinx.android.synthetic.main.income_fragment_income.*

/**
 * 描述：  收益
 *
 */
class IncomeFragment : BaseFragment(), BaseQuickAdapter.OnItemClickListener, IncomeContract.View {

    private var recordAdapter: RecordAdapter? = null

    /**
     * 账户信息
     */
    private var officeAccountInfo: OfficeAccountResponse.OfficeAccountInfo? = null

    override fun getLayoutId() = R.layout.income_fragment_income

    override fun showAccountInfo(info: OfficeAccountResponse.OfficeAccountInfo) {
        // Kept for the visibility toggle and the draw screen; it stays null until the first
        // successful account reply.
        this.officeAccountInfo = info

        mTotalAmount.text = "******"
        mDrawAmount.text = "******"
        mToBeCredited.text = "******"
        mTotalCashOut.text = "******"
        mIV.setImageResource(R.drawable.mine_icon_gbmm_2)

        // Masking above and this reset keep the icon, the text and the flag in step, so the next
        // tap on the icon reveals the amounts.
        SPUtils.put("INCOME_SHOW_HIDE_AMOUNT", false)
        (getPresenter() as IncomePresenter?)?.loadRevenueRecords(false)
    }

    override fun showAccountError(info: OfficeAccountResponse.OfficeAccountInfo) {
        showToast(info.msg)
    }

    override fun showRevenueRecords(info: RevenueRecordResponse.RevenueRecordInfo) {
        val revenueList = info.revenueList
        if (revenueList.isNotEmpty()) {
            // Only the total field reacts to the flag here, and it is filled from
            // accumulatedRevenue rather than the account's earnAmount; a null value is formatted
            // as "0".
            val showHideAmount = SPUtils.getBoolean("INCOME_SHOW_HIDE_AMOUNT") ?: false
            if (showHideAmount) {
                mTotalAmount.text = BigDecimalUtils.formatAmount(info.accumulatedRevenue ?: "0")
            } else {
                mTotalAmount.text = "******"
            }
            recordAdapter!!.setNewData(info.revenueList)
        } else {
            // An empty list switches the multi-state view to its empty page and leaves the
            // adapter's previous data untouched.
            MultiStateUtils.toEmpty(mMSV)
        }
    }

    override fun showError(message: String?) {
        showToast(message)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The click position is shifted back by two before the lookup, so it assumes two rows sit
        // ahead of the adapter's data.
        val recordInfo = adapter!!.getItem(position - 2) as RevenueRecordResponse.RecordInfo
        val bundle = getBundle()
        bundle?.putSerializable("Revenue_RECORD_INFO", recordInfo)
        NavigationManager.openEarnDetail(activity, getBundle())
    }

    private fun initRecyclerView() {
        mRV.layoutManager = LinearLayoutManager(activity)
        recordAdapter = RecordAdapter()
        mRV.setIAdapter(recordAdapter)
        recordAdapter!!.onItemClickListener = this
    }

    override fun initView() {
        super.initView()
        initImmersionBar()
        initRecyclerView()
    }

    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.mDraw-> {
                // The draw screen needs the account object, so a tap before the first successful
                // load only shows a toast.
                if (officeAccountInfo == null) {
                    showToast("\u6570\u636e\u54cd\u5e94\u5f02\u5e38,\u8bf7\u7a0d\u540e\u5c1d\u8bd5!")
                    return
                }
                val bundle = getBundle()
                bundle?.putSerializable("Mine_USER_AMOUNT", officeAccountInfo)
                NavigationManager.openDraw(activity, getBundle())
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        mRV.setRefreshEnabled(false)
        mRV.setLoadMoreEnabled(false)
        mDraw.setOnClickListener(this)
        mIV.setOnClickListener {
            toggleAmountVisibility(it as ImageView)
        }
        (getPresenter() as IncomePresenter?)?.loadAccountInfo(false)
        mABC.rightTextView.setOnClickListener {
            NavigationManager.openRecordDetail(activity, getBundle())
        }
    }

    override fun createPresenter(): IncomePresenter? {
        return IncomePresenter()
    }

    override fun initImmersionBar() {
        //初始化沉浸式状态栏
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
    }

    // Reads the flag, applies its opposite and stores that opposite back. For example, with the
    // flag false the icon becomes mine_icon_xsmm_2, each field shows its formatted account value
    // ("0.00" when no account is loaded), and the flag is saved as true.
    private fun toggleAmountVisibility(view: ImageView) {
        val showHide = SPUtils.getBoolean("INCOME_SHOW_HIDE_AMOUNT") ?: false
        if (showHide) {
            view.setImageResource(R.drawable.mine_icon_gbmm_2)
            mTotalAmount.text = "******"
            mDrawAmount.text = "******"
            mToBeCredited.text = "******"
            mTotalCashOut.text = "******"
        } else {
            view.setImageResource(R.drawable.mine_icon_xsmm_2)
            mDrawAmount.text = BigDecimalUtils.formatAmount(officeAccountInfo?.totalAmount ?: "0.00")
            mTotalAmount.text = BigDecimalUtils.formatAmount(officeAccountInfo?.earnAmount ?: "0.00")
            mToBeCredited.text = BigDecimalUtils.formatAmount(officeAccountInfo?.notArrive ?: "0.00")
            mTotalCashOut.text = BigDecimalUtils.formatAmount(officeAccountInfo?.drawAmount ?: "0.00")
        }

        SPUtils.put("INCOME_SHOW_HIDE_AMOUNT", !showHide)
    }

    // Reloads without a progress indicator and, on success, chains a records reload through
    // showAccountInfo.
    fun loadAccountInfo() {
        (getPresenter() as IncomePresenter?)?.loadAccountInfo(false)
    }
}

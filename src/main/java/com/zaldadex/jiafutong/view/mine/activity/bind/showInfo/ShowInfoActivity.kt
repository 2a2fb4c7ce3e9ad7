/*
 * Displays the user's real-name and bound-card details, which ShowInfoPresenter fetches. The query
 * starts from initListeners and the result arrives through showDetail or showError. The back
 * button, the action bar's left icon and the system back key all leave through finishWithResult.
 * It posts a refresh CashAccountEvent whose code depends on the screen that opened this page, and
 * it closes both ID-verify activities.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.showInfo

import android.view.View

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.mine.OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo
import com.zaldadex.jiafutong.model.event.CashAccountEvent
import com.zaldadex.jiafutong.utils.AppManager
import com.zaldadex.jiafutong.view.mine.activity.bind.idVerify.IDVerifyActivity
import com.zaldadex.jiafutong.view.mine.activity.bind.idVerifyMyInfo.IDVerifyMyInfoActivity

import kotlinx.android.synthetic.main.mine_activity_show_info.*

import per.goweii.actionbarex.common.OnActionBarChildClickListener

class ShowInfoActivity : BackBaseActivity(),
    ShowInfoContract.View {
    /**
     * Read from CASH_COME_SOURCE in initData. It stays null if the bundle or key is missing, which
     * leads to the fallback event code.
     */
    private var comeSource: String? = null

    override fun showDetail(it: OfficeSprataBindCardDetailInfo) {
        mName.text = it.name
        mID.text = it.certNbr
        mAccountNo.text = it.accountNo
        // Province and city names are joined with no separator.
        mAreaTV.text = it.provinceName + it.cityName
        mBankTV.text = it.openBankName
    }

    override fun showError(it: OfficeSprataBindCardDetailInfo) {
        // Only the server's msg is shown; the fields keep whatever they held before.
        showToast(it.msg)
    }

    override fun onMultiClick(v: View) {
        when (v.id) {
            R.id.mBack -> {
                finishWithResult()
            }
        }
    }

    /**
     * Besides wiring clicks, this starts the detail query. If getPresenter returns null, no query
     * is sent.
     */
    override fun initListeners() {
        super.initListeners()
        mBack.setOnClickListener(this)
        mABC.setOnLeftIconClickListener(OnActionBarChildClickListener {
            finishWithResult()
        })

        (getPresenter() as ShowInfoPresenter?)?.queryDetail()
    }

    override fun initData() {
        super.initData()
        setTitleText("实名认证")
        comeSource = getReceivedBundle()?.getString("CASH_COME_SOURCE")
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_show_info
    }

    override fun createPresenter(): ShowInfoPresenter? {
        return ShowInfoPresenter()
    }

    /**
     * Without this override the system back key would skip finishWithResult and no event would be
     * posted.
     */
    override fun onBackPressed() {
        finishWithResult()
    }

    /**
     * For example, comeSource "HOME_FRAGMENT" gives code 1000022, while null or an unlisted source
     * gives 1000009. refresh is true in every case. The two ID-verify activities are closed before
     * this one finishes.
     */
    private fun finishWithResult() {
        val event = CashAccountEvent()
        event.code = when (comeSource) {
            "CASH" -> 1000011
            "HOME_FRAGMENT" -> 1000022
            "MINE_FRAGMENT" -> 1000023
            "AGGREGATE_FRAGMENT" -> 1000025
            else -> 1000009
        }
        event.refresh = true
        postEvent(event)
        AppManager.finishActivity(IDVerifyActivity::class.java)
        AppManager.finishActivity(IDVerifyMyInfoActivity::class.java)
        finish()
    }
}

/*
 * Shows a success screen after merchant onboarding or terminal binding, with the title, icon,
 * message and button text chosen from a bundle string. Pressing the confirm button or Back posts a
 * refresh event whose code depends on which screen opened this one, then closes the activity.
 * initData stores that caller tag, and sendResultAndFinish reads it later.
 */
package com.zaldadex.jiafutong.view.report.activity.result

import android.view.View
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.event.CashAccountEvent
import kotlinx.android.synthetic.main.report_activity_in_net_result.*

/**
 * @Description: 小微/商户入网结果提交
 */

class MerchantInNetResultActivity :
    BackBaseActivity() {
    // Holds the caller tag read in initData; it stays null if the bundle or key is missing, which
    // selects the fallback event code.
    private var comeSource: String? = null

    override fun initView() {
        super.initView()
        mConfirm.setOnClickListener(this)
    }

    override fun onMultiClick(v: View) {
        when (v.id) {
            R.id.mConfirm -> {
                sendResultAndFinish()
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.report_activity_in_net_result
    }

    override fun initData() {
        super.initData()
        comeSource = getReceivedBundle()?.getString("CASH_COME_SOURCE")
        val titleType = getReceivedBundle()?.getString("MERCHANT_IN_NEW_TITLE_TYPE")
        // "0": micro merchant, "2": terminal binding, anything else: enterprise merchant
        if (titleType != "0" && titleType != "2") {
            setTitleText("企业商户入网")
            mIV.setBackgroundResource(R.drawable.report_icon_in_net_result1)
            mTV.text = "入网成功"
            mConfirm.text = "返回首页"
        } else if (titleType == "0") {
            setTitleText("小微商户入网")
            mIV.setBackgroundResource(R.drawable.report_icon_in_net_result0)
            mTV.text = "入网成功！"
            mConfirm.text = "完成"
        } else {
            setTitleText("终端绑定")
            mIV.setBackgroundResource(R.drawable.report_icon_in_net_result0)
            mTV.text = "终端绑定成功"
            mConfirm.text = "返回首页"
        }


    }

    // No presenter is used; the screen only renders bundle data and posts an event.
    override fun createPresenter(): BasePresenter<MvpView>? {
        return null
    }

    /**
     * 返回键
     */
    override fun onBackPressed() {
        // Super is not called, so Back takes the same path as the confirm button and always posts
        // the event before closing.
        sendResultAndFinish()
    }

    private fun sendResultAndFinish() {
        val cashAccountEvent = CashAccountEvent()
        // The caller tag picks the code, for example "CASH" gives 1000011, while null or an
        // unlisted tag gives 1000009.
        when {
            comeSource == "MINE_FRAGMENT" -> {
                cashAccountEvent.code = 1000023
            }
            comeSource == "HOME_FRAGMENT" -> {
                cashAccountEvent.code = 1000022
            }
            comeSource == "CASH" -> {
                cashAccountEvent.code = 1000011
            }
            comeSource == "AGGREGATE_FRAGMENT" -> {
                cashAccountEvent.code = 1000025
            }
            else -> {
                cashAccountEvent.code = 1000009
            }
        }
        // The refresh flag is set for every code.
        cashAccountEvent.refresh = true
        postEvent(cashAccountEvent)
        // The activity finishes only after the event is posted.
        finish()
    }
}

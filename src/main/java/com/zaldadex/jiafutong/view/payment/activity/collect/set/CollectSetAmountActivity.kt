/*
 * Lets the user type a collection amount and passes it on through an event. On confirm, a blank
 * field only raises a toast. Otherwise a CollectAmountEvent carrying code 1000024 and the typed
 * text is posted, and the screen closes. Whitespace-only input counts as blank.
 */
package com.zaldadex.jiafutong.view.payment.activity.collect.set

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.event.CollectAmountEvent
import kotlinx.android.synthetic.main.payment_activity_collect_set_amount.*

/**
 * 设置收款金额
 */
class CollectSetAmountActivity : BackBaseActivity(), CollectSetAmountContract.View {


    override fun getLayoutId(): Int {
        return R.layout.payment_activity_collect_set_amount
    }

    override fun initView() {
        super.initView()
        setTitleText("设置金额")
    }

    override fun initListeners() {
        mConfirm.setOnClickListener(this)
    }

    override fun onMultiClick(v: android.view.View) {
        when (v.id) {
            R.id.mConfirm -> {
                if (getAmount().isBlank()) {
                    showToast("请输入金额！")
                } else {
                    postAmountEvent(1000024)
                }
            }
        }
    }

    // The only check before this point is for a blank field, so the amount goes out as the raw
    // text of the field.
    private fun postAmountEvent(code: Int) {
        val event = CollectAmountEvent()
        event.code = code
        event.collectAmount = getAmount()
        postEvent(event)
        finish()
    }

    override fun getAmount(): String {
        return mAmount.text.toString()
    }

    fun newPresenter(): CollectSetAmountPresenter? {
        return CollectSetAmountPresenter()
    }

    override fun createPresenter(): BasePresenter<*>? {
        return newPresenter()
    }
}

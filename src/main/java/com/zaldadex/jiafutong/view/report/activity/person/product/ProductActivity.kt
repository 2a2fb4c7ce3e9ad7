/*
 * Shows the product step of the micro merchant report. On the confirm tap, it hands the received
 * basic info on to the account screen.
 */
package com.zaldadex.jiafutong.view.report.activity.person.product

import android.view.View
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.utils.NavigationManager
import kotlinx.android.synthetic.main.report_activity_product.*

/**
 * 小微商户入网产品：把基本信息带到账户信息界面
 */
class ProductActivity : BackBaseActivity() {

    override fun getLayoutId(): Int = R.layout.report_activity_product

    override fun initView() {
        setTitleText("小微商户入网")
        // Confirm is the only view wired to onMultiClick, so every multi-click here means confirm.
        mConfirm.setOnClickListener(this)
    }

    override fun onMultiClick(v: View) {
        // A missing bundle or key yields null, and that null is stored under the new key
        // unchanged.
        val info = getReceivedBundle()?.getSerializable("REPORT_BASIC_MICRO_MERCHANT")
        getBundle()?.putSerializable("REPORT_PRODUCT_MICRO_MERCHANT", info)
        NavigationManager.openAccount(this, getBundle())
    }
}

/*
 * Shows only the shared blank layout on BackBaseActivity and adds no further behaviour.
 */
package com.zaldadex.jiafutong.view.report.activity.businessSecond.product

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class ProductBusinessSecondActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

/*
 * Declares a screen that overrides nothing but the layout, which is the common blank one.
 */
package com.zaldadex.jiafutong.view.mine.activity.cashRecords

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class CashRecordsActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

/*
 * Shows only the shared blank layout on BackBaseActivity and adds no behaviour.
 */
package com.zaldadex.jiafutong.view.report.activity.bank.branch

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class ReportBankBranchActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

/*
 * Shows only the shared blank layout on BackBaseActivity and adds no further behaviour.
 */
package com.zaldadex.jiafutong.view.report.activity.businessSecond.account

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class AccountBusinessSecondActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

/*
 * Shows only the shared blank layout on BackBaseActivity, with no further logic of its own.
 */
package com.zaldadex.jiafutong.view.report.activity.businessSecond.basic

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class BasiceBusinessSecondActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

/*
 * Shows only the shared blank layout on BackBaseActivity and adds no behaviour.
 */
package com.zaldadex.jiafutong.view.quick.activity.collect

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class QuickPayActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

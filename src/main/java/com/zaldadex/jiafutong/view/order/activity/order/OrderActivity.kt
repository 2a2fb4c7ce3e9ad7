/*
 * Shows only the shared blank layout on BackBaseActivity and adds no logic.
 */
package com.zaldadex.jiafutong.view.order.activity.order

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class OrderActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

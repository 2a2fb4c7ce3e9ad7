/*
 * Declares a screen whose only override picks the common blank layout.
 */
package com.zaldadex.jiafutong.view.mine.activity.cash

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class CashActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

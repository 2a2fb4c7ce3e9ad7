/*
 * Declares a screen whose only override provides the common blank layout to BackBaseActivity.
 */
package com.zaldadex.jiafutong.view.order.activity.address

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class AddressActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

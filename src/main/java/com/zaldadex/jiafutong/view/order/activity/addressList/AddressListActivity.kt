/*
 * Declares a screen that only sets the common blank layout; the rest comes from BackBaseActivity.
 */
package com.zaldadex.jiafutong.view.order.activity.addressList

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class AddressListActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

/*
 * Shows only the shared blank layout on BackBaseActivity, with no behaviour of its own.
 */
package com.zaldadex.jiafutong.view.order.activity.modifyAddress

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class ModifyAddressActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

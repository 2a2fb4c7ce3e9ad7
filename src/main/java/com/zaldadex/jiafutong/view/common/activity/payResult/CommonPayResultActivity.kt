/*
 * Extends BackBaseActivity and supplies only the shared common_blank_activity layout, adding no
 * behavior.
 */
package com.zaldadex.jiafutong.view.common.activity.payResult

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class CommonPayResultActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

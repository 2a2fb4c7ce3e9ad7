/*
 * A BackBaseActivity whose only content is the shared common_blank_activity layout.
 */
package com.zaldadex.jiafutong.view.user.activity.modify.account

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class ModifyAccountActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

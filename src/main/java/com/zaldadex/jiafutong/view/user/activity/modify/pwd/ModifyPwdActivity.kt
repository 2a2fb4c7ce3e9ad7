/*
 * A BackBaseActivity whose screen is only the shared common_blank_activity layout.
 */
package com.zaldadex.jiafutong.view.user.activity.modify.pwd

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class ModifyPwdActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

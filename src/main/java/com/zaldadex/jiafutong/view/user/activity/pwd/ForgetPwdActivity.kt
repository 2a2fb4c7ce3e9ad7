/*
 * A BackBaseActivity whose content is only the shared common_blank_activity layout.
 */
package com.zaldadex.jiafutong.view.user.activity.pwd

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class ForgetPwdActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

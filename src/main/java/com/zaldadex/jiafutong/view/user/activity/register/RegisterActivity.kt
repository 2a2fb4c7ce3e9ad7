/*
 * A BackBaseActivity subclass whose screen is the shared common_blank_activity layout.
 */
package com.zaldadex.jiafutong.view.user.activity.register

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class RegisterActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

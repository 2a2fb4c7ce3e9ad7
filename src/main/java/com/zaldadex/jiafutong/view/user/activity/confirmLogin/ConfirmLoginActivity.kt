/*
 * Shows only the shared blank layout on BackBaseActivity, with no logic of its own.
 */
package com.zaldadex.jiafutong.view.user.activity.confirmLogin

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class ConfirmLoginActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

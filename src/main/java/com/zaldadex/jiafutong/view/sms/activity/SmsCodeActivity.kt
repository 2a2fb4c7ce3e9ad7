/*
 * Shows only the shared blank layout on BackBaseActivity, with no logic.
 */
package com.zaldadex.jiafutong.view.sms.activity

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class SmsCodeActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

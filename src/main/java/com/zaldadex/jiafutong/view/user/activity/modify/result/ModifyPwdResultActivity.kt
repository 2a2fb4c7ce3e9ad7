/*
 * A BackBaseActivity subclass that shows only the shared common_blank_activity layout.
 */
package com.zaldadex.jiafutong.view.user.activity.modify.result

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class ModifyPwdResultActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

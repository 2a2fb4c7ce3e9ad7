/*
 * Declares a screen that only overrides the layout, with the common blank one.
 */
package com.zaldadex.jiafutong.view.mine.activity.verify

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class VerifyActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

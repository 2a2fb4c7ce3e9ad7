/*
 * A back-bar screen that shows only the shared blank layout and adds no behavior of its own.
 */
package com.zaldadex.jiafutong.view.member.activity.rights

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class MineRightsActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

/*
 * Shows only the shared blank layout on BackBaseActivity and adds no behaviour.
 */
package com.zaldadex.jiafutong.view.pos.activity.detail

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class PosDetailActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

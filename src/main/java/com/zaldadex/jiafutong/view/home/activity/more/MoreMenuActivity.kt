/*
 * Extends BackBaseActivity, supplying only the shared common_blank_activity layout and nothing
 * else.
 */
package com.zaldadex.jiafutong.view.home.activity.more

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class MoreMenuActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

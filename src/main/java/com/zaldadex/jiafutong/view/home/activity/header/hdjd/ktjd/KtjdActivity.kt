/*
 * Extends BackBaseActivity and supplies only the shared common_blank_activity layout, adding no
 * behavior.
 */
package com.zaldadex.jiafutong.view.home.activity.header.hdjd.ktjd

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class KtjdActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

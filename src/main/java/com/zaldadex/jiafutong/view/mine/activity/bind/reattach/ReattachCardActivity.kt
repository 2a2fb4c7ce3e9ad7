/*
 * Declares a screen whose only override supplies the common blank layout; everything else comes
 * from BackBaseActivity.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.reattach

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class ReattachCardActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

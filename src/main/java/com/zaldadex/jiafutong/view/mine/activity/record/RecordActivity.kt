/*
 * Declares a screen that supplies the common blank layout and nothing more.
 */
package com.zaldadex.jiafutong.view.mine.activity.record

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class RecordActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

/*
 * Shows only the shared blank layout on BackBaseActivity, with no logic.
 */
package com.zaldadex.jiafutong.view.score.activity.score

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class ScoreActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

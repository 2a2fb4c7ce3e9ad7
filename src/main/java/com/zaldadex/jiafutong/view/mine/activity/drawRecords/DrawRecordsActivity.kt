/*
 * Declares a screen whose single override selects the common blank layout.
 */
package com.zaldadex.jiafutong.view.mine.activity.drawRecords

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class DrawRecordsActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

/*
 * Shows only the shared blank layout on BackBaseActivity and adds no behaviour.
 */
package com.zaldadex.jiafutong.view.score.activity.record

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class ExchangeRecordActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

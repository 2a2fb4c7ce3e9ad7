/*
 * A BackBaseActivity screen that changes only its layout, showing common_blank_activity.
 */
package com.zaldadex.jiafutong.view.mine.activity.bank.branch

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

class BankBranchActivity : BackBaseActivity() {
    override fun getLayoutId() = R.layout.common_blank_activity
}

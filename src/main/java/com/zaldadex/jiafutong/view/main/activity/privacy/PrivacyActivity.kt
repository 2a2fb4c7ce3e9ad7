package com.zaldadex.jiafutong.view.main.activity.privacy

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

/**
 * Describe: 隐私政策 (opened from the policy dialog of the start screen)
 */
class PrivacyActivity : BackBaseActivity() {

    override fun getLayoutId() = R.layout.common_blank_activity

    override fun initView() {
        super.initView()
        setTitleText("隐私政策")
    }
}

package com.zaldadex.jiafutong.view.main.activity.agreement

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity

/**
 * Describe: 用户协议 (opened from the policy dialog of the start screen)
 */
class AgreementActivity : BackBaseActivity() {

    override fun getLayoutId() = R.layout.common_blank_activity

    override fun initView() {
        super.initView()
        setTitleText("用户协议")
    }
}

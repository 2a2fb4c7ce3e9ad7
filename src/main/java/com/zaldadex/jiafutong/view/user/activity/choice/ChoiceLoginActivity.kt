/*
 * Login choice screen with three buttons: password login, phone login and register. onMultiClick
 * routes each one through NavigationManager, passing this screen's bundle along unchanged.
 */
package com.zaldadex.jiafutong.view.user.activity.choice

import android.view.View
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BaseActivity
import com.zaldadex.jiafutong.utils.NavigationManager
import kotlinx.android.synthetic.main.user_activity_choice_login.*

/**
 * Describe: 登录方式选择 (finished by LoginPwdActivity once a login succeeds)
 */
class ChoiceLoginActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.user_activity_choice_login

    override fun initListeners() {
        super.initListeners()
        mLoginPwd.setOnClickListener(this)
        mLoginPhone.setOnClickListener(this)
        mRegister.setOnClickListener(this)
    }

    override fun onMultiClick(v: View) {
        when (v.id) {
            // Any other clicked id falls through the when and does nothing.
            R.id.mLoginPwd -> NavigationManager.openLoginPwd(this, getBundle())
            R.id.mLoginPhone -> NavigationManager.openLoginPhone(this, getBundle())
            R.id.mRegister -> NavigationManager.openRegister(this, getBundle())
        }
    }
}

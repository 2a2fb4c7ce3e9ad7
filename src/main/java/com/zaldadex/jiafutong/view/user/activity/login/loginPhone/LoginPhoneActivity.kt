/*
 * Screen where the user enters a phone number, backed by an empty LoginPhonePresenter from
 * newPresenter. initView makes the back icon finish the screen. The activity itself handles clicks
 * on the agreement link, which only shows a toast, and on the next button, which opens the
 * confirm-login screen.
 */
package com.zaldadex.jiafutong.view.user.activity.login.loginPhone

import android.view.View
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.utils.NavigationManager
import kotlinx.android.synthetic.main.user_activity_login_phone.*
import per.goweii.actionbarex.common.OnActionBarChildClickListener

/**
 * Describe: 输入手机号
 */
class LoginPhoneActivity : BaseActivity(), View.OnClickListener, LoginPhoneContract.View {

    override fun createPresenter(): BasePresenter<*>? = newPresenter()

    override fun getLayoutId(): Int = R.layout.user_activity_login_phone

    override fun initView() {
        super.initView()
        mABC.setOnLeftIconClickListener(object : OnActionBarChildClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        mAgreementPhone.setOnClickListener(this)
        mNext.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
        //用户协议
            R.id.mAgreementPhone -> showToast("用户协议")
            // No field is read before navigating; the confirm screen receives whatever getBundle()
            // holds.
            R.id.mNext -> NavigationManager.openConfirmLogin(this, getBundle())
        }
    }

    /**
     * 创建Presenter
     */
    fun newPresenter(): LoginPhonePresenter? = LoginPhonePresenter()
}

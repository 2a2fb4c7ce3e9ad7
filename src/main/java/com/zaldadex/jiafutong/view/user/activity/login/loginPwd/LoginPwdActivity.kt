/*
 * Login screen that signs in by password or SMS code, either as a user (loginType "0") or as a
 * service provider ("1"). The tab sets pwdMode and the switch button flips loginType.
 * LoginPwdPresenter reads these, along with the phone, password, code and device details, through
 * the View getters. Pressing login first asks for READ_PHONE_STATE, and login() is only called
 * from onPermissionsGranted. The OEM list the presenter returns is narrowed to one uid before
 * selectOem, either directly or through a picker screen and onEvent. On success the phone, user
 * info, OEM uid and login type are saved in SPUtils and the next screen opens.
 */
package com.zaldadex.jiafutong.view.user.activity.login.loginPwd

import android.os.Build
import android.os.CountDownTimer
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.androidkun.xtablayout.XTabLayout
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.base.PermissionsActivity
import com.zaldadex.jiafutong.model.data.base.VerifyCodeInfo
import com.zaldadex.jiafutong.model.data.user.LoginAccountResponse
import com.zaldadex.jiafutong.model.data.user.UserResponse
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.model.event.ColumnsOemEvent
import com.zaldadex.jiafutong.utils.AppManager
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.PhoneUtils
import com.zaldadex.jiafutong.utils.PreferenceUtil
import com.zaldadex.jiafutong.utils.SPUtils
import com.zaldadex.jiafutong.view.user.activity.choice.ChoiceLoginActivity
import com.gyf.barlibrary.ImmersionBar
import java.io.Serializable
import kotlinx.android.synthetic.main.user_activity_login_pwd.*
import per.goweii.actionbarex.common.OnActionBarChildClickListener

/**
 * Describe: 密码/验证码   登录页
 */
class LoginPwdActivity : PermissionsActivity(), LoginPwdContract.View {

    //登录类型: 密码/验证码
    private var pwdMode: Boolean = true
    //登录类型: 用户/服务商
    private var loginType = "0"

    /**
     * This is the only permission requested, at the login click; the description below is passed
     * alongside it.
     */
    private val permissions = arrayOf(android.Manifest.permission.READ_PHONE_STATE)
    private val permissionDescriptions = arrayOf("申请手机信息权限")
    /**
     * 倒计时
     */
    private var countDownTimer: TimeCount? = null

    override fun createPresenter(): BasePresenter<*>? = newPresenter()

    override fun getLayoutId() = R.layout.user_activity_login_pwd

    override fun initView() {
        super.initView()
        mABC.setOnLeftIconClickListener(object : OnActionBarChildClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        mYHXY.setOnClickListener(this)
        mYSZC.setOnClickListener(this)
        mForPwd.setOnClickListener(this)
        mLogin.setOnClickListener(this)
        mRegisterTv.setOnClickListener(this)
        mSend.setOnClickListener(this)
        myServiceProvider.setOnClickListener(this)
        mTabLayout.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            // pwdMode follows the selected tab index: tab 0 is password, tab 1 is SMS code.
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                //切换登录方式
                pwdMode = tab?.position == 0
                switchLoginLayout(pwdMode)
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {}
            override fun onTabReselected(tab: XTabLayout.Tab?) {}
        })
    }


    //初始化statusBar
    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }

    override fun initData() {
        super.initData()
        initImmersionBar()
        //优先使用传入的手机号，否则使用上次登录的手机号
        if (getReceivedBundle()?.getString("mobile").isNullOrBlank()){
            mPhone.setText(SPUtils.getString("PHONE"))
        }else{
            mPhone.setText(getReceivedBundle()?.getString("mobile"))
        }
        //初始化TabLayout
        initTabs()
        // Applies the layout for the current pwdMode, which is true unless a tab listener changed
        // it.
        switchLoginLayout(pwdMode)

    }

    /**
     * 设置倒计时布局
     */
    //比如60秒，每1000毫秒执行onTick()
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Disables the button on every tick and shows whole seconds left. For example, 59400 ms
         * left gives 59 and the text "59s". Under 1000 ms the division gives 0, so the finished
         * state is shown instead.
         */
        override fun onTick(millisUntilFinished: Long) {
            mSend.isEnabled = false
            val lastTime = millisUntilFinished / 1000
            if (0L >= lastTime) {
                onFinish()
            } else {
                mSend.text = lastTime.toString() + "s"
            }
        }

        /**
         * Restores the re-acquire text and re-enables the button, whether reached from the timer
         * or from onTick.
         */
        override fun onFinish() {
            mSend.text = resources.getString(R.string.res_reacquire)
            mSend.isEnabled = true
        }
    }

    /**
     * Clicks on the views that initView gave this as listener are dispatched here by id; the
     * action bar back icon has its own listener.
     */
    override fun onMultiClick(v: View) {
        when (v.id) {
        //登录
            R.id.mLogin ->
                // 授权框
                checkPermissions(permissions, permissionDescriptions)
        //注册
            R.id.mRegisterTv -> {
                // Registration gets getBundle() with no login type, unlike the forgot-password
                // path below.
                NavigationManager.openRegister(this, getBundle())
            }
        //忘记密码
            R.id.mForPwd -> {
                // The reset screen learns which account type is active through LOGIN_TYPE.
                getBundle()?.putString("LOGIN_TYPE", loginType)
                NavigationManager.openForgetPwd(this, getBundle())
            }
        //获取验证码
            R.id.mSend -> {
             (getPresenter() as LoginPwdPresenter?)?.sendVerifyCode()
            }
        //切换为服务商
            R.id.myServiceProvider -> when (loginType) {
                "0" -> {
                    // Provider mode hides the register link and its divider line; the "1" branch
                    // shows them again.
                    myServiceProvider.text = "切换用户"
                    mLoginTypeTV.text = "服务商登录"
                    mRegisterTv.visibility = View.GONE
                    mLine.visibility = View.GONE
                    // loginType later picks the success route and is saved under LOGIN_TYPE.
                    loginType = "1"
                }
                "1" -> {
                    myServiceProvider.text = "切换服务商"
                    mLoginTypeTV.text = "用户登录"
                    mRegisterTv.visibility = View.VISIBLE
                    mLine.visibility = View.VISIBLE
                    loginType = "0"
                }
            }
        //用户协议
            R.id.mYHXY -> {
                // The title and link go into the received bundle, so if no bundle was received,
                // neither is set before the web view opens.
                getReceivedBundle()?.putString("web_title", "用户协议")
                getReceivedBundle()?.putString("web_url", "https://agreement-h5.example/#/serveAgreement")
                NavigationManager.openWebView(this, getReceivedBundle())
            }
        //隐私政策
            R.id.mYSZC -> {
                getReceivedBundle()?.putString("web_title", "隐私政策")
                getReceivedBundle()?.putString("web_url", "https://agreement-h5.example/#/privateAgreement")
                NavigationManager.openWebView(this, getReceivedBundle())
            }
        }
    }

    /**
     * 初始化TabLayout
     */
    private fun initTabs() {
        mLoginTypeTV.text = "用户登录"
        mTabLayout.addTab(mTabLayout.newTab().setText("密码登录"))
        mTabLayout.addTab(mTabLayout.newTab().setText("验证码登录"))
        // Selecting tab 1 and then tab 0 makes tab 0 selected through a real change of selection.
        // Once the initView listener is in place, this runs onTabSelected for it rather than
        // onTabReselected.
        mTabLayout.getTabAt(1)?.select()
        mTabLayout.getTabAt(0)?.select()
    }

    //切换密码、短信登录界面
    private fun switchLoginLayout(c: Boolean) {
        if (c) {
            mPwdLL.visibility = View.VISIBLE
            mSmsLL.visibility = View.GONE
            // Each switch empties the field it reveals; the phone number is kept.
            mPwd.setText("")
        } else {
            mSmsLL.visibility = View.VISIBLE
            mPwdLL.visibility = View.GONE
            mCode.setText("")
        }

    }

    fun newPresenter(): LoginPwdPresenter? = LoginPwdPresenter()

    fun needsPermissionCheck() = true

    override fun showMessage(message: String?) {
        showToast(message)
    }

    override fun getPhone() = mPhone.text.toString()

    override fun getSmsCode() = mCode.text.toString()

    /**
     * Slides v from its place to one full own width to the left over 1000 ms, played once;
     * fillAfter is not set, so it snaps back afterwards.
     */
    fun Translate(v: View) {
        val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f)
        animation.duration = 1000
        animation.repeatCount = 0
        v.startAnimation(animation)
    }

    override fun getPwd() = mPwd.text.toString()

    override fun isPwdLogin() = pwdMode

    override fun getLoginType(): String = loginType

    /**
     * Always returns an empty string here.
     */
    override fun getReferralCode(): String? = ""

    override fun getDeviceType() = if (PhoneUtils.isTablet(this)) "2" else "1"

    override fun getUniqueId() = PhoneUtils.getUniqueId(this)

    override fun getOsVersion() = Build.VERSION.RELEASE

    /**
     * Only code 1000010 is handled, and the cast assumes that code always arrives as a
     * ColumnsOemEvent.
     */
    override fun onEvent(event: BaseEvent) {
        when (event.code) {
            //OEM列表选择结果
            1000010 -> {
                event as ColumnsOemEvent
                //OEM_SOURCE 0：登录页
                if (event.source == "0") {
                    if (event.oemUid.isNullOrBlank()) {
                        showToast("OemID为空的异常")
                        return
                    }
                    // Stored before selectOem, so the uid that onLoginSuccess reads back from
                    // SPUtils is this one.
                    SPUtils.put("OEM_UID", event.oemUid)
                    (getPresenter() as LoginPwdPresenter?)?.selectOem(event.oemUid)
                }
            }
        }
    }

    /**
     * 登录成功回调    1、用户登录   2、服务商登录
     */
    override fun onLoginSuccess(it: UserResponse.UserInfo) {
        // Overwrites the response's mobile with the typed number before saving, and stores that
        // number again as PHONE for prefilling next time.
        showToast(it.msg)
        it.mobile = getPhone()
        SPUtils.saveUserInfo(it)
        //存储未加密手机
        SPUtils.put("PHONE", getPhone())
        val oemUid = SPUtils.getString("OEM_UID")

        // A fixed phone number or a fixed OEM uid opens the detection screen instead of the route
        // chosen by login type.
        if (getPhone()=="13800000000" || oemUid == "10012106191810002379" ){
            NavigationManager.openDetection(this, getBundle())

        }else{
            if (loginType == "1") {
                //服务商
                NavigationManager.openServiceProvider(this, getBundle())
            } else {
                NavigationManager.openMain(this, getBundle())
            }
        }
        // Clears the ChangeSmallInfo object after navigation has been started.
        PreferenceUtil.getInstance(this).putObject("ChangeSmallInfo", null)
        //存储服务商/用户登录
        SPUtils.put("LOGIN_TYPE", loginType)
        //关闭ChoiceLoginActivity
        AppManager.finishActivity(ChoiceLoginActivity::class.java)
        // Both ChoiceLoginActivity and this screen are closed after the next screen is opened.
        finish()
    }

    /**
     * 登录失败回调
     */
    override fun onLoginFailure(it: UserResponse.UserInfo) {
        // Only the message is shown; inputs and the timer are left as they are.
        showToast(it.msg)
    }

    /**
     * 手机信息权限授权后登录
     */
    override fun onPermissionsGranted() {
        (getPresenter() as LoginPwdPresenter?)?.login()
    }

    /***********************************验证码请求start*********************************************************/

    /**
     * 获取验证码结果回调
     */
    override fun onVerifyCodeSuccess(it: VerifyCodeInfo) {
        // The countdown starts only after a successful request; countDownTimer exists once
        // onResume has run.
        showToast(it.msg)
        countDownTimer?.start()
    }

    /**
     * No countdown starts on failure, so the send button is not locked.
     */
    override fun onVerifyCodeFailure(it: VerifyCodeInfo) {
        showToast(it.msg)
    }

    /***********************************验证码请求end*********************************************************/

    /***********************************OEM请求结果回调start*********************************************************/
    override fun onOemInfoLoaded(it: LoginAccountResponse.LoginOemInfo) {
        // A single OEM is chosen automatically. Several open the picker, whose choice comes back
        // through onEvent. An empty list only shows a toast.
        if (it.oems.isNotEmpty()) {
            if (it.oems.size == 1) {
                val oemUid = it.oems[0].oemUid
                (getPresenter() as LoginPwdPresenter?)?.selectOem(oemUid)
                SPUtils.put("OEM_UID", oemUid)
            } else {
                //多个OEM跳转ColumnsOemActivity
                //OEM列表 登录页操作:
                getBundle()?.putString("OEM_SOURCE", "0")
                // The whole list goes to the picker as a Serializable; OEM_SOURCE "0" is what
                // onEvent later checks.
                getBundle()?.putSerializable("LoginID_OEM_COLUMNS", it.oems as Serializable)
                NavigationManager.openColumnsOem(this, getBundle())
            }
        } else {
            showToast("获取OEM列表异常")
        }
    }
    /***********************************OEM请求结果回调end*********************************************************/


    protected override fun onResume() {
        super.onResume()
        // The timer is built once per activity and then reused. onResume also resets the button,
        // since onPause cancels any countdown in progress.
        if (null == countDownTimer) {
            countDownTimer = TimeCount(60000, 1000)
        }
        mSend.text = "获取验证码"
        mSend.isEnabled = true
    }

    override fun onPause() {
        super.onPause()
        // Cancelling stops ticks while paused; the count does not resume, and onResume shows the
        // initial text instead.
        countDownTimer?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the timer reference; any countdown was already cancelled in onPause.
        if (null != countDownTimer) {
            countDownTimer = null
        }
    }
}

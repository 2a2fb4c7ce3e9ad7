/*
 * Exercises LoginPwdActivity against TestServer with READ_PHONE_STATE granted, opening it each
 * time with the test user's mobile in its extras. The private helpers fill the phone, password and
 * code fields and press login, switch to the sms tab, and read the next started screen's name.
 * Outcomes are judged by the toast, the next screen, the session SPUtils stores and whether the
 * activity finishes. The last test opens LoginPhoneActivity on its own.
 */
package com.zaldadex.jiafutong.start

import android.Manifest
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.TestServer
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.Ui.click
import com.zaldadex.jiafutong.Ui.next
import com.zaldadex.jiafutong.Ui.toast
import com.zaldadex.jiafutong.model.data.user.LoginAccountResponse
import com.zaldadex.jiafutong.model.event.ColumnsOemEvent
import com.zaldadex.jiafutong.utils.SPUtils
import com.zaldadex.jiafutong.view.user.activity.login.loginPhone.LoginPhoneActivity
import com.zaldadex.jiafutong.view.user.activity.login.loginPwd.LoginPwdActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** LoginPwdActivity (password / sms code, user / service provider, OEM choice, links) and LoginPhoneActivity. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var screen: LoginPwdActivity

    @Before
    fun setUp() {
        TestServer.start()
        Ui.grant(Manifest.permission.READ_PHONE_STATE)
        // The "mobile" extra prefills the phone field, which the first test checks before logging
        // in.
        screen = Ui.open(LoginPwdActivity::class.java, Bundle().apply { putString("mobile", TestServer.USER) })
    }

    @After
    fun tearDown() = Ui.closeAll()

    private fun <T : View> v(id: Int): T = screen.findViewById(id)

    /**
     * A null password or code is simply not typed, so that field keeps what it already holds; an
     * empty string is typed and clears it.
     */
    private fun login(password: String? = null, code: String? = null, mobile: String = TestServer.USER) {
        v<EditText>(R.id.mPhone).setText(mobile)
        password?.let { v<EditText>(R.id.mPwd).setText(it) }
        code?.let { v<EditText>(R.id.mCode).setText(it) }
        click(v(R.id.mLogin))
    }

    /**
     * Clicking the tab view at index 1 switches to sms-code login, which shows mSmsLL and hides
     * mPwdLL.
     */
    private fun smsMode() = click(v<ViewGroup>(R.id.mTabLayout).getChildAt(1))

    private fun nextScreen() = next(screen)?.first

    @Test
    fun passwordLoginStoresTheSessionAndOpensMain() {
        assertEquals(TestServer.USER, v<EditText>(R.id.mPhone).text.toString())
        login(TestServer.PASSWORD)
        assertEquals("登录成功", toast())
        assertEquals("MainActivity", nextScreen())
        assertTrue(SPUtils.getUserInfo()!!.token!!.isNotEmpty())
        assertEquals(TestServer.USER, SPUtils.getString("PHONE"))
        assertEquals("OEM0001", SPUtils.getString("OEM_UID"))
        assertEquals("0", SPUtils.getString("LOGIN_TYPE"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anInterruptedPermissionRequestDoesNotLogIn() {
        // With the permission denied, the test hands the activity an empty result for request code
        // 1001; the login must then neither store a session nor start a screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE)
        login(TestServer.PASSWORD)
        // the system answers with no results at all
        screen.onRequestPermissionsResult(1001, emptyArray(), IntArray(0))
        assertNull(nextScreen())
        assertNull(SPUtils.getUserInfo())
    }

    @Test
    fun wrongPasswordEmptyFieldOrWrongCodeOnlyTellsWhy() {
        login("wrong")
        assertEquals("密码错误", toast())
        login("")
        assertEquals("请输入密码", toast())
        smsMode()
        click(v(R.id.mSend))
        // Picks a code sure to differ from the one just issued: "000000", or "111111" if the
        // issued code happens to be "000000".
        login(code = "000000".takeIf { it != BackendServer.smsCode(TestServer.USER) } ?: "111111")
        assertEquals("验证码错误", toast())
        assertNull(nextScreen())
        assertNull(SPUtils.getUserInfo())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun smsCodeLoginWithCountdown() {
        smsMode()
        assertEquals(View.VISIBLE, v<View>(R.id.mSmsLL).visibility)
        assertEquals(View.GONE, v<View>(R.id.mPwdLL).visibility)
        click(v(R.id.mSend))
        assertEquals("验证码已发送", toast())
        val send = v<TextView>(R.id.mSend)
        assertFalse(send.isEnabled)
        assertTrue(send.text.endsWith("s"))
        // After 61 seconds the send button's countdown has ended, and the button is enabled again
        // with its retry text.
        Ui.idle(61)
        assertEquals("重新获取", send.text.toString())
        assertTrue(send.isEnabled)

        login(code = BackendServer.smsCode(TestServer.USER))
        assertEquals("登录成功", toast())
        assertEquals("MainActivity", nextScreen())
    }

    @Test
    fun serviceProviderLoginGoesToTheProviderMain() {
        click(v(R.id.myServiceProvider))
        assertEquals("服务商登录", v<TextView>(R.id.mLoginTypeTV).text.toString())
        assertEquals(View.GONE, v<View>(R.id.mRegisterTv).visibility)
        login(TestServer.PASSWORD)
        assertEquals("ServiceProviderMainActivity", nextScreen())
        assertEquals("1", SPUtils.getString("LOGIN_TYPE"))
    }

    @Test
    fun severalOemsAreChosenInTheListAndAnEmptyListIsRefused() {
        // An empty OEM list handed straight to onOemInfoLoaded stops the flow with an error toast
        // and starts nothing.
        screen.onOemInfoLoaded(LoginAccountResponse.LoginOemInfo("0000", null, emptyList()))
        assertEquals("获取OEM列表异常", toast())
        assertNull(nextScreen())

        // The unverified user has several OEMs, so login opens the OEM list with OEM_SOURCE "0"
        // and both OEMs serialized under LoginID_OEM_COLUMNS, instead of going to the main screen.
        login("xyz67890", mobile = Ui.UNVERIFIED)
        val (list, payload) = next(screen)!!
        assertEquals("ColumnsOemActivity", list)
        assertEquals("0", payload!!.getString("OEM_SOURCE"))
        assertEquals(2, (payload.getSerializable("LoginID_OEM_COLUMNS") as List<*>).size)

        // The choice returns as a ColumnsOemEvent on EventBus. With no oemUid the screen shows an
        // error toast; the same event reposted with OEM0002 completes the login and stores that
        // uid both in SPUtils and in the user info.
        val event = ColumnsOemEvent().apply { code = 1000010; source = "0" }
        EventBus.getDefault().post(event)
        assertEquals("OemID为空的异常", toast())
        event.oemUid = "OEM0002"
        EventBus.getDefault().post(event)
        assertEquals("登录成功", toast())
        assertEquals("OEM0002", SPUtils.getString("OEM_UID"))
        assertEquals("OEM0002", SPUtils.getUserInfo()!!.oemUid)
        assertEquals("MainActivity", nextScreen())
    }

    @Test
    fun registerForgotPasswordAndAgreementLinks() {
        click(v(R.id.mRegisterTv))
        assertEquals("RegisterActivity", nextScreen())
        click(v(R.id.myServiceProvider))
        click(v(R.id.mForPwd))
        // The forgot-password screen receives the current login type, here "1" because the
        // service-provider toggle was clicked just before.
        assertEquals("ForgetPwdActivity" to "1", next(screen)!!.let { it.first to it.second!!.getString("LOGIN_TYPE") })
        for ((id, title, page) in listOf(Triple(R.id.mYHXY, "用户协议", "serveAgreement"), Triple(R.id.mYSZC, "隐私政策", "privateAgreement"))) {
            click(v(id))
            val (web, extras) = next(screen)!!
            assertEquals("WebViewActivity", web)
            assertEquals(title, extras!!.getString("web_title"))
            assertTrue(extras.getString("web_url")!!.endsWith(page))
        }
    }

    @Test
    fun phoneLoginEntryGoesOnToConfirmLogin() {
        val phone = Ui.open(LoginPhoneActivity::class.java)
        click(phone.findViewById(R.id.mAgreementPhone))
        assertEquals("用户协议", toast())
        click(phone.findViewById(R.id.mNext))
        assertEquals("ConfirmLoginActivity", next(phone)!!.first)
    }
}

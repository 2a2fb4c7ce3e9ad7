/*
 * Runs the whole first start as one path and prints each screen's visible texts along the way.
 * follow hands over the activity each step started, so every screen is reached through the app's
 * own navigation rather than opened directly. show writes a bracketed name followed by the texts
 * joined with " | ", for an activity's window or for the dialog's window.
 */
package com.zaldadex.jiafutong.start

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.EditText
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.TestServer
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.Ui.click
import com.zaldadex.jiafutong.Ui.follow
import com.zaldadex.jiafutong.view.main.activity.guide.GuideActivity
import com.zaldadex.jiafutong.view.main.activity.main.MainActivity
import com.zaldadex.jiafutong.view.user.activity.choice.ChoiceLoginActivity
import com.zaldadex.jiafutong.view.user.activity.login.loginPwd.LoginPwdActivity
import com.zaldadex.jiafutong.widgets.MyFragmentTabHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The start command: starts the app from its launcher against the backend stand-in and prints what
 * each screen shows, from a first run to the merchant main screen:
 * guide + policy dialog, agree, login choice, password login with a user of the data file, MainActivity's four tabs.
 */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {
    @Before
    fun setUp() {
        TestServer.start()
    }

    @After
    fun tearDown() = Ui.closeAll()

    private fun show(name: String, root: View) = println("[$name] " + Ui.texts(root).joinToString(" | "))

    private fun show(activity: Activity) = show(activity.javaClass.simpleName, activity.window.decorView)

    @Test
    fun firstRunToMainScreen() {
        val guide = Ui.open(GuideActivity::class.java, null)
        show(guide)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        show("UserPolicyDialog", dialog.window!!.decorView)
        click(dialog.findViewById(R.id.mAgree))
        // Agreeing finishes the guide; the screen it started is then picked up with follow.
        assertTrue(guide.isFinishing)

        val choice = follow(guide)
        assertTrue(choice is ChoiceLoginActivity)
        show(choice)
        click(choice.findViewById(R.id.mLoginPwd))

        val login = follow(choice)
        assertTrue(login is LoginPwdActivity)
        show(login)
        login.findViewById<EditText>(R.id.mPhone).setText(TestServer.USER)
        login.findViewById<EditText>(R.id.mPwd).setText(TestServer.PASSWORD)
        // The permission is granted before the login click; LoginTest shows that an unanswered
        // permission request ends without a login.
        Ui.grant(Manifest.permission.READ_PHONE_STATE)
        click(login.findViewById(R.id.mLogin))
        println("[toast] " + Ui.toast())
        assertEquals("登录成功", Ui.toast())

        val main = follow(login) as MainActivity
        val tabhost = main.findViewById<MyFragmentTabHost>(R.id.tabhost)
        // Indices 0..3 select the four tabs in turn, with Ui.idle after each before printing. The
        // loop ends on the last tab, whose tag the final assertion checks.
        for (i in 0..3) {
            tabhost.currentTab = i
            Ui.idle()
            show("MainActivity " + tabhost.currentTabTag, main.window.decorView)
        }
        assertEquals("我的", tabhost.currentTabTag)
    }
}

package com.zaldadex.jiafutong.start

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.TestServer
import com.zaldadex.jiafutong.start.Screens.click
import com.zaldadex.jiafutong.start.Screens.next
import com.zaldadex.jiafutong.start.Screens.open
import com.zaldadex.jiafutong.utils.SPUtils
import com.zaldadex.jiafutong.view.main.activity.agreement.AgreementActivity
import com.zaldadex.jiafutong.view.main.activity.guide.GuideActivity
import com.zaldadex.jiafutong.view.main.activity.main.MainActivity
import com.zaldadex.jiafutong.view.main.activity.privacy.PrivacyActivity
import com.zaldadex.jiafutong.view.serviceProvider.ServiceProviderMainActivity
import com.zaldadex.jiafutong.view.user.activity.choice.ChoiceLoginActivity
import com.zaldadex.jiafutong.view.user.activity.login.loginPhone.LoginPhoneActivity
import com.zaldadex.jiafutong.view.user.activity.login.loginPwd.LoginPwdActivity
import com.zaldadex.jiafutong.view.user.activity.register.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import per.goweii.actionbarex.common.ActionBarCommon

/** The launcher: policy dialog on first run, then routing by the stored login; the login choice. */
@RunWith(RobolectricTestRunner::class)
class GuideTest {
    @Before
    fun setUp() {
        TestServer.start()
    }

    private fun guide() = Screens.build(GuideActivity::class.java, null)

    @After
    fun tearDown() = Screens.destroyAll()

    @Test
    fun policyLinksOpenTheirPagesAndRefusingExits() {
        val guide = guide()
        val dialog = ShadowDialog.getLatestDialog()
        click(dialog.findViewById(R.id.tvPolicy))
        val privacy = open(guide)
        assertTrue(privacy is PrivacyActivity)
        assertEquals("隐私政策", privacy.findViewById<ActionBarCommon>(R.id.mABC).titleTextView.text.toString())
        click(dialog.findViewById(R.id.mUserAgreement))
        assertTrue(open(guide) is AgreementActivity)
        assertTrue(dialog.isShowing)

        click(dialog.findViewById(R.id.mRefuse))
        assertTrue(guide.isFinishing)
        assertNull(next(guide))
        assertFalse(SPUtils.getBoolean("POLICY_AGREED") == true)
    }

    @Test
    fun laterRunsSkipTheDialogAndGoByTheStoredLogin() {
        SPUtils.put("POLICY_AGREED", true)
        var guide = guide()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(ChoiceLoginActivity::class.java.name, next(guide)!!.component!!.className)

        TestServer.login()
        guide = guide()
        assertEquals(MainActivity::class.java.name, next(guide)!!.component!!.className)
        SPUtils.put("LOGIN_TYPE", "1")
        guide = guide()
        assertEquals(ServiceProviderMainActivity::class.java.name, next(guide)!!.component!!.className)
        assertTrue(guide.isFinishing)
    }

    @Test
    fun loginChoiceOpensPasswordLoginPhoneLoginAndRegister() {
        val choice = Screens.start(ChoiceLoginActivity::class.java)
        val targets = mapOf(R.id.mLoginPwd to LoginPwdActivity::class.java, R.id.mLoginPhone to LoginPhoneActivity::class.java,
            R.id.mRegister to RegisterActivity::class.java)
        for ((id, cls) in targets) {
            click(choice.findViewById(id))
            assertEquals(cls.name, next(choice)!!.component!!.className)
        }
    }
}

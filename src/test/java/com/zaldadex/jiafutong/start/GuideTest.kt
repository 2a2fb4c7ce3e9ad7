/*
 * Drives GuideActivity, its policy dialog and ChoiceLoginActivity through the Ui helpers. setUp
 * starts TestServer before each test, and tearDown closes every opened screen with Ui.closeAll.
 * The first test follows the dialog's links and its refusal. The second seeds POLICY_AGREED and
 * LOGIN_TYPE in SPUtils to check where the guide routes, and the third presses each button of the
 * login choice.
 */
package com.zaldadex.jiafutong.start

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.TestServer
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.Ui.click
import com.zaldadex.jiafutong.Ui.follow
import com.zaldadex.jiafutong.Ui.next
import com.zaldadex.jiafutong.utils.SPUtils
import com.zaldadex.jiafutong.view.main.activity.agreement.AgreementActivity
import com.zaldadex.jiafutong.view.main.activity.guide.GuideActivity
import com.zaldadex.jiafutong.view.main.activity.privacy.PrivacyActivity
import com.zaldadex.jiafutong.view.user.activity.choice.ChoiceLoginActivity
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

    private fun guide() = Ui.open(GuideActivity::class.java, null)

    @After
    fun tearDown() = Ui.closeAll()

    @Test
    fun policyLinksOpenTheirPagesAndRefusingExits() {
        val guide = guide()
        val dialog = ShadowDialog.getLatestDialog()
        click(dialog.findViewById(R.id.tvPolicy))
        val privacy = follow(guide)
        assertTrue(privacy is PrivacyActivity)
        assertEquals("隐私政策", privacy.findViewById<ActionBarCommon>(R.id.mABC).titleTextView.text.toString())
        // Both links leave the dialog showing, so the same dialog reference still serves for the
        // refusal click below.
        click(dialog.findViewById(R.id.mUserAgreement))
        assertTrue(follow(guide) is AgreementActivity)
        assertTrue(dialog.isShowing)

        click(dialog.findViewById(R.id.mRefuse))
        assertTrue(guide.isFinishing)
        // Refusing finishes the guide without starting another screen; getBoolean is compared with
        // true, so the last check holds for any result but true.
        assertNull(next(guide))
        assertFalse(SPUtils.getBoolean("POLICY_AGREED") == true)
    }

    @Test
    fun laterRunsSkipTheDialogAndGoByTheStoredLogin() {
        SPUtils.put("POLICY_AGREED", true)
        var guide = guide()
        assertNull(ShadowDialog.getLatestDialog())
        // A fresh guide is opened per case. With no stored login it routes to the login choice;
        // after TestServer.login it routes to MainActivity; with LOGIN_TYPE "1" also stored it
        // routes to ServiceProviderMainActivity.
        assertEquals("ChoiceLoginActivity", next(guide)!!.first)

        TestServer.login()
        guide = guide()
        assertEquals("MainActivity", next(guide)!!.first)
        SPUtils.put("LOGIN_TYPE", "1")
        guide = guide()
        assertEquals("ServiceProviderMainActivity", next(guide)!!.first)
        assertTrue(guide.isFinishing)
    }

    @Test
    fun loginChoiceOpensPasswordLoginPhoneLoginAndRegister() {
        val choice = Ui.open(ChoiceLoginActivity::class.java)
        for ((id, screen) in mapOf(R.id.mLoginPwd to "LoginPwdActivity", R.id.mLoginPhone to "LoginPhoneActivity", R.id.mRegister to "RegisterActivity")) {
            click(choice.findViewById(id))
            assertEquals(screen, next(choice)!!.first)
        }
    }
}

/*
 * Checks MerchantAccessActivity, where a signed-in user chooses a micro, 个体 or 企业 merchant type,
 * and MerchantInNetResultActivity, which ends an onboarding. open supplies the POS, COLLECT and
 * CASH_COME_SOURCE extras that the chosen type's screen must receive. onGoToOpen with "0", "1" or
 * "2" starts the small, company or corporation screen. Which of the three type views are enabled
 * depends on the signed-in user and the merchant status. There is no @Before, so each test signs
 * in the user it needs.
 */
package com.zaldadex.jiafutong.onboard

import android.os.Bundle
import android.view.View
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.TestServer
import com.zaldadex.jiafutong.Ui.click
import com.zaldadex.jiafutong.Ui.next
import com.zaldadex.jiafutong.Ui.text
import com.zaldadex.jiafutong.view.merchantAccess.MerchantAccessActivity
import com.zaldadex.jiafutong.view.report.activity.result.MerchantInNetResultActivity
import org.junit.After
import per.goweii.actionbarex.common.ActionBarCommon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Choose the merchant type, and the onboarding result. */
@RunWith(RobolectricTestRunner::class)
class MerchantAccessTest {
    @After
    fun tearDown() = Ui.closeAll()

    private fun open() = Ui.open(MerchantAccessActivity::class.java, Bundle().apply {
        putBoolean("POS", false)
        putBoolean("COLLECT", true)
        putString("CASH_COME_SOURCE", "PAY_MANGE")
    })

    /**
     * The enabled flags are listed in the order micro, 个体, 企业.
     */
    private fun enabled(screen: MerchantAccessActivity) =
        listOf(R.id.mSmall, R.id.mCompany, R.id.mEnterpriseMerchant).map { screen.findViewById<View>(it).isEnabled }

    @Test
    fun verifiedUserChoosesEachMerchantType() {
        Ui.signIn(Ui.VIEWER)
        val screen = open()
        assertEquals(listOf(true, true, true), enabled(screen))
        click(screen, R.id.mSmall)
        // the notice dialog answers with the tag it was shown with ("" in the code)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mGoOpen))
        // Going on from the notice dialog starts nothing.
        assertEquals(null, next(screen))

        screen.onGoToOpen("0")
        val (small, extras) = next(screen)!!
        assertEquals("SmallUserInfoAccessActivity", small)
        // POS is read with default true, so a false result proves the extra was forwarded rather
        // than missing.
        assertEquals(listOf(false, true, "PAY_MANGE"),
            listOf(extras!!.getBoolean("POS", true), extras.getBoolean("COLLECT"), extras.getString("CASH_COME_SOURCE")))
        screen.onGoToOpen("1")
        assertEquals("CompanyAccessActivity", next(screen)!!.first)
        screen.onGoToOpen("2")
        assertEquals("CorporationAccessActivity", next(screen)!!.first)
    }

    @Test
    fun statusDecidesWhatCanBeOpened() {
        Ui.signIn(Ui.UNVERIFIED)
        val unverified = open()
        // An unverified user is sent at once to IDVerifyActivity with source HOME_FRAGMENT, not
        // the PAY_MANGE it came in with.
        val (verify, extras) = next(unverified)!!
        assertEquals("IDVerifyActivity" to "HOME_FRAGMENT", verify to extras!!.getString("CASH_COME_SOURCE"))
        assertEquals("请先实名认证", Ui.toast())

        // a merchant outside the union network: micro (2) can open 个体/企业, 个体 (3) only 企业, 企业 (4) nothing
        TestServer.login()
        // The expected flags are keyed by merchant status. A status other than "2", "3" or "4"
        // yields null and fails the comparison.
        val allowed = mapOf("2" to listOf(false, true, true), "3" to listOf(false, false, true), "4" to listOf(false, false, false))
        assertEquals(allowed[Ui.merchantStatus()], enabled(open()))
    }

    private fun title(screen: android.app.Activity) = screen.findViewById<ActionBarCommon>(R.id.mABC).titleTextView.text.toString()

    @Test
    fun resultScreenTitlesByTypeAndRefreshesItsSource() {
        Ui.signIn(Ui.VIEWER)
        // Both the title type and the source may be null; the last call checks that such a screen
        // can still be backed out of.
        fun result(type: String?, source: String?) = Ui.open(MerchantInNetResultActivity::class.java, Bundle().apply {
            putString("MERCHANT_IN_NEW_TITLE_TYPE", type)
            putString("CASH_COME_SOURCE", source)
        })
        val micro = result("0", "HOME_FRAGMENT")
        // Type "0" gives the micro title, "入网成功！" and a "完成" button, and tapping that button
        // finishes the screen.
        assertEquals(listOf("小微商户入网", "入网成功！", "完成"), listOf(title(micro), text(micro, R.id.mTV), text(micro, R.id.mConfirm)))
        click(micro, R.id.mConfirm)
        assertTrue(micro.isFinishing)

        val enterprise = result("3", "MINE_FRAGMENT")
        // Type "3" gives the enterprise title and a "返回首页" button, and back finishes the screen.
        assertEquals(listOf("企业商户入网", "入网成功", "返回首页"), listOf(title(enterprise), text(enterprise, R.id.mTV), text(enterprise, R.id.mConfirm)))
        enterprise.onBackPressed()
        assertTrue(enterprise.isFinishing)
        assertEquals("终端绑定成功", text(result("2", "CASH"), R.id.mTV))
        result(null, null).onBackPressed()
        // Exactly these three codes, in this order, are posted across the result screens opened
        // above.
        assertEquals(listOf(1000022, 1000023, 1000009), Ui.codes())
    }
}

/*
 * Covers identity verification for TestServer.USER, who is already verified, along with the
 * verified-info screen and the bind result page. A confirm on the verify screen either moves on to
 * ShowInfoActivity, passing the source extra along, or stays put with a toast. Local checks on
 * name and ID length refuse bad input before the server's refusal is reached. The result page
 * picks its message from BIND_CHARD_RESULT_TYPE and only finishes through its confirm button.
 */
package com.zaldadex.jiafutong.cards

import android.os.Bundle
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.TestServer
import com.zaldadex.jiafutong.Ui.click
import com.zaldadex.jiafutong.Ui.text
import com.zaldadex.jiafutong.Ui.type
import com.zaldadex.jiafutong.view.mine.activity.bind.idVerify.IDVerifyActivity
import com.zaldadex.jiafutong.view.mine.activity.bind.idVerifyMyInfo.IDVerifyMyInfoActivity
import com.zaldadex.jiafutong.view.mine.activity.bind.result.BindYhcResultActivity
import com.zaldadex.jiafutong.view.mine.activity.bind.showInfo.ShowInfoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Verify identity, the verified info and the result page. The "not yet verified" branch runs in BindCardTest. */
@RunWith(RobolectricTestRunner::class)
class IdentityTest {
    @Before
    fun setUp() = Ui.signIn(TestServer.USER)

    @After
    fun tearDown() = Ui.closeAll()

    /**
     * Extras shared by the first two tests: the given source, with the attest flag set to false.
     */
    private fun source(source: String) = Bundle().apply {
        putString("CASH_COME_SOURCE", source)
        putBoolean("ELECTRONIC_ACCOUNT_ATTEST", false)
    }

    @Test
    fun verifiedUserSeesTheBoundCardAndLeavingRefreshesTheSource() {
        val verify = Ui.open(IDVerifyActivity::class.java, source("MINE_FRAGMENT"))
        type(verify, R.id.mName, "示例用户")
        type(verify, R.id.mID, "110101199001011234")
        click(verify, R.id.mConfirm)
        val (screen, extras) = Ui.next(verify)!!
        // A verified user goes to ShowInfoActivity, and the source extra is passed through
        // unchanged.
        assertEquals("ShowInfoActivity", screen)
        assertEquals("MINE_FRAGMENT", extras!!.getString("CASH_COME_SOURCE"))

        val info = Ui.open(ShowInfoActivity::class.java, extras)
        assertEquals("示例用户", text(info, R.id.mName))
        assertEquals("110101199001011234", text(info, R.id.mID))
        // Besides the typed name and ID, the info screen shows the bound card, area and bank.
        assertEquals("6210000000000001", text(info, R.id.mAccountNo))
        assertEquals("示例省示例市", text(info, R.id.mAreaTV))
        assertEquals("示例银行第一支行", text(info, R.id.mBankTV))
        click(info, R.id.mBack)
        // Leaving through back records one code, 1000023, and closes the verify screen as well as
        // the info screen.
        assertEquals(listOf(1000023), Ui.codes())
        assertTrue(verify.isFinishing)
        assertTrue(info.isFinishing)
    }

    @Test
    fun myInfoVerificationChecksTheInputBeforeAsking() {
        val verify = Ui.open(IDVerifyMyInfoActivity::class.java, source("HOME_FRAGMENT"))
        // A single-character name is refused locally.
        type(verify, R.id.mName, "张")
        type(verify, R.id.mID, "110101199001011234")
        click(verify, R.id.mConfirm)
        assertEquals("请输入正确的姓名", Ui.toast())
        type(verify, R.id.mName, "示例用户")
        // A 17-character ID is refused, and no next screen is started.
        type(verify, R.id.mID, "11010119900101123")
        click(verify, R.id.mConfirm)
        assertEquals("请输入合法的身份证号", Ui.toast())
        assertNull(Ui.next(verify))
        // a name that differs from the verified one is refused by the server
        type(verify, R.id.mName, "别的用户")
        type(verify, R.id.mID, "110101199001011234")
        click(verify, R.id.mConfirm)
        assertEquals("与已实名信息不一致", Ui.toast())
        assertNull(Ui.next(verify))
    }

    @Test
    fun resultPageNamesWhatWasDoneAndOnlyConfirmLeaves() {
        val changed = Ui.open(BindYhcResultActivity::class.java, Bundle().apply { putString("BIND_CHARD_RESULT_TYPE", "0") })
        // Type "0" names a settlement-card change. With no type the page says "完成！", and type "2"
        // names the qualification photos.
        assertEquals("变更结算卡成功！", text(changed, R.id.mShowToast))
        // Back is ignored, so the page stays open until confirm is clicked.
        changed.onBackPressed()
        assertFalse(changed.isFinishing)
        click(changed, R.id.mConfirm)
        assertTrue(changed.isFinishing)
        val bound = Ui.open(BindYhcResultActivity::class.java)
        assertEquals("完成！", text(bound, R.id.mShowToast))
        val upload = Ui.open(BindYhcResultActivity::class.java, Bundle().apply { putString("BIND_CHARD_RESULT_TYPE", "2") })
        assertEquals("变更资质照片成功！", text(upload, R.id.mShowToast))
    }
}

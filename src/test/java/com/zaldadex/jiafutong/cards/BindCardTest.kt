/*
 * Drives the real-name card binding screen under Robolectric through the helper object Ui. Each
 * test signs a user in, opens a screen with a Bundle of extras, then types and clicks by view id.
 * It then checks the toast, the screen name and extras that Ui.next pairs up, and whether screens
 * finish. The first test hands the verify screen's extras straight to BindCardActivity, so the
 * name and ID in those extras are what the bind form shows. pickAreaAndBank serves two tests and
 * has to run before a code is sent, because the bank picker will not open until an area is set.
 */
package com.zaldadex.jiafutong.cards

import android.os.Bundle
import android.widget.TextView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.Ui.CARD_USER
import com.zaldadex.jiafutong.Ui.BINDER
import com.zaldadex.jiafutong.Ui.click
import com.zaldadex.jiafutong.Ui.text
import com.zaldadex.jiafutong.Ui.type
import com.zaldadex.jiafutong.view.mine.activity.bind.card.BindCardActivity
import com.zaldadex.jiafutong.view.mine.activity.bind.idVerify.IDVerifyActivity
import com.zaldadex.jiafutong.view.mine.activity.bind.idVerifyMyInfo.IDVerifyMyInfoActivity
import com.zaldadex.jiafutong.view.mine.activity.bind.showInfo.ShowInfoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Real-name card binding, reached from identity verification (and from the verification of my info) for a user not yet verified. */
@RunWith(RobolectricTestRunner::class)
class BindCardTest {
    /**
     * Ui.closeAll runs after every test, whether the test passed or failed.
     */
    @After
    fun tearDown() = Ui.closeAll()

    /** Picks area and bank as a user does: area first (the bank picker needs its city), then the bank. */
    private fun pickAreaAndBank(screen: BindCardActivity) {
        // No area has been chosen yet, so the bank tap is expected to be refused with a toast
        // instead of opening the bank picker.
        click(screen, R.id.mBankLL)
        assertEquals("请先选择省市区", Ui.toast())
        click(screen, R.id.mAreaLL)
        val (picker, extras) = Ui.next(screen)!!
        // The area picker is started with code "-1", while the bank picker below gets the picked
        // city's code "110100", so the bank list depends on the area.
        assertEquals("AddrAreaActivity" to "-1", picker to extras!!.getString("code"))
        Ui.pickArea()
        assertEquals("示例省示例市示例区", text(screen, R.id.mAreaTV))
        click(screen, R.id.mBankLL)
        assertEquals("BankActivity" to "110100", Ui.next(screen)!!.let { it.first to it.second!!.getString("code") })
        Ui.pickBank()
        assertEquals("样本银行一支行", text(screen, R.id.mBankTV))
    }

    @Test
    fun newUserVerifiesThenBindsTheCardAndTheSourceIsRefreshed() {
        // BINDER is not yet verified, so confirming leads to BindCardActivity rather than the
        // ShowInfoActivity that IdentityTest reaches for a verified user.
        Ui.signIn(BINDER)
        val verify = Ui.open(IDVerifyActivity::class.java, Bundle().apply {
            putString("CASH_COME_SOURCE", "HOME_FRAGMENT")
            putBoolean("ELECTRONIC_ACCOUNT_ATTEST", false)
        })
        type(verify, R.id.mName, "绑卡用户")
        type(verify, R.id.mID, "110101199505051234")
        click(verify, R.id.mConfirm)
        val (screen, extras) = Ui.next(verify)!!
        assertEquals("BindCardActivity", screen)
        assertEquals("绑卡用户", extras!!.getString("ID_VERIFY_NAME"))
        assertEquals("110101199505051234", extras.getString("ID_VERIFY_CERT_NBR"))

        // The same extras open the bind screen, which is how the typed name reaches mName.
        val bind = Ui.open(BindCardActivity::class.java, extras)
        assertEquals("绑卡用户", text(bind, R.id.mName))
        // The verified ID is shown but cannot be focused, so it cannot be edited here.
        assertFalse(bind.findViewById<TextView>(R.id.mID).isFocusable)
        pickAreaAndBank(bind)
        type(bind, R.id.mAccountNo, "6220000000000051")
        type(bind, R.id.mPhone, BINDER)
        click(bind, R.id.mConfirm)
        assertEquals("请填写短信验证码", Ui.toast())
        Ui.sendCode(bind, R.id.mSend, BINDER)
        // After a send, the button counts down from "60s" and stays disabled during the countdown.
        assertEquals("60s", text(bind, R.id.mSend))
        assertFalse(bind.findViewById<TextView>(R.id.mSend).isEnabled)
        val code = text(bind, R.id.mCode)
        // This picks a code that is always wrong. If the sent code is "000000" it types "111111",
        // otherwise it types "000000". The screen must then stay open.
        type(bind, R.id.mCode, if (code == "000000") "111111" else "000000")
        click(bind, R.id.mConfirm)
        assertEquals("验证码错误", Ui.toast())
        assertFalse(bind.isFinishing)

        type(bind, R.id.mCode, code)
        click(bind, R.id.mConfirm)
        // A correct code leads to exactly one entry in Ui.codes, 1000022. The verify screen from
        // the start of the test also finishes, and the result page follows.
        assertEquals(listOf(1000022), Ui.codes())
        assertTrue(verify.isFinishing)
        assertEquals("BindYhcResultActivity", Ui.next(bind)!!.first)
        assertTrue(bind.isFinishing)
        // the verified info shows the area and bank picked
        val info = Ui.open(ShowInfoActivity::class.java)
        // The info screen shows only province and city, "示例省示例市", while the bind screen showed the
        // district as well.
        assertEquals("示例省示例市" to "样本银行一支行", text(info, R.id.mAreaTV) to text(info, R.id.mBankTV))
    }

    @Test
    fun myInfoVerificationBindsWithTheVerifiedNameAndId() {
        // The other verification path: Ui.follow returns the screen the confirm led to, and it
        // must carry the typed name and ID.
        Ui.signIn(Ui.UNVERIFIED)
        val verify = Ui.open(IDVerifyMyInfoActivity::class.java, Bundle().apply { putBoolean("ELECTRONIC_ACCOUNT_ATTEST", false) })
        type(verify, R.id.mName, "待实名用户")
        type(verify, R.id.mID, "110101199606061234")
        click(verify, R.id.mConfirm)
        val bind = Ui.follow(verify)
        assertEquals("待实名用户" to "110101199606061234", text(bind, R.id.mName) to text(bind, R.id.mID))
        assertFalse(bind.findViewById<TextView>(R.id.mID).isFocusable)
    }

    @Test
    fun bindingLoadedDetailsGoesOnToTheElectronicAccount() {
        // For CARD_USER, CASH_IS_SHOW_USER_DATA set to true fills the name and ID without a verify
        // step. ELECTRONIC_ACCOUNT_ATTEST set to true sends the flow on to BindElectronicActivity,
        // not to the result page the first test reached.
        Ui.signIn(CARD_USER)
        val bind = Ui.open(BindCardActivity::class.java, Bundle().apply {
            putString("CASH_COME_SOURCE", "CASH")
            putBoolean("CASH_IS_SHOW_USER_DATA", true)
            putBoolean("ELECTRONIC_ACCOUNT_ATTEST", true)
        })
        assertEquals("卡包用户", text(bind, R.id.mName))
        assertEquals("110101199303031234", text(bind, R.id.mID))
        pickAreaAndBank(bind)
        // "1390000000" has ten digits, one short of a mobile number, so the send is refused with a
        // toast.
        type(bind, R.id.mPhone, "1390000000")
        click(bind, R.id.mSend)
        assertEquals("手机号码格式错误", Ui.toast())
        type(bind, R.id.mPhone, CARD_USER)
        Ui.sendCode(bind, R.id.mSend, CARD_USER)
        click(bind, R.id.mConfirm)
        assertEquals(listOf(1000011), Ui.codes())
        assertEquals("BindElectronicActivity", Ui.next(bind)!!.first)
        assertTrue(bind.isFinishing)
    }
}

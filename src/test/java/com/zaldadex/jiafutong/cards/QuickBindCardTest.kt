/*
 * Walks the quick-bind screen for a credit card through its input checks, then a failed bind with
 * a wrong code, then a successful one. Each result is shown in a common dialog whose title the
 * title helper reads and which Ui.confirm dismisses. Only the confirm after a successful bind
 * finishes the screen. screen is reassigned by Ui.recreate, so the later steps act on the new
 * instance.
 */
package com.zaldadex.jiafutong.cards

import androidx.fragment.app.FragmentActivity
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.Ui.CARD_USER
import com.zaldadex.jiafutong.Ui.click
import com.zaldadex.jiafutong.Ui.text
import com.zaldadex.jiafutong.Ui.type
import com.zaldadex.jiafutong.view.quick.activity.card.bind.QuickBindCardActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Quick-bind a payment (credit) card. */
@RunWith(RobolectricTestRunner::class)
class QuickBindCardTest {
    @Before
    fun setUp() = Ui.signIn(CARD_USER)

    @After
    fun tearDown() = Ui.closeAll()

    /**
     * Reads the title from the decor view of the common dialog's window.
     */
    private fun title(activity: FragmentActivity) = Ui.text(Ui.commonDialog(activity).window!!.decorView, R.id.mCommonDialogTitle)

    @Test
    fun creditCardIsBoundWithTheSentCode() {
        var screen = Ui.open(QuickBindCardActivity::class.java)
        // The checks come in order: card number on next, phone on send, then the SMS code on next.
        click(screen, R.id.mSlNext)
        assertEquals("请输入信用卡号", Ui.toast())
        type(screen, R.id.mCard, "6260000000000071")
        click(screen, R.id.mSend)
        assertEquals("请输入银行卡预留手机号", Ui.toast())
        type(screen, R.id.mPhone, CARD_USER)
        click(screen, R.id.mSlNext)
        assertEquals("请输入短信验证码", Ui.toast())
        Ui.sendCode(screen, R.id.mSend, CARD_USER)
        assertEquals("60s", text(screen, R.id.mSend))

        val code = text(screen, R.id.mCode)
        // Always a wrong code: "111111" if the sent code is "000000", otherwise "000000".
        type(screen, R.id.mCode, if (code == "000000") "111111" else "000000")
        click(screen, R.id.mSlNext)
        assertEquals("绑卡失败", title(screen))
        Ui.confirm(screen)
        assertFalse(screen.isFinishing)
        // a rotation closes an open dialog instead of bringing it back empty
        click(screen, R.id.mSlNext)
        screen = Ui.recreate(screen)
        // No fragment tagged "test" survives the recreate, so the dialog opened by the click is
        // not restored.
        assertNull(screen.supportFragmentManager.findFragmentByTag("test"))

        type(screen, R.id.mCode, code)
        click(screen, R.id.mSlNext)
        assertEquals("绑卡成功", title(screen))
        Ui.confirm(screen)
        assertTrue(screen.isFinishing)
        val cards = Ui.cards()
        // The bound card is listed in Ui.cards afterwards.
        assertTrue(cards.any { it.cardNumber == "6260000000000071" })
    }
}

package com.zaldadex.jiafutong.cards

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.cards.Cards.CARD_USER
import com.zaldadex.jiafutong.cards.Cards.click
import com.zaldadex.jiafutong.cards.Cards.text
import com.zaldadex.jiafutong.cards.Cards.type
import com.zaldadex.jiafutong.model.api.ApiRepository
import com.zaldadex.jiafutong.view.quick.activity.card.bind.QuickBindCardActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 58: quick-bind a payment (credit) card. */
@RunWith(RobolectricTestRunner::class)
class QuickBindCardTest {
    @Before
    fun setUp() = Cards.signIn(CARD_USER)

    @After
    fun tearDown() = Cards.closeAll()

    private fun dialog(activity: FragmentActivity) =
        (activity.supportFragmentManager.findFragmentByTag("test") as DialogFragment).requireDialog()

    private fun title(activity: FragmentActivity) = dialog(activity).findViewById<TextView>(R.id.mCommonDialogTitle).text.toString()

    @Test
    fun creditCardIsBoundWithTheSentCode() {
        val screen = Cards.open(QuickBindCardActivity::class.java)
        click(screen, R.id.mSlNext)
        assertEquals("请输入信用卡号", Cards.toast())
        type(screen, R.id.mCard, "6260000000000071")
        click(screen, R.id.mSend)
        assertEquals("请输入银行卡预留手机号", Cards.toast())
        type(screen, R.id.mPhone, CARD_USER)
        click(screen, R.id.mSlNext)
        assertEquals("请输入短信验证码", Cards.toast())
        Cards.sendCode(screen, R.id.mSend, CARD_USER)
        assertEquals("60s", text(screen, R.id.mSend))

        val code = text(screen, R.id.mCode)
        type(screen, R.id.mCode, if (code == "000000") "111111" else "000000")
        click(screen, R.id.mSlNext)
        assertEquals("绑卡失败", title(screen))
        click(dialog(screen).findViewById(R.id.mCommonDialogPositive))
        assertFalse(screen.isFinishing)

        type(screen, R.id.mCode, code)
        click(screen, R.id.mSlNext)
        assertEquals("绑卡成功", title(screen))
        click(dialog(screen).findViewById(R.id.mCommonDialogPositive))
        assertTrue(screen.isFinishing)
        val cards = ApiRepository.api.queryBanner(mapOf("token" to Cards.token())).blockingFirst().data!!.resultList
        assertTrue(cards.any { it.cardNumber == "6260000000000071" })
    }
}

/*
 * Tests BindElectronicActivity, which binds the electronic account using loaded user data, photos,
 * area, bank and a sent code. It also tests XModifyCardActivity, which changes the withdrawal
 * card. Both end with an entry in Ui.codes and the next screen that Ui.next reports. The
 * electronic screen keeps its confirm button disabled until a code has been sent. The withdrawal
 * change refuses a credit card only after area, phone and code have passed, so those steps come
 * first.
 */
package com.zaldadex.jiafutong.cards

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.Ui.CARD_USER
import com.zaldadex.jiafutong.Ui.click
import com.zaldadex.jiafutong.Ui.text
import com.zaldadex.jiafutong.Ui.type
import com.zaldadex.jiafutong.view.mine.activity.xbind.electronic.BindElectronicActivity
import com.zaldadex.jiafutong.view.mine.activity.xbind.modify.XModifyCardActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Bind the electronic / withdrawal account, and change the withdrawal card. */
@RunWith(RobolectricTestRunner::class)
class WithdrawCardTest {
    @Before
    fun setUp() = Ui.signIn(CARD_USER)

    @After
    fun tearDown() = Ui.closeAll()

    @Test
    fun electronicAccountNeedsTheSentCodeAndThenBinds() {
        val screen = Ui.open(BindElectronicActivity::class.java, Bundle().apply { putString("CASH_COME_SOURCE", "CASH") })
        assertEquals("卡包用户", text(screen, R.id.mName))
        // Name and start date come loaded from the signed-in user, and the name cannot be focused
        // for editing.
        assertEquals("2020-01-01", text(screen, R.id.mStartTime))
        assertFalse(screen.findViewById<TextView>(R.id.mName).isFocusable)

        // The hand-held photo is stored under the app's files directory.
        Ui.pickPhoto(screen, R.id.mUploadFaceHand)
        assertTrue(screen.getHandIdPath()!!.contains("/files/"))
        // the ID card read by text recognition is uploaded as the front photo
        Ui.grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        click(screen, R.id.mIDOCR)
        Ui.shoot(screen, "姓名 卡包用户\n公民身份号码 110101199404040808")
        assertTrue(screen.getIdFrontPath()!!.startsWith("http"))
        Ui.pickArea()
        Ui.pickBank()
        type(screen, R.id.mAccountNo, "6220000000000066")
        type(screen, R.id.mPhone, CARD_USER)
        // Confirm stays disabled until a code has been sent.
        assertFalse(screen.findViewById<View>(R.id.mConfirm).isEnabled)
        Ui.sendCode(screen, R.id.mSend, CARD_USER)
        assertTrue(screen.findViewById<View>(R.id.mConfirm).isEnabled)
        assertEquals("60s", text(screen, R.id.mSend))

        val code = text(screen, R.id.mCode)
        // Always a wrong code: "111111" if the sent code is "000000", otherwise "000000".
        type(screen, R.id.mCode, if (code == "000000") "111111" else "000000")
        click(screen, R.id.mConfirm)
        assertEquals("验证码错误", Ui.toast())
        type(screen, R.id.mCode, code)
        click(screen, R.id.mConfirm)
        // Code 1000011 is the same one BindCardTest records when its bind goes on to this screen.
        assertEquals(listOf(1000011), Ui.codes())
        assertEquals("BindYhcResultActivity", Ui.next(screen)!!.first)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun withdrawalCardChangeAsksForTheCodeAndRefusesACreditCard() {
        val screen = Ui.open(XModifyCardActivity::class.java, Bundle().apply { putString("ACCOUNTNO", "6250000000000062") })
        // Opened with the 6250 credit card number, the screen shows the code row and masks the
        // name to its first character followed by three stars.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.mCodeLL).visibility)
        assertEquals("卡***", text(screen, R.id.mName))
        click(screen, R.id.mConfirm)
        assertEquals("请选择开户地", Ui.toast())

        click(screen, R.id.mAreaLL)
        assertEquals("AddrAreaActivity", Ui.next(screen)!!.first)
        Ui.pickArea()
        Ui.pickBank()
        type(screen, R.id.mPhone, CARD_USER)
        click(screen, R.id.mConfirm)
        // the open status asked for an sms code
        assertEquals("请填写短信验证码", Ui.toast())
        Ui.sendCode(screen, R.id.mSend, CARD_USER)
        assertEquals("60s", text(screen, R.id.mSend))
        click(screen, R.id.mConfirm)
        // Area, phone and code now pass, but the credit card is refused and the screen stays open.
        assertEquals("提现卡须为储蓄卡", Ui.toast())
        assertFalse(screen.isFinishing)

        // A 6220 debit number passes. It opens WebViewActivity with View_Source "change" and an h5
        // address, records code 1000009 and finishes the screen.
        type(screen, R.id.mAccountNo, "6220000000000067")
        click(screen, R.id.mConfirm)
        val (web, extras) = Ui.next(screen)!!
        assertEquals("WebViewActivity", web)
        assertEquals("change", extras!!.getString("View_Source"))
        assertTrue(extras.getString("web_url")!!.contains("h5/"))
        assertEquals(listOf(1000009), Ui.codes())
        assertTrue(screen.isFinishing)
    }
}

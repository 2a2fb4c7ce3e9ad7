/*
 * Tests the screens that change the settlement card and its proofs. These are ChangeCardActivity
 * in both CHANGE_CARD_TYPE modes, ModifyCardActivity and UploadQualificationActivity. Each screen
 * opens with extras built from Ui.realName or Ui.cards and fills area and bank through Ui.pickArea
 * and Ui.pickBank. Each test checks the order in which the screen's validation toasts appear. A
 * successful submit is confirmed by the entry in Ui.codes, the BIND_CHARD_RESULT_TYPE passed to
 * BindYhcResultActivity, and the screen finishing.
 */
package com.zaldadex.jiafutong.cards

import android.os.Bundle
import android.view.View
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.Ui.CARD_USER
import com.zaldadex.jiafutong.Ui.click
import com.zaldadex.jiafutong.Ui.text
import com.zaldadex.jiafutong.Ui.type
import com.zaldadex.jiafutong.view.mine.activity.bind.changeCard.ChangeCardActivity
import com.zaldadex.jiafutong.view.mine.activity.bind.modify.ModifyCardActivity
import com.zaldadex.jiafutong.view.mine.activity.bind.uploadQualification.UploadQualificationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Change the settlement card, modify the bound card, and the qualification photos. */
@RunWith(RobolectricTestRunner::class)
class SettlementCardTest {
    @Before
    fun setUp() = Ui.signIn(CARD_USER)

    @After
    fun tearDown() = Ui.closeAll()

    @Test
    fun settlementCardIsChangedAndTheResultPageOpened() {
        val screen = Ui.open(ChangeCardActivity::class.java, Bundle().apply {
            putString("CHANGE_CARD_TYPE", "0")
            putSerializable("USER_REAL_NAME_INFO", Ui.realName())
        })
        assertEquals("卡包用户", text(screen, R.id.mName))
        // In type "0" with real-name info, the bank card photo section is hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.mBankCardPhoto).visibility)
        click(screen, R.id.mConfirm)
        // Validation runs in order: card number first, then area.
        assertEquals("请输入银行卡号", Ui.toast())
        type(screen, R.id.mAccountNo, "6220000000000068")
        click(screen, R.id.mConfirm)
        assertEquals("请选择开户地", Ui.toast())

        click(screen, R.id.mAreaSelect)
        assertEquals("AddrAreaActivity", Ui.next(screen)!!.first)
        Ui.pickArea()
        Ui.pickBank()
        type(screen, R.id.mPhone, CARD_USER)
        Ui.sendCode(screen, R.id.mSendCode, CARD_USER)
        assertEquals("60s", text(screen, R.id.mSendCode))
        click(screen, R.id.mConfirm)
        assertEquals("结算卡变更成功", Ui.toast())
        // The toast comes with one code, 1000009. Result type "0" is the page IdentityTest shows
        // as a settlement-card change.
        assertEquals(listOf(1000009), Ui.codes())
        val (result, extras) = Ui.next(screen)!!
        assertEquals("BindYhcResultActivity" to "0", result to extras!!.getString("BIND_CHARD_RESULT_TYPE"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun cardFromTheCardBagNeedsBothCardPhotos() {
        // In type "1" the first card from the bag fills the account number.
        val card = Ui.cards()[0]
        val screen = Ui.open(ChangeCardActivity::class.java, Bundle().apply {
            putString("CHANGE_CARD_TYPE", "1")
            putSerializable("CARD_BAG_CLICK_INFO", card)
        })
        assertEquals(card.cardNumber, text(screen, R.id.mAccountNo))
        Ui.pickArea()
        Ui.pickBank()
        type(screen, R.id.mCode, "123456")
        // Even with area, bank and a code given, confirm stops at the front photo first and then,
        // once that is picked, at the back photo.
        click(screen, R.id.mConfirm)
        assertEquals("请上传银行卡正面照片", Ui.toast())
        Ui.pickPhoto(screen, R.id.mFrontOfBankCardLayout)
        // The picked photo is stored under the app's files directory.
        assertTrue(screen.getBankImg()!!.contains("/files/"))
        click(screen, R.id.mConfirm)
        assertEquals("请上传银行卡反面照片", Ui.toast())
    }

    @Test
    fun boundCardIsModifiedOnceAreaBankAndCodeAreGiven() {
        val screen = Ui.open(ModifyCardActivity::class.java, Bundle().apply { putString("CASH_CAED_CARDNUMBER", "6220000000000069") })
        assertEquals("卡包用户", text(screen, R.id.mName))
        // The ID is masked: the first four and last four characters are kept and the ten between
        // are replaced by stars.
        assertEquals("1101**********1234", text(screen, R.id.mID))
        click(screen, R.id.mConfirm)
        // Area is checked before bank.
        assertEquals("请选择开户地", Ui.toast())
        Ui.pickArea()
        click(screen, R.id.mConfirm)
        assertEquals("请选择开户行", Ui.toast())
        Ui.pickBank()
        type(screen, R.id.mPhone, CARD_USER)
        Ui.sendCode(screen, R.id.mSend, CARD_USER)
        click(screen, R.id.mConfirm)
        // Modifying the card records the same code, 1000009, as changing the settlement card.
        assertEquals(listOf(1000009), Ui.codes())
        assertEquals("BindYhcResultActivity", Ui.next(screen)!!.first)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun qualificationPhotoIsUploadedAndSubmitted() {
        val screen = Ui.open(UploadQualificationActivity::class.java, Bundle().apply {
            // a slot without an image yet: the ID front
            putSerializable("USER_REAL_NAME_INFO", Ui.realName().copy(certFace = null))
            putString("UER_REAL_MERTYPE", "0")
            putString("REALNAME_STATUS", "1")
        })
        assertEquals("卡包用户", text(screen, R.id.mName))
        // A photo picked on mUploadBank becomes the screen's hand-held path.
        Ui.pickPhoto(screen, R.id.mUploadBank)
        assertTrue(screen.getHandHeldPath()!!.contains("/files/"))
        click(screen, R.id.mConfirm)
        assertEquals(listOf(1000025), Ui.codes())
        val (result, extras) = Ui.next(screen)!!
        // Result type "1" is sent for the photo upload.
        assertEquals("BindYhcResultActivity" to "1", result to extras!!.getString("BIND_CHARD_RESULT_TYPE"))
        assertTrue(screen.isFinishing)
        // the real-name info the screen is opened with gives the uploaded photo back
        assertTrue(Ui.uploaded(Ui.realName().certBody))
        // The ID-front slot, given as null, reads back from Ui.realName as an empty string.
        assertEquals("", Ui.realName().certFace)
    }
}

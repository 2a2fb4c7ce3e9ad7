package com.zaldadex.jiafutong.cards

import android.os.Bundle
import android.view.View
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.cards.Cards.CARD_USER
import com.zaldadex.jiafutong.cards.Cards.click
import com.zaldadex.jiafutong.cards.Cards.text
import com.zaldadex.jiafutong.cards.Cards.type
import com.zaldadex.jiafutong.model.api.ApiRepository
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

/** Jobs 51 (change settlement card), 52 (modify bound card) and 53 (qualification photos). */
@RunWith(RobolectricTestRunner::class)
class SettlementCardTest {
    @Before
    fun setUp() = Cards.signIn(CARD_USER)

    @After
    fun tearDown() = Cards.closeAll()

    private fun realNameInfo() = ApiRepository.api.getRealNameInfo(mapOf("token" to Cards.token())).blockingFirst().data!!

    @Test
    fun settlementCardIsChangedAndTheResultPageOpened() {
        val screen = Cards.open(ChangeCardActivity::class.java, Bundle().apply {
            putString("CHANGE_CARD_TYPE", "0")
            putSerializable("USER_REAL_NAME_INFO", realNameInfo())
        })
        assertEquals("卡包用户", text(screen, R.id.mName))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.mBankCardPhoto).visibility)
        click(screen, R.id.mConfirm)
        assertEquals("请输入银行卡号", Cards.toast())
        type(screen, R.id.mAccountNo, "6220000000000068")
        click(screen, R.id.mConfirm)
        assertEquals("请选择开户地", Cards.toast())

        click(screen, R.id.mAreaSelect)
        assertEquals("AddrAreaActivity", Cards.next(screen)!!.first)
        Cards.pickArea()
        Cards.pickBank()
        type(screen, R.id.mPhone, CARD_USER)
        Cards.sendCode(screen, R.id.mSendCode, CARD_USER)
        assertEquals("60s", text(screen, R.id.mSendCode))
        click(screen, R.id.mConfirm)
        assertEquals("结算卡变更成功", Cards.toast())
        assertEquals(listOf(1000009), Cards.codes())
        val (result, extras) = Cards.next(screen)!!
        assertEquals("BindYhcResultActivity" to "0", result to extras!!.getString("BIND_CHARD_RESULT_TYPE"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun cardFromTheCardBagNeedsBothCardPhotos() {
        val card = ApiRepository.api.queryBanner(mapOf("token" to Cards.token())).blockingFirst().data!!.resultList[0]
        val screen = Cards.open(ChangeCardActivity::class.java, Bundle().apply {
            putString("CHANGE_CARD_TYPE", "1")
            putSerializable("CARD_BAG_CLICK_INFO", card)
        })
        assertEquals(card.cardNumber, text(screen, R.id.mAccountNo))
        Cards.pickArea()
        Cards.pickBank()
        type(screen, R.id.mCode, "123456")
        click(screen, R.id.mConfirm)
        assertEquals("请上传银行卡正面照片", Cards.toast())
        Cards.pickPhoto(screen, R.id.mFrontOfBankCardLayout)
        assertTrue(screen.getBankImg()!!.contains("/files/"))
        click(screen, R.id.mConfirm)
        assertEquals("请上传银行卡反面照片", Cards.toast())
    }

    @Test
    fun boundCardIsModifiedOnceAreaBankAndCodeAreGiven() {
        val screen = Cards.open(ModifyCardActivity::class.java, Bundle().apply { putString("CASH_CAED_CARDNUMBER", "6220000000000069") })
        assertEquals("卡包用户", text(screen, R.id.mName))
        assertEquals("1101**********1234", text(screen, R.id.mID))
        click(screen, R.id.mConfirm)
        assertEquals("请选择开户地", Cards.toast())
        Cards.pickArea()
        click(screen, R.id.mConfirm)
        assertEquals("请选择开户行", Cards.toast())
        Cards.pickBank()
        type(screen, R.id.mPhone, CARD_USER)
        Cards.sendCode(screen, R.id.mSend, CARD_USER)
        click(screen, R.id.mConfirm)
        assertEquals(listOf(1000009), Cards.codes())
        assertEquals("BindYhcResultActivity", Cards.next(screen)!!.first)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun qualificationPhotoIsUploadedAndSubmitted() {
        val screen = Cards.open(UploadQualificationActivity::class.java, Bundle().apply {
            putSerializable("USER_REAL_NAME_INFO", realNameInfo())
            putString("UER_REAL_MERTYPE", "0")
            putString("REALNAME_STATUS", "1")
        })
        assertEquals("卡包用户", text(screen, R.id.mName))
        Cards.pickPhoto(screen, R.id.mUploadBank)
        assertTrue(screen.getHandHeldPath()!!.contains("/files/"))
        click(screen, R.id.mConfirm)
        assertEquals(listOf(1000025), Cards.codes())
        val (result, extras) = Cards.next(screen)!!
        assertEquals("BindYhcResultActivity" to "1", result to extras!!.getString("BIND_CHARD_RESULT_TYPE"))
        assertTrue(screen.isFinishing)
    }
}

/*
 * Exercises the card bag list, its sort screen and the add-card screen for CARD_USER. What each
 * screen shows is compared with Ui.cards, the card list the tests read back after each change.
 * shown reads the adapter's data in display order. Rows are reached through Ui.row at an offset of
 * two, because two header rows sit before the cards. tap finds a card by number and clicks a
 * button in that card's row. The long first test adds a card, sees it listed on return, follows
 * its cash and settlement actions and then unbinds it, so its steps depend on their order.
 */
package com.zaldadex.jiafutong.cards

import android.view.View
import com.aspsine.irecyclerview.IRecyclerView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.Ui.CARD_USER
import com.zaldadex.jiafutong.Ui.click
import com.zaldadex.jiafutong.Ui.text
import com.zaldadex.jiafutong.Ui.type
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardItemInfo
import com.zaldadex.jiafutong.view.payment.activity.card.add.AddCardBagActivity
import com.zaldadex.jiafutong.view.payment.activity.card.bag.CardBagActivity
import com.zaldadex.jiafutong.view.payment.activity.card.bag.bagSort.CardBagSortActivity
import com.zaldadex.jiafutong.view.payment.activity.card.bag.bagSort.helper.MyItemTouchCallback
import com.zaldadex.jiafutong.view.payment.activity.card.result.AddCardBagResultActivity
import com.zaldadex.jiafutong.view.payment.adapter.CardBagAdapter
import com.zaldadex.jiafutong.view.payment.adapter.CardBagSortAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import per.goweii.actionbarex.common.ActionBarCommon

/** The card bag, the card order and adding a card. */
@RunWith(RobolectricTestRunner::class)
class CardBagTest {
    /**
     * Every test runs as CARD_USER.
     */
    @Before
    fun setUp() = Ui.signIn(CARD_USER)

    @After
    fun tearDown() = Ui.closeAll()

    private fun list(bag: CardBagActivity) = bag.findViewById<IRecyclerView>(R.id.mRV)

    /**
     * Holds only the card entries, without the two header rows, so an index here plus 2 gives the
     * row position.
     */
    private fun shown(bag: CardBagActivity) = (list(bag).iAdapter as CardBagAdapter).data

    /** Taps [button] on the row of the card numbered [number] (two header rows come first). */
    private fun tap(bag: CardBagActivity, number: String?, button: Int) =
        click(Ui.row(list(bag), shown(bag).indexOfFirst { it.cardNumber == number } + 2).findViewById(button))

    /**
     * The action bar's right text opens sorting on the bag screen and saves the order on the sort
     * screen.
     */
    private fun rightText(activity: android.app.Activity) = activity.findViewById<ActionBarCommon>(R.id.mABC).rightTextView

    @Test
    fun addedCardIsListedAndItsActionsOpenTheirScreens() {
        val bag = Ui.open(CardBagActivity::class.java)
        val before = shown(bag).size
        // The bag lists exactly the cards Ui.cards returns, in the same order.
        assertEquals(Ui.cards().map { it.cardNumber }, shown(bag).map { it.cardNumber })
        click(rightText(bag))
        assertEquals("CardBagSortActivity", Ui.next(bag)!!.first)
        // The row right after the last card, at position before + 2, is the add entry. Its first
        // child opens AddCardBagActivity with CARDBAG_CARD_ADD set to true.
        click((Ui.row(list(bag), before + 2) as android.view.ViewGroup).getChildAt(0))
        val (addScreen, addExtras) = Ui.next(bag)!!
        assertEquals("AddCardBagActivity", addScreen)
        assertTrue(addExtras!!.getBoolean("CARDBAG_CARD_ADD"))

        val add = Ui.open(AddCardBagActivity::class.java, addExtras)
        assertEquals("卡包用户", text(add, R.id.mName))
        // The name is taken from the signed-in user and the ID field is disabled.
        assertFalse(add.findViewById<View>(R.id.mID).isEnabled)
        type(add, R.id.mAccountNo, "6220000000000070")
        // the area tap looks the card up and opens the area picker when the answer comes back
        Ui.answersOnLooper()
        click(add, R.id.mAreaLL)
        assertEquals("AddrAreaActivity", Ui.next(add)!!.first)
        Ui.pickArea()
        click(add, R.id.mBankLL)
        // As on the bind screen, the bank picker is started with the picked city's code "110100".
        assertEquals("110100", Ui.next(add)!!.second!!.getString("code"))
        Ui.pickBank()
        type(add, R.id.mPhone, CARD_USER)
        Ui.sendCode(add, R.id.mSend, CARD_USER)
        click(add, R.id.mConfirm)
        val (result, extras) = Ui.next(add)!!
        assertEquals("AddCardBagResultActivity", result)
        // On success the result carries status "0" and the add screen finishes. The failing add in
        // the next test carries "1" and stays open.
        assertEquals("添加成功" to "0", extras!!.getString("ADD_CARD_MSG") to extras.getString("ADD_CARD_STATUS"))
        assertTrue(add.isFinishing)
        // The stored card takes its sub-branch code and name from the bank picked.
        assertEquals("B0201" to "样本银行一支行", Ui.cards().first { it.cardNumber == "6220000000000070" }.let { it.subCode to it.subName })
        assertEquals("添加成功", text(Ui.open(AddCardBagResultActivity::class.java, extras), R.id.mAddResultMsg))

        // Coming back to the bag shows the new card, one more than before.
        Ui.comeBack(bag)
        assertEquals(before + 1, shown(bag).size)
        tap(bag, "6220000000000070", R.id.mSetCashCard)
        val (cash, cashExtras) = Ui.next(bag)!!
        assertEquals("BindElectronicActivity", cash)
        // "Set as cash card" opens BindElectronicActivity with the card number and source
        // "CASH_ACCOUNT".
        assertEquals("6220000000000070" to "CASH_ACCOUNT", cashExtras!!.getString("ACCOUNTNO") to cashExtras.getString("CASH_COME_SOURCE"))
        tap(bag, "6220000000000070", R.id.mSetSettlementCard)
        val (settle, settleExtras) = Ui.next(bag)!!
        // "Set as settlement card" opens ChangeCardActivity in type "1" with the whole card object
        // as CARD_BAG_CLICK_INFO, the same way SettlementCardTest opens it.
        assertEquals("ChangeCardActivity" to "1", settle to settleExtras!!.getString("CHANGE_CARD_TYPE"))
        assertEquals("6220000000000070", (settleExtras.getSerializable("CARD_BAG_CLICK_INFO") as QueryOnlineOfficeBankcardItemInfo).cardNumber)

        // Unbinding removes the card from both the shown list and Ui.cards.
        tap(bag, "6220000000000070", R.id.mUnbind)
        assertEquals(before, shown(bag).size)
        assertFalse(Ui.cards().any { it.cardNumber == "6220000000000070" })
        // The card with isSettle "0" is treated as the settlement card. Unbinding it is refused
        // with a toast and the count stays at before.
        tap(bag, shown(bag).first { it.isSettle == "0" }.cardNumber, R.id.mUnbind)
        assertEquals("结算卡不能解绑", Ui.toast())
        assertEquals(before, shown(bag).size)
    }

    @Test
    fun creditCardNeedsNoAreaAndAFailedAddIsReported() {
        val add = Ui.open(AddCardBagActivity::class.java)
        type(add, R.id.mAccountNo, "6250000000000062")
        Ui.answersOnLooper()
        click(add, R.id.mAreaLL)
        assertEquals(View.GONE, add.findViewById<View>(R.id.mAreaLL).visibility)
        click(add, R.id.mBankLL)
        val (bank, extras) = Ui.next(add)!!
        assertEquals("BankActivity" to "1", bank to extras!!.getString("CARD_TYPE"))
        Ui.pickBank()
        // For this card the bank text is the bank alone, with no branch.
        assertEquals("样本银行", text(add, R.id.mBankTV))
        // A ten-digit phone number is refused before any code is sent.
        type(add, R.id.mPhone, "1390000000")
        click(add, R.id.mSend)
        assertEquals("请输入正确的银行预留手机号", Ui.toast())
        type(add, R.id.mPhone, CARD_USER)
        Ui.sendCode(add, R.id.mSend, CARD_USER)
        click(add, R.id.mConfirm)
        val (result, resultExtras) = Ui.next(add)!!
        assertEquals("AddCardBagResultActivity", result)
        // This card is already in the bag, so the result carries status "1" and the add screen
        // stays open.
        assertEquals("该卡已添加" to "1", resultExtras!!.getString("ADD_CARD_MSG") to resultExtras.getString("ADD_CARD_STATUS"))
        assertFalse(add.isFinishing)
    }

    @Test
    fun draggedOrderIsSaved() {
        val sort = Ui.open(CardBagSortActivity::class.java)
        val rv = sort.findViewById<IRecyclerView>(R.id.mRV)
        val adapter = rv.adapter as CardBagSortAdapter
        val order = Ui.cards().map { it.id }
        assertEquals(order, adapter.data.map { it.id })
        // a drag of the first row onto the second
        MyItemTouchCallback(adapter).onMove(rv, rv.getChildViewHolder(Ui.row(rv, 0)), rv.getChildViewHolder(Ui.row(rv, 1)))
        click(rightText(sort))
        assertEquals("保存成功", Ui.toast())
        // Worked example: an order [a, b, c] is saved as [b, a, c], with the first two swapped and
        // the rest unchanged.
        assertEquals(listOf(order[1], order[0]) + order.drop(2), Ui.cards().map { it.id })
    }
}

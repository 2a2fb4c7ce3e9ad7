/*
 * Shows each dialog on a BindYhcResultActivity host through that dialog's static show method. It
 * then works the dialog through views found in the latest dialog that Robolectric's ShadowDialog
 * reports. Every listener callback appends to the shared got list, so a single assertion checks
 * both which callbacks fired and in what order. A button that must report nothing is proven by its
 * absence from got. Because shown always reads the latest dialog, each check has to come after the
 * show call it targets and before the next one.
 */
package com.zaldadex.jiafutong.cards

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.zaldadex.jiafutong.view.mine.activity.bind.result.BindYhcResultActivity
import androidx.recyclerview.widget.RecyclerView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.Ui.click
import com.zaldadex.jiafutong.dialog.CustomerServiceDialog
import com.zaldadex.jiafutong.dialog.FastChoiceCardListDialog
import com.zaldadex.jiafutong.dialog.GoToPayConfirmDialog
import com.zaldadex.jiafutong.dialog.InputAmountDialog
import com.zaldadex.jiafutong.dialog.MerchantTypeDialog
import com.zaldadex.jiafutong.dialog.ModifyBuyNumDialog
import com.zaldadex.jiafutong.dialog.OpenAMerchantHintDialog
import com.zaldadex.jiafutong.model.data.quick.OnlineBindCardInfoMultiItemEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The input and confirm dialogs. */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh host and an empty got.
     */
    private val host = Ui.open(BindYhcResultActivity::class.java)
    private val got = ArrayList<Any>()

    @After
    fun tearDown() = Ui.closeAll()

    private fun shown(): Dialog = ShadowDialog.getLatestDialog()

    private fun <T : View> view(id: Int): T = shown().findViewById(id)

    /**
     * Builds a list entry. As used below, itemTpe 1 is a card row and 2 is the add-card row.
     */
    private fun card(number: String, type: Int) = OnlineBindCardInfoMultiItemEntity().apply { accountNo = number; bankName = "示例银行"; itemTpe = type }

    @Test
    fun cardNumberAndBuyNumberAreCheckedBeforeTheyAreHandedOn() {
        InputAmountDialog.show(host, object : InputAmountDialog.InputAmountListener {
            override fun onAmountEntered(amount: String) { got.add(amount) }
        })
        // A 15-digit number is refused and the dialog stays up. The 16-digit one below is handed
        // on and the dialog closes.
        view<TextView>(R.id.mAmount).text = "622000000000007"
        click(view<View>(R.id.mSure))
        assertEquals("请输入正确的银行卡号", Ui.toast())
        assertTrue(shown().isShowing)
        view<TextView>(R.id.mAmount).text = "6220000000000070"
        click(view<View>(R.id.mSure))
        assertEquals(listOf<Any>("6220000000000070"), got)
        assertFalse(shown().isShowing)

        // Shows the buy-number dialog with max, min and stock, enters input and confirms. It
        // returns the toast if the dialog is still showing, or null if it closed.
        fun buy(input: String, max: String, min: String, stock: String): String? {
            ModifyBuyNumDialog.show(host, max, min, stock, object : ModifyBuyNumDialog.ChooseBuyNumListener {
                override fun onBuyNumChosen(buyNum: String) { got.add(buyNum) }
            })
            view<TextView>(R.id.mNum).text = input
            click(view<View>(R.id.mConfirm))
            return if (shown().isShowing) Ui.toast() else null
        }
        // Input 1 is both below min 2 and has min above stock 1, yet the below-min message wins,
        // so that check comes first.
        assertEquals("不能小于最低购买数量2 件", buy("1", "5", "2", "1"))
        // Empty input is handled like a number below the minimum.
        assertEquals("不能小于最低购买数量2 件", buy("", "5", "2", "9"))
        // Input 3 fits max 5, but min 2 exceeds stock 1. This gets its own message, checked before
        // the stock limit on the input.
        assertEquals("最小购买数不能大于商品剩余数,请联系管理员", buy("3", "5", "2", "1"))
        assertEquals("不能大于最多购买数量5 件", buy("6", "5", "2", "9"))
        assertEquals("超出库存数量3 件", buy("4", "5", "2", "3"))
        // Input 3 with min 2, max 5 and stock 3 passes every check, so the dialog closes.
        assertEquals(null, buy("3", "5", "2", "3"))
        // Only the accepted value reaches the listener.
        assertEquals("3", got.last())
    }

    @Test
    fun cardListMarksTheChosenCardAndItsLastRowAddsACard() {
        val listener = object : FastChoiceCardListDialog.FastChoiceCardListener {
            override fun onAddCard() { got.add("add") }
            override fun onCardSelected(cardNumber: OnlineBindCardInfoMultiItemEntity) { got.add(cardNumber.accountNo!!) }
        }
        // Two card rows followed by one add row.
        val cards = listOf(card("6210000000000001", 1), card("6250000000000002", 1), card("", 2))
        FastChoiceCardListDialog.show(host, "6250000000000002", cards, listener)
        val list = view<RecyclerView>(R.id.mRV)
        // The first card sits at row 2, after two header rows, and its label is the bank name
        // followed by the last four digits in parentheses.
        assertEquals("示例银行 (0001)", Ui.row(list, 2).findViewById<TextView>(R.id.mBankName).text.toString())
        assertEquals(View.GONE, Ui.row(list, 2).findViewById<View>(R.id.mChecked).visibility)
        // Only the row whose number equals the chosen "6250000000000002" shows the check mark.
        assertEquals(View.VISIBLE, Ui.row(list, 3).findViewById<View>(R.id.mChecked).visibility)
        click(Ui.row(list, 3))
        assertFalse(shown().isShowing)
        // With no chosen card, the last row at position 4 is the add row and reports onAddCard.
        FastChoiceCardListDialog.show(host, null, cards, listener)
        click(Ui.row(view(R.id.mRV), 4))
        assertEquals(listOf<Any>("6250000000000002", "add"), got)

        MerchantTypeDialog.show(host, listOf("小微商户", "个体商户"), object : MerchantTypeDialog.ChooseProductListener {
            override fun onProductChosen(product: String) { got.add(product) }
        })
        // With the same two-row offset, row 3 is the second product.
        click(Ui.row(view(R.id.mRV), 3))
        assertEquals("个体商户", got.last())
    }

    @Test
    fun confirmDialogsReportOnlyTheirConfirmButton() {
        // Tag "1" gives the individual-merchant title, and the go-open button reports that tag.
        OpenAMerchantHintDialog.show(host, "1", object : OpenAMerchantHintDialog.GoToOpenListener {
            override fun onGoToOpen(tag: String) { got.add(tag) }
        })
        assertEquals("个体商户开通注意事项", view<TextView>(R.id.mDialogTitle).text.toString())
        click(view<View>(R.id.mGoOpen))
        GoToPayConfirmDialog.show(host, "12.50", "示例银行 (0001)", object : GoToPayConfirmDialog.CustomerServiceListener {
            override fun onConfirm() { got.add("pay") }
        })
        assertEquals("12.50", view<TextView>(R.id.mAmount).text.toString())
        // Closing the payment dialog dismisses it without calling onConfirm. Only the confirm
        // button below adds "pay".
        click(view<View>(R.id.mClosePayment))
        assertFalse(shown().isShowing)
        GoToPayConfirmDialog.show(host, "12.50", "示例银行 (0001)", object : GoToPayConfirmDialog.CustomerServiceListener {
            override fun onConfirm() { got.add("pay") }
        })
        click(view<View>(R.id.mConfirmPayment))
        CustomerServiceDialog.show(host, "4000000000", object : CustomerServiceDialog.CustomerServiceListener {
            override fun onCall(mobile: String) { got.add(mobile) }
        })
        assertEquals("4000000000", view<TextView>(R.id.mMobile).text.toString())
        click(view<View>(R.id.mConfirm))
        assertEquals(listOf<Any>("1", "pay", "4000000000"), got)
        assertFalse(shown().isShowing)
    }
}

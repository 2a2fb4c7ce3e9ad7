/*
 * Drives four picker screens under Robolectric: address area, bank and branch, industry, and OEM.
 * Each test opens a picker with the extras it reads and taps rows in its RecyclerView mRV. It then
 * checks the rows shown, the one event posted with its code and fields, and that the screen is
 * finishing. JUnit calls setUp with Ui.listen before every test and Ui.closeAll after it. Each
 * test relies on Ui.events holding only that test's events, as Ui.events.single() shows.
 */
package com.zaldadex.jiafutong.nav

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.model.data.user.LoginAccountResponse
import com.zaldadex.jiafutong.model.event.AddrAreaEvent
import com.zaldadex.jiafutong.model.event.BankBranchEvent
import com.zaldadex.jiafutong.model.event.ColumnsOemEvent
import com.zaldadex.jiafutong.model.event.IndustryEvent
import com.zaldadex.jiafutong.view.mine.activity.area.AddrAreaActivity
import com.zaldadex.jiafutong.view.mine.activity.bank.BankActivity
import com.zaldadex.jiafutong.view.report.activity.industry.IndustryActivity
import com.zaldadex.jiafutong.view.user.activity.columnsOEM.ColumnsOemActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.Serializable

/** The pickers: each choice is posted as the event its callers read, then the picker closes. */
@RunWith(RobolectricTestRunner::class)
class PickersTest {
    @Before
    fun setUp() = Ui.listen()

    @After
    fun tearDown() = Ui.closeAll()

    @Test
    fun areaIsChosenProvinceCityCounty() {
        // Code "-1" opens the picker at province level, so the first rows are the two provinces.
        val screen = Ui.open(AddrAreaActivity::class.java, Bundle().apply { putString("code", "-1") })
        val rv = screen.findViewById<RecyclerView>(R.id.mRV)
        assertEquals(listOf("示例省", "样本省"), Ui.rows(rv))
        // Tapping a province replaces the rows of the same list with its cities; no new screen is
        // started.
        Ui.clickRow(rv, 1)
        assertEquals(listOf("样本市"), Ui.rows(rv))
        Ui.clickRow(rv, 0)
        // A city tap posts nothing, because the pick is posted only once the third level, the
        // county, is chosen.
        assertTrue(Ui.events.isEmpty())
        Ui.clickRow(rv, 0)
        val e = Ui.events.single() as AddrAreaEvent
        assertEquals(1000002, e.code)
        // One event carries the code and name of all three levels, for example 120000 / 120100 /
        // 120101.
        assertEquals(listOf("120000", "样本省", "120100", "样本市", "120101", "样本区"),
            listOf(e.provinceCode, e.provinceName, e.cityCode, e.cityName, e.countryCode, e.countryName))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun bankThenABranchOfTheGivenCityOrForCardType1TheBankAlone() {
        // The picker is given city code "120100". The branch shown for the chosen bank is that
        // city's, and its subCode is the bank code joined to the city code: "B01" + "120100" =
        // "B01120100".
        val screen = Ui.open(BankActivity::class.java, Bundle().apply { putString("code", "120100") })
        val rv = screen.findViewById<RecyclerView>(R.id.mRV)
        assertEquals(listOf("示例银行", "样本银行"), Ui.rows(rv))
        Ui.clickRow(rv, 0)
        assertEquals(listOf("示例银行样本市支行"), Ui.rows(rv))
        // When a city code is given, choosing a bank only moves to its branches and leaves the
        // picker open.
        assertFalse(screen.isFinishing)
        Ui.clickRow(rv, 0)
        val e = Ui.events.single() as BankBranchEvent
        assertEquals(1000003, e.code)
        assertEquals(listOf("B01", "示例银行", "B01120100", "示例银行样本市支行"), listOf(e.bankCode, e.bankName, e.subCode, e.subName))
        assertTrue(screen.isFinishing)

        // With CARD_TYPE "1" and no code, the first tap on a bank posts the event with a null
        // subCode and closes the picker.
        val credit = Ui.open(BankActivity::class.java, Bundle().apply { putString("CARD_TYPE", "1") })
        Ui.clickRow(credit.findViewById(R.id.mRV), 1)
        // last() is used here because the branch event from earlier in this test is still in the
        // list.
        val bank = Ui.events.last() as BankBranchEvent
        assertEquals(listOf("B02", "样本银行", null), listOf(bank.bankCode, bank.bankName, bank.subCode))
        assertTrue(credit.isFinishing)
    }

    @Test
    fun industryCarriesItsCodes() {
        val screen = Ui.open(IndustryActivity::class.java)
        val rv = screen.findViewById<RecyclerView>(R.id.mRV)
        assertEquals(listOf("零售", "餐饮"), Ui.rows(rv))
        Ui.clickRow(rv, 1)
        val e = Ui.events.single() as IndustryEvent
        assertEquals(1000013, e.code)
        assertEquals(listOf("2", "F01", "5812", "餐饮"), listOf(e.mccType, e.customCode, e.icode, e.name))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun oemIsChosenFromTheGivenListWithItsSource() {
        // The OEM list is passed as a Serializable under LoginID_OEM_COLUMNS, and each row shows
        // the uid string it was built from.
        val oems = listOf(LoginAccountResponse.OemInfo("OEM0001"), LoginAccountResponse.OemInfo("OEM0002"))
        val screen = Ui.open(ColumnsOemActivity::class.java, Bundle().apply {
            putString("OEM_SOURCE", "0")
            putSerializable("LoginID_OEM_COLUMNS", oems as Serializable)
        })
        val rv = screen.findViewById<RecyclerView>(R.id.mRV)
        assertEquals(listOf("OEM0001", "OEM0002"), Ui.rows(rv))
        Ui.clickRow(rv, 1)
        val e = Ui.events.single() as ColumnsOemEvent
        // The OEM_SOURCE extra "0" comes back in the event next to the uid of the tapped row.
        assertEquals(listOf(1000010, "0", "OEM0002"), listOf(e.code, e.source, e.oemUid))
        assertTrue(screen.isFinishing)
    }
}

/*
 * Robolectric tests for the merchant and service-provider mine tabs. mine3 opens MainActivity,
 * stores it in main and returns the tab's view, and opened reads from main, so main must be set
 * before opened is called. bottom idles the looper before scanning, so that the menu rows exist as
 * children, then returns the mBottomLL of the first child whose texts include the title. Each test
 * signs in with its own profile, and the service-provider test sets LOGIN_TYPE to 1 and opens
 * ServiceProviderMainActivity itself.
 */
package com.zaldadex.jiafutong.mine

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.aspsine.irecyclerview.IRecyclerView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.Ui.click
import com.zaldadex.jiafutong.Ui.text
import com.zaldadex.jiafutong.model.data.mine.OfficeAccountResponse
import com.zaldadex.jiafutong.model.event.CashAccountEvent
import com.zaldadex.jiafutong.utils.SPUtils
import com.zaldadex.jiafutong.view.main.activity.main.MainActivity
import com.zaldadex.jiafutong.view.serviceProvider.ServiceProviderMainActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The merchant (Mine3Fragment) and service-provider (MineFragment) "我的" tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class MineTest {
    @After
    fun tearDown() = Ui.closeAll()

    private lateinit var main: AppCompatActivity

    private fun mine3(): View {
        main = Ui.open(MainActivity::class.java)
        return Ui.tab(main, "我的")
    }

    /**
     * Name of the screen last started from main, or null when none was.
     */
    private fun opened(): String? = Ui.next(main)?.first

    /** The bottom of the menu row titled [title]. */
    private fun bottom(v: View, title: String): View {
        val rv = v.findViewById<IRecyclerView>(R.id.mRV)
        Ui.idle()
        // first throws NoSuchElementException when no attached child has the title, so only rows
        // that are currently laid out can be found.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.first { title in Ui.texts(it) }.findViewById(R.id.mBottomLL)
    }

    @Test
    fun unverifiedUserSeesThePromptAndGatedMenus() {
        Ui.signIn(Ui.UNVERIFIED)
        val v = mine3()
        assertEquals(listOf("样本商户", "139****0002"), listOf(text(v, R.id.mName), text(v, R.id.mPhone)))
        val rv = v.findViewById<IRecyclerView>(R.id.mRV)
        // Here position 0 has view type 1, while the REAL_NAME test expects type 2 at that
        // position.
        assertEquals(listOf(1, 2, 3, 3, 3, 3, 3), (0 until rv.iAdapter.itemCount).map { rv.iAdapter.getItemViewType(it) })

        // The withdraw-account entry is gated for this profile: it shows a toast and opens
        // nothing. Settings opens regardless.
        click(bottom(v, "提现账户"))
        assertEquals("请先去实名", Ui.toast())
        assertNull(opened())
        click(bottom(v, "设置"))
        assertEquals("SettingActivity", opened())
        // The order link in row 2 sends the user to IDVerifyActivity, tagged with source
        // MINE_FRAGMENT.
        click(Ui.row(rv, 2).findViewById(R.id.mOrderLl))
        val (verify, extras) = Ui.next(main)!!
        assertEquals("IDVerifyActivity", verify)
        assertEquals("MINE_FRAGMENT", extras!!.getString("CASH_COME_SOURCE"))

        // event 1000023 reloads the account
        v.findViewById<TextView>(R.id.mName).text = ""
        // The name is cleared first so the reload is visible: only the event with code 1000023 and
        // refresh true can put it back.
        EventBus.getDefault().post(CashAccountEvent().apply { code = 1000023; refresh = true })
        assertEquals("样本商户", text(v, R.id.mName))
    }

    @Test
    fun verifiedMerchantOpensOrderListsAndMenus() {
        Ui.signIn(Ui.REAL_NAME)
        val v = mine3()
        assertEquals("实名用户", text(v, R.id.mName))
        val rv = v.findViewById<IRecyclerView>(R.id.mRV)
        assertEquals(2, rv.iAdapter.getItemViewType(0))
        // Row 2 nests a grid. Its first cell opens RiseDetailStatusActivity with the title and the
        // business code as strings.
        val grid = Ui.row(rv, 2).findViewById<RecyclerView>(R.id.mMultiItem1RV)
        click(Ui.row(grid, 0))
        val (orders, extras) = Ui.next(main)!!
        assertEquals("RiseDetailStatusActivity", orders)
        assertEquals(listOf("办卡订单", "8002"), listOf(extras!!.getString("COMMON_STATISTICAL_FRAGMENT_TITLE"), extras.getString("COMMON_STATISTICAL_FRAGMENT_BUS_CODE")))
        click(bottom(v, "提现账户"))
        assertEquals("DrawAccountActivity", opened())
        // no other account kind: no switch
        assertEquals(View.GONE, v.findViewById<View>(R.id.mSwitch).visibility)
    }

    @Test
    fun merchantSwitchesToServiceProvider() {
        Ui.signIn()
        val v = mine3()
        // The token is kept to show that the switch signs in again. Afterwards LOGIN_TYPE is 1,
        // OEM_UID is set and the stored token differs.
        val token = SPUtils.getUserInfo()!!.token
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.mSwitch).visibility)
        click(v.findViewById(R.id.mSwitch))
        assertEquals("ServiceProviderMainActivity", opened())
        assertEquals("1", SPUtils.getString("LOGIN_TYPE"))
        assertEquals("OEM0001", SPUtils.getString("OEM_UID"))
        assertNotEquals(token, SPUtils.getUserInfo()!!.token)
    }

    @Test
    fun customerServiceDialsTheServicePhone() {
        Ui.signIn()
        // CALL_PHONE is granted before the tab opens. Confirming the dialog then starts
        // ACTION_DIAL with a tel: URI for the number the dialog shows.
        Ui.grant(Manifest.permission.CALL_PHONE)
        val v = mine3()
        click(bottom(v, "客服"))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("4000000000", dialog.findViewById<TextView>(R.id.mMobile).text.toString())
        click(dialog.findViewById(R.id.mConfirm))
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:4000000000", dial.dataString)
    }

    @Test
    fun serviceProviderMineShowsAmountsAndSwitchesBack() {
        Ui.signIn()
        // LOGIN_TYPE 1 marks the session as a service provider before that main screen opens, and
        // the switch later writes 0 back.
        SPUtils.put("LOGIN_TYPE", "1")
        main = Ui.open(ServiceProviderMainActivity::class.java)
        val v = Ui.tab(main, "我的")
        // The amount starts masked while points show. mIV reveals the amount and stores true under
        // Mine_SHOW_HIDE_AMOUNT.
        assertEquals(listOf("******", "120"), listOf(text(v, R.id.mUseAmount), text(v, R.id.mIntegralTV)))
        v.findViewById<View>(R.id.mIV).performClick()
        assertEquals("356.20", text(v, R.id.mUseAmount))
        assertEquals(true, SPUtils.getBoolean("Mine_SHOW_HIDE_AMOUNT"))

        // Cash out passes the whole account object, whose useAmount is the revealed 356.20.
        v.findViewById<View>(R.id.mCashOut).performClick()
        val (draw, extras) = Ui.next(main)!!
        assertEquals("DrawActivity", draw)
        assertEquals("356.20", (extras!!.getSerializable("Mine_USER_AMOUNT") as OfficeAccountResponse.OfficeAccountInfo).useAmount)
        v.findViewById<View>(R.id.mMineEntry).performClick()
        assertEquals("MoreMenuActivity", opened())

        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.mSwitch).visibility)
        v.findViewById<View>(R.id.mSwitch).performClick()
        assertEquals("MainActivity", opened())
        assertEquals("0", SPUtils.getString("LOGIN_TYPE"))
    }
}

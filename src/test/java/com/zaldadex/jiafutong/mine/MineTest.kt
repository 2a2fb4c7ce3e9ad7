package com.zaldadex.jiafutong.mine

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.aspsine.irecyclerview.IRecyclerView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.TestServer
import com.zaldadex.jiafutong.model.data.mine.OfficeAccountResponse
import com.zaldadex.jiafutong.model.event.CashAccountEvent
import com.zaldadex.jiafutong.start.Screens
import com.zaldadex.jiafutong.start.Screens.click
import com.zaldadex.jiafutong.utils.SPUtils
import com.zaldadex.jiafutong.view.common.activity.rise.detailStatus.RiseDetailStatusActivity
import com.zaldadex.jiafutong.view.main.activity.main.MainActivity
import com.zaldadex.jiafutong.view.mine.activity.bind.idVerify.IDVerifyActivity
import com.zaldadex.jiafutong.view.mine.activity.draw.DrawActivity
import com.zaldadex.jiafutong.view.mine.activity.drawAccount.DrawAccountActivity
import com.zaldadex.jiafutong.view.mine.activity.setting.SettingActivity
import com.zaldadex.jiafutong.view.serviceProvider.ServiceProviderMainActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 35-39: the merchant (Mine3Fragment) and service-provider (MineFragment) "我的" tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class MineTest {
    @Before
    fun setUp() {
        TestServer.start()
    }

    @After
    fun tearDown() = Screens.destroyAll()

    private lateinit var main: AppCompatActivity

    private fun mine3(): View {
        main = Screens.start(MainActivity::class.java)
        return Kit.tab(main, "我的")
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    private fun started(): String? = Screens.next(main)?.component?.className

    private fun bottom(v: View, title: String) = Kit.rowWith(v.findViewById<IRecyclerView>(R.id.mRV), title).findViewById<View>(R.id.mBottomLL)

    @Test
    fun unverifiedMerchantSeesThePromptAndGatedMenus() {
        TestServer.login()
        val v = mine3()
        assertEquals(listOf("示例小店", "139****0001"), listOf(text(v, R.id.mName), text(v, R.id.mPhone)))
        val rv = v.findViewById<IRecyclerView>(R.id.mRV)
        assertEquals(listOf(1, 2, 3, 3, 3, 3, 3), (0 until rv.iAdapter.itemCount).map { rv.iAdapter.getItemViewType(it) })

        click(bottom(v, "提现账户"))
        assertEquals("请先去实名", ShadowToast.getTextOfLatestToast())
        assertNull(started())
        click(bottom(v, "设置"))
        assertEquals(SettingActivity::class.java.name, started())
        click(Kit.row(rv, 0).findViewById(R.id.mOrderLl))
        val verify = Screens.next(main)!!
        assertEquals(IDVerifyActivity::class.java.name, verify.component!!.className)
        assertEquals("MINE_FRAGMENT", verify.getBundleExtra("extra_key")!!.getString("CASH_COME_SOURCE"))

        // event 1000023 reloads the account
        v.findViewById<TextView>(R.id.mName).text = ""
        EventBus.getDefault().post(CashAccountEvent().apply { code = 1000023; refresh = true })
        assertEquals("示例小店", text(v, R.id.mName))
    }

    @Test
    fun verifiedMerchantOpensOrderListsAndMenus() {
        Kit.login3()
        val v = mine3()
        val rv = v.findViewById<IRecyclerView>(R.id.mRV)
        assertEquals(2, rv.iAdapter.getItemViewType(0))
        val grid = Kit.row(rv, 0).findViewById<RecyclerView>(R.id.mMultiItem1RV)
        click(Kit.row(grid, 0, offset = 0))
        val orders = Screens.next(main)!!
        assertEquals(RiseDetailStatusActivity::class.java.name, orders.component!!.className)
        val extras = orders.getBundleExtra("extra_key")!!
        assertEquals(listOf("办卡订单", "8002"), listOf(extras.getString("COMMON_STATISTICAL_FRAGMENT_TITLE"), extras.getString("COMMON_STATISTICAL_FRAGMENT_BUS_CODE")))
        click(bottom(v, "提现账户"))
        assertEquals(DrawAccountActivity::class.java.name, started())
        // no other account kind: no switch
        assertEquals(View.GONE, v.findViewById<View>(R.id.mSwitch).visibility)
    }

    @Test
    fun merchantSwitchesToServiceProvider() {
        TestServer.login()
        val v = mine3()
        val token = SPUtils.getUserInfo()!!.token
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.mSwitch).visibility)
        click(v.findViewById(R.id.mSwitch))
        assertEquals(ServiceProviderMainActivity::class.java.name, started())
        assertEquals("1", SPUtils.getString("LOGIN_TYPE"))
        assertEquals("OEM0001", SPUtils.getString("OEM_UID"))
        assertNotEquals(token, SPUtils.getUserInfo()!!.token)
    }

    @Test
    fun customerServiceDialsTheServicePhone() {
        TestServer.login()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        val v = mine3()
        click(bottom(v, "客服"))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("4000000000", dialog.findViewById<TextView>(R.id.mMobile).text.toString())
        click(dialog.findViewById(R.id.mConfirm))
        val dial = Screens.next(main)!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:4000000000", dial.dataString)
    }

    @Test
    fun serviceProviderMineShowsAmountsAndSwitchesBack() {
        TestServer.login()
        SPUtils.put("LOGIN_TYPE", "1")
        main = Screens.start(ServiceProviderMainActivity::class.java)
        val v = Kit.tab(main, "我的")
        assertEquals(listOf("******", "120"), listOf(text(v, R.id.mUseAmount), text(v, R.id.mIntegralTV)))
        v.findViewById<View>(R.id.mIV).performClick()
        assertEquals("356.20", text(v, R.id.mUseAmount))
        assertEquals(true, SPUtils.getBoolean("Mine_SHOW_HIDE_AMOUNT"))

        v.findViewById<View>(R.id.mCashOut).performClick()
        val draw = Screens.next(main)!!
        assertEquals(DrawActivity::class.java.name, draw.component!!.className)
        assertEquals("356.20", (draw.getBundleExtra("extra_key")!!.getSerializable("Mine_USER_AMOUNT") as OfficeAccountResponse.OfficeAccountInfo).useAmount)

        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.mSwitch).visibility)
        v.findViewById<View>(R.id.mSwitch).performClick()
        assertEquals(MainActivity::class.java.name, started())
        assertEquals("0", SPUtils.getString("LOGIN_TYPE"))
    }
}

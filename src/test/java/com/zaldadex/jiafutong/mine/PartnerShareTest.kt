package com.zaldadex.jiafutong.mine

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.aspsine.irecyclerview.IRecyclerView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.TestServer
import com.zaldadex.jiafutong.start.Screens
import com.zaldadex.jiafutong.start.Screens.click
import com.zaldadex.jiafutong.utils.SPUtils
import com.zaldadex.jiafutong.view.home.activity.header.hbgl.HbglActivity
import com.zaldadex.jiafutong.view.main.activity.main.MainActivity
import com.zaldadex.jiafutong.view.partner.share.copywriting.ShareCopywritingActivity
import com.zaldadex.jiafutong.view.partner.share.material.MaterialActivity
import com.zaldadex.jiafutong.view.partner.share.share.MaterialShareActivity
import com.zaldadex.jiafutong.view.serviceProvider.ServiceProviderMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Jobs 29 (partner statistics), 30 (materials), 31 (invitation poster), 32 (copywriting). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class PartnerShareTest {
    @Before
    fun setUp() {
        TestServer.start()
        TestServer.login()
    }

    @After
    fun tearDown() = Screens.destroyAll()

    private fun text(v: android.view.View, id: Int) = v.findViewById<TextView>(id).text.toString()

    private fun clipboard() = (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text.toString()

    @Test
    fun merchantPartnerTabCountsPartnersAndOpensTheirLists() {
        val main = Screens.start(MainActivity::class.java)
        val v = Kit.tab(main, "伙伴")
        assertEquals(listOf("直属伙伴", "2", "团队伙伴", "1"),
            listOf(text(v, R.id.mMineTV), text(v, R.id.mMinePartnerNum), text(v, R.id.mTeamTV), text(v, R.id.mTeamPartnerNum)))
        click(v.findViewById(R.id.mTeamPartner))
        val hbgl = Screens.next(main)!!
        assertEquals(HbglActivity::class.java.name, hbgl.component!!.className)
        assertEquals("TEAM", hbgl.getBundleExtra("extra_key")!!.getString("COMMON_STATISTICAL_FRAGMENT_PARTNER"))
        assertEquals("0", hbgl.getBundleExtra("extra_key")!!.getString("COMMON_STATISTICAL_FRAGMENT_SEARCH_TYPE"))
        click(v.findViewById(R.id.mShareMaterial))
        assertEquals(MaterialActivity::class.java.name, Screens.next(main)!!.component!!.className)
    }

    /** A service provider's counts come from two chained partner queries, mine then team. */
    @Test
    fun serviceProviderPartnerTabCountsMineThenTeam() {
        SPUtils.put("LOGIN_TYPE", "1")
        val main = Screens.start(ServiceProviderMainActivity::class.java)
        val v = Kit.tab(main, "伙伴")
        assertEquals(listOf("我的团队", "2", "我的服务商", "1"),
            listOf(text(v, R.id.mMineTV), text(v, R.id.mMinePartnerNum), text(v, R.id.mTeamTV), text(v, R.id.mTeamPartnerNum)))
    }

    @Test
    fun materialTapOpensThePosterOfThatImage() {
        val screen = Screens.start(MaterialActivity::class.java)
        val rv = screen.findViewById<IRecyclerView>(R.id.mRV)
        assertEquals(2, rv.iAdapter.itemCount)
        click(Kit.row(rv, 1))
        val share = Screens.next(screen)!!
        assertEquals(MaterialShareActivity::class.java.name, share.component!!.className)
        assertEquals("1", share.getBundleExtra("extra_key")!!.getString("MATERIAL_IMAGE_SHOW_INDEX"))
    }

    @Test
    fun posterCopiesTheInvitationCode() {
        val screen = Screens.start(MaterialShareActivity::class.java, Bundle().apply { putString("MATERIAL_IMAGE_SHOW_INDEX", "1") })
        click(screen.findViewById(R.id.mCopy))
        assertEquals("D10001", clipboard())
        Screens.idle(2)
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun copywritingListsTheTextsAndCopiesOne() {
        val screen = Screens.start(ShareCopywritingActivity::class.java)
        val rv = screen.findViewById<IRecyclerView>(R.id.mRV)
        assertEquals(2, rv.iAdapter.itemCount)
        val row = Kit.row(rv, 1)
        assertTrue("收款海报" in Screens.texts(row))
        click(row.findViewById(R.id.mCopyText))
        assertEquals("扫码收款，方便快捷。", clipboard())
        Screens.idle(2)
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast())
    }
}

/*
 * Robolectric tests for the partner tab under both account kinds, the material list, the
 * invitation poster and the copywriting list. Every test signs in during setUp and calls
 * Ui.closeAll after. clipboard() reads the application's clipboard text, so the copy buttons can
 * be checked directly. The poster test decodes the shown QR bitmap back into text, compares it
 * with a link built from the jiafutong.baseUrl system property, and grants storage permissions
 * before saving.
 */
package com.zaldadex.jiafutong.mine

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.widget.ImageView
import com.aspsine.irecyclerview.IRecyclerView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.Ui.click
import com.zaldadex.jiafutong.Ui.next
import com.zaldadex.jiafutong.Ui.text
import com.zaldadex.jiafutong.utils.QRCodeParseUtils
import com.zaldadex.jiafutong.utils.SPUtils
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
import java.io.File
import java.net.URLEncoder

/** Partner statistics, materials, the invitation poster and copywriting. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class PartnerShareTest {
    @Before
    fun setUp() = Ui.signIn()

    @After
    fun tearDown() = Ui.closeAll()

    /**
     * Reads the primary clip as text through the application's clipboard service.
     */
    private fun clipboard() = (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text.toString()

    @Test
    fun merchantPartnerTabCountsPartnersAndOpensTheirLists() {
        val main = Ui.open(MainActivity::class.java)
        val v = Ui.tab(main, "伙伴")
        // The merchant tab shows the direct and team labels with counts of 2 and 1.
        assertEquals(listOf("直属伙伴", "2", "团队伙伴", "1"),
            listOf(text(v, R.id.mMineTV), text(v, R.id.mMinePartnerNum), text(v, R.id.mTeamTV), text(v, R.id.mTeamPartnerNum)))
        // The team entry opens HbglActivity with TEAM and search type "0".
        click(v.findViewById(R.id.mTeamPartner))
        val (hbgl, extras) = next(main)!!
        assertEquals("HbglActivity", hbgl)
        assertEquals("TEAM", extras!!.getString("COMMON_STATISTICAL_FRAGMENT_PARTNER"))
        assertEquals("0", extras.getString("COMMON_STATISTICAL_FRAGMENT_SEARCH_TYPE"))
        click(v.findViewById(R.id.mShareMaterial))
        assertEquals("MaterialActivity", next(main)!!.first)
    }

    /** A service provider's counts come from two chained partner queries, mine then team. */
    @Test
    fun serviceProviderPartnerTabCountsMineThenTeam() {
        SPUtils.put("LOGIN_TYPE", "1")
        val main = Ui.open(ServiceProviderMainActivity::class.java)
        val v = Ui.tab(main, "伙伴")
        // The view ids are the same as on the merchant tab but the labels differ. The mine count
        // comes from the first query and the team count from the second.
        assertEquals(listOf("我的团队", "2", "我的服务商", "1"),
            listOf(text(v, R.id.mMineTV), text(v, R.id.mMinePartnerNum), text(v, R.id.mTeamTV), text(v, R.id.mTeamPartnerNum)))
    }

    @Test
    fun materialTapOpensThePosterOfThatImage() {
        val screen = Ui.open(MaterialActivity::class.java)
        val rv = screen.findViewById<IRecyclerView>(R.id.mRV)
        assertEquals(2, rv.iAdapter.itemCount)
        // Tapping the row at position 3 passes the index "1" as a string, the same value the
        // poster test opens MaterialShareActivity with.
        click(Ui.row(rv, 3))
        assertEquals("MaterialShareActivity" to "1", next(screen)!!.let { it.first to it.second!!.getString("MATERIAL_IMAGE_SHOW_INDEX") })
    }

    @Test
    fun posterShowsTheInviteLinkSavesAndCopiesTheCode() {
        val screen = Ui.open(MaterialShareActivity::class.java, Bundle().apply { putString("MATERIAL_IMAGE_SHOW_INDEX", "1") })
        assertEquals(listOf("示例小店", "D10001"), listOf(text(screen, R.id.mName), text(screen, R.id.mInvite)))
        // The QR bitmap is written to the cache as a PNG at quality 100, so QRCodeParseUtils can
        // decode it from a file path.
        val qr = File(screen.cacheDir, "qr.png").apply { outputStream().use { (screen.findViewById<ImageView>(R.id.mIv).drawable as BitmapDrawable).bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // Expected link: the base URL, then h5/page?title=, then the UTF-8 URL-encoded invite
        // label that carries the code D10001.
        assertEquals(System.getProperty("jiafutong.baseUrl") + "h5/page?title=" + URLEncoder.encode("邀请码 D10001", "UTF-8"), QRCodeParseUtils.syncDecodeQRCode(qr.path))
        // Storage permissions are granted before the save tap, because saving writes the image
        // out.
        Ui.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        click(screen.findViewById(R.id.mSave))
        // Ui.idle is run with a count before each toast is read. The copy is checked on the
        // clipboard straight away, before idling.
        Ui.idle(3)
        assertEquals("图片保存成功", Ui.toast())
        click(screen.findViewById(R.id.mCopy))
        assertEquals("D10001", clipboard())
        Ui.idle(2)
        assertEquals("已复制到剪切板", Ui.toast())
    }

    @Test
    fun copywritingListsTheTextsAndCopiesOne() {
        val screen = Ui.open(ShareCopywritingActivity::class.java)
        val rv = screen.findViewById<IRecyclerView>(R.id.mRV)
        assertEquals(2, rv.iAdapter.itemCount)
        // The row at position 3 is the collection-poster text. Its copy button puts that text's
        // body on the clipboard.
        val row = Ui.row(rv, 3)
        assertTrue("收款海报" in Ui.texts(row))
        click(row.findViewById(R.id.mCopyText))
        assertEquals("扫码收款，方便快捷。", clipboard())
        Ui.idle(2)
        assertEquals("已复制到剪切板", Ui.toast())
    }
}

/*
 * Opens WebViewActivity with a title and a page URL from TestServer. It checks the action bar
 * title, the hosted WebFragment and the URL the WebView last loaded, then drives back keys through
 * the shadow WebView.
 */
package com.zaldadex.jiafutong.start

import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.TestServer
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.view.main.activity.web.WebViewActivity
import com.zaldadex.jiafutong.view.main.fragment.WebFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import per.goweii.actionbarex.common.ActionBarCommon

/** WebViewActivity: the page of web_url in WebFragment, the title of web_title, back through the page history first. */
@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    @After
    fun tearDown() = Ui.closeAll()

    @Test
    fun showsThePageWithItsTitleAndBackWalksHistoryFirst() {
        // TestServer.start returns the server's base URL here, so the page is served from under
        // it.
        val url = TestServer.start() + "h5/page?title=x"
        val web = Ui.open(WebViewActivity::class.java, Bundle().apply {
            putString("web_title", "用户协议")
            putString("web_url", url)
        })
        assertEquals("用户协议", web.findViewById<ActionBarCommon>(R.id.mABC).titleTextView.text.toString())
        assertTrue(web.supportFragmentManager.findFragmentById(R.id.web_container) is WebFragment)
        val page = shadowOf(web.findViewById<WebView>(R.id.webView))
        assertEquals(url, page.lastLoadedUrl)

        // While the shadow reports page history, a back key press goes back in the page instead of
        // closing the screen.
        page.setCanGoBack(true)
        web.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(1, page.goBackInvocations)
        page.setCanGoBack(false)
        // With no history, key-down alone leaves the screen open. It finishes only after the
        // key-up and a run of the main looper, and goBack is not called a second time.
        web.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(web.isFinishing)
        web.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        Ui.idle()
        assertTrue(web.isFinishing)
        assertEquals(1, page.goBackInvocations)
    }
}

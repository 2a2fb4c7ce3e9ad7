/*
 * Hosts a WebFragment that loads a URL given in the launch bundle, together with a type, a view
 * source and a business type code, and sets the title when one is given. The action bar's left
 * icon does not close the activity directly. Instead it injects a synthetic back key, which
 * arrives in onKeyDown. There the web view steps back through its history if it can; otherwise the
 * normal back handling runs.
 */
package com.zaldadex.jiafutong.view.main.activity.web

import android.app.Instrumentation
import android.view.KeyEvent
import android.view.View
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.user.UserResponse
import com.zaldadex.jiafutong.utils.SPUtils
import com.zaldadex.jiafutong.view.main.fragment.WebFragment
import com.zaldadex.jiafutong.widgets.WebViewForScroll
import com.gyf.barlibrary.ImmersionBar
import per.goweii.actionbarex.common.ActionBarCommon
import per.goweii.actionbarex.common.OnActionBarChildClickListener

class WebViewActivity : BackBaseActivity() {
    private var webFragment: WebFragment? = null
    private var isTitleFixed: Boolean = false
    private var isFullScreen: Boolean = false
    private var isHomeMode: Boolean = false
    private var userInfo: UserResponse.UserInfo? = null
    override fun createPresenter(): BasePresenter<MvpView>? = null
    override fun initData() {
        super.initData()
        userInfo = SPUtils.getUserInfo()
        // Missing extras fall back to an empty string, or to 0 for type, before they are handed to
        // the fragment.
        val viewSource = getReceivedBundle()?.getString("View_Source") ?: ""
        var businessTypeCode = getReceivedBundle()?.getString("BUSINESS_TYPE_CODE") ?: ""
        var type = getReceivedBundle()?.getInt("type") ?: 0
        val webUrl = getReceivedBundle()?.getString("web_url") ?: ""
        webFragment = WebFragment.newInstance(webUrl, type)
        webFragment!!.setViewSource(viewSource!!)
        webFragment!!.setBusinessTypeCode(businessTypeCode)
        if (getReceivedBundle()?.getString("web_title")?.isNotEmpty() == true) {
            setTitleText(getReceivedBundle()?.getString("web_title"))
        }
        // Uses replace rather than add, so the container holds only this fragment.
        supportFragmentManager.beginTransaction().replace(R.id.web_container, webFragment!!).commit()
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ActionBarCommon>(R.id.mABC).setOnLeftIconClickListener(object : OnActionBarChildClickListener {
            override fun onClick(v: View) {
                startBackUpThread(KeyEvent.KEYCODE_BACK)
            }
        })
    }

    /**
     * Drops the fragment reference once the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        webFragment = null
    }

    override fun getLayoutId(): Int = R.layout.main_activity_webview
    override fun initImmersionBar() {
        ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(false)
            .statusBarColor(R.color.colorWhite).init()
    }

    /**
     * Runs on a new thread because Instrumentation's synchronous key injection cannot be called
     * from the main thread; a failure is only printed.
     */
    private fun startBackUpThread(keyCode: Int) {
        object : Thread() {
            override fun run() {
                try {
                    val inst = Instrumentation()
                    inst.sendKeyDownUpSync(keyCode)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.start()

    }

    /**
     * For example, after following two links, two back presses return through both pages, and a
     * third reaches super.onKeyDown and leaves the screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && findViewById<WebViewForScroll>(R.id.webView).canGoBack()) {
            findViewById<WebViewForScroll>(R.id.webView).goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun setActionBarTitle(title: String, fixed: Boolean) {
        setTitleText(title)
    }

    var startTime = 0L

}

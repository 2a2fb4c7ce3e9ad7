/*
 * Shows HTML markup handed over in the launching bundle inside a WebView and closes itself when
 * the page's script calls back. initData configures the WebView and loads the markup. It keeps
 * link navigation in place and registers the bridge object under the name JSView.
 */
package com.zaldadex.jiafutong.view.payment.activity.loadingHtml

import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import kotlinx.android.synthetic.main.payment_activity_loading_html.*

class LoadingHtmlActivity : BackBaseActivity(), LoadingHtmlContract.View {

    override fun createPresenter(): LoadingHtmlPresenter? = LoadingHtmlPresenter()

    override fun initData() {
        super.initData()

        val html = getReceivedBundle()?.getString("LOAD_HTML_DATA")
        val settings = mWebView?.settings

        // JavaScript must be enabled for page script to reach the JSView bridge registered below.
        settings?.javaScriptEnabled = true
        settings?.setSupportZoom(true)
        settings?.builtInZoomControls = true
        // A wide viewport with overview mode starts the page fitted to the screen width, while
        // zoom stays available.
        settings?.useWideViewPort = true
        settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings?.loadWithOverviewMode = true
        mWebView?.loadDataWithBaseURL( null,html,"text/html", "utf-8", null)
        mWebView?.webViewClient = object : WebViewClient() {
            // Loading each URL here and returning true keeps navigation inside this WebView
            // instead of handing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }
        }

        mWebView?.addJavascriptInterface(JSHook(), "JSView")

    }

    override fun getLayoutId() = R.layout.payment_activity_loading_html

    override fun initView() {
        super.initView()
        setTitleText("银联绑卡")
    }

    // Page script calls JSView.callback() to close the screen; JavascriptInterface methods run on
    // a WebView thread, not the main thread.
    inner class JSHook{

        @JavascriptInterface
        fun callback(){
            this@LoadingHtmlActivity.finish()
        }
    }

}

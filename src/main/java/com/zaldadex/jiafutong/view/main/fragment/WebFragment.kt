/*
 * Shows one web page in a WebView: the URL travels in the fragment arguments set by newInstance
 * and is loaded when the view is set up, with JavaScript on.
 */
package com.zaldadex.jiafutong.view.main.fragment

import android.os.Bundle
import android.webkit.WebViewClient
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BaseFragment
import kotlinx.android.synthetic.main.main_fragment_web.*

/**
 * Describe: the web page of WebViewActivity; its WebView (R.id.webView) keeps the page history the
 * activity's back key walks.
 */
class WebFragment : BaseFragment() {
    private var viewSource: String = ""
    private var businessTypeCode: String = ""

    override fun getLayoutId() = R.layout.main_fragment_web

    override fun initView() {
        super.initView()
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this WebView rather than handing them
        // to a browser, which is what lets its history grow.
        webView.webViewClient = WebViewClient()
        // Without a "web_url" argument an empty string is loaded.
        webView.loadUrl(arguments?.getString("web_url") ?: "")
    }

    fun setViewSource(viewSource: String) {
        this.viewSource = viewSource
    }

    fun setBusinessTypeCode(businessTypeCode: String) {
        this.businessTypeCode = businessTypeCode
    }

    companion object {
        /**
         * The values go into arguments so they survive the system recreating the fragment; the
         * "web_url" key must match the one read in initView.
         */
        fun newInstance(webUrl: String, type: Int): WebFragment {
            val fragment = WebFragment()
            val args = Bundle()
            args.putString("web_url", webUrl)
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }
}

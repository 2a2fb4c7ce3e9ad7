/*
 * Callback that hands over an XBanner, which may be null.
 */
package com.zaldadex.jiafutong.view.home.listener

import com.stx.xhb.xbanner.XBanner

interface OnDynamicBannerListener {
    fun onBannerLoaded(banner: XBanner?)
}

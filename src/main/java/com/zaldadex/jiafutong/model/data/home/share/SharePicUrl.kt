package com.zaldadex.jiafutong.model.data.home.share

import com.stx.xhb.xbanner.entity.SimpleBannerInfo

/**
 * One XBanner page showing a share picture by its url.
 */
class SharePicUrl(private val url: String) : SimpleBannerInfo() {
    override fun getXBannerUrl(): String = url
}

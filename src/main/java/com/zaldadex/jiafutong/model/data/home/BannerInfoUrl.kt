package com.zaldadex.jiafutong.model.data.home

import com.stx.xhb.xbanner.entity.SimpleBannerInfo

/**
 * One XBanner page; the banner hands back the whole BannerInfo as its url.
 */
class BannerInfoUrl(private val bannerInfo: BannerMouldResponse.BannerInfo) : SimpleBannerInfo() {
    override fun getXBannerUrl(): BannerMouldResponse.BannerInfo = bannerInfo
}

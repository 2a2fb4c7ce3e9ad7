// Stand-in for XBanner (com.stx.xhb.xbanner) entity.SimpleBannerInfo: one banner page's data.
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo {
    public abstract Object getXBannerUrl();
}

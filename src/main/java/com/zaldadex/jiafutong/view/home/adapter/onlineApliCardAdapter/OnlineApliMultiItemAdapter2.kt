/*
 * Binds goods entries as rows showing a name, advert text and an image. The private imageMode flag
 * gates image loading: at its default of 0 Fresco loads menuImg, and any other value set through
 * setImageMode skips loading.
 */
package com.zaldadex.jiafutong.view.home.adapter.onlineApliCardAdapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse
import com.zaldadex.jiafutong.utils.FrescoUtils

class OnlineApliMultiItemAdapter2 : BaseQuickAdapter<PageBusShopListResponse.SonMenuItemInfo, BaseViewHolder>(
    R.layout.home_onlinappliction_multi_item_best_rv_item) {

    private var imageMode = 0

    override fun convert(helper: BaseViewHolder, item: PageBusShopListResponse.SonMenuItemInfo) {

        helper.setText(R.id.mName,item.goodsName)
        helper.setText(R.id.mGiftItems,item.goodsAdv)

        val mImg = helper.getView<SimpleDraweeView>(R.id.mSDV)
        if(imageMode==0){
            FrescoUtils.loadImage(item.menuImg?:"",mImg)
        }
    }

    /**
     * This affects only rows bound afterwards. Rows already on screen change once rebound, for
     * example after notifyDataSetChanged.
     */
    fun setImageMode(mode: Int){
        this.imageMode = mode
    }

}

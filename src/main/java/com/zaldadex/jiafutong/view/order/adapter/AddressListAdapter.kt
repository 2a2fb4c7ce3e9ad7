/*
 * Binds each receive-address entry to a row: contact name, masked phone, the address parts joined
 * into one string, a default badge, and a click target on the whole item.
 */
package com.zaldadex.jiafutong.view.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.order.ReceiveAddressResponse

class AddressListAdapter : BaseQuickAdapter<ReceiveAddressResponse.AddressInfo, BaseViewHolder>(R.layout.order_layout_rv_item_address) {

    override fun convert(holder: BaseViewHolder?, item: ReceiveAddressResponse.AddressInfo) {
        holder?.run {
            setText(R.id.mLink, item.linkName)
            // mask the middle four digits of the phone number
            setText(R.id.mLinkPhone, item.linkPhone?.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "$1****$2"))
            setText(R.id.mDetailAddress, item.province + item.city + item.country + item.addr)
            // Status "0" marks the default address; every other value hides the badge.
            if (item.status == "0") setVisible(R.id.mDefaultTV, true) else setVisible(R.id.mDefaultTV, false)
            // Clicks on mItem reach the adapter's child click listener, not the item click
            // listener.
            addOnClickListener(R.id.mItem)
        }
    }
}

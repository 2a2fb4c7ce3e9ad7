/*
 * Callback for a click that carries no data.
 */
package com.zaldadex.jiafutong.view.home.listener

interface OnClickGoTOPopularListener {
    fun onGoToPopularClick()
}

/*
 * Callback for a click that carries an optional URL.
 */
package com.zaldadex.jiafutong.view.home.listener

interface OnClickGoTOBestListener {
    fun onGoToBestClick(url: String?)
}

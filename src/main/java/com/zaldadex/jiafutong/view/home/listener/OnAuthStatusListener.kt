/*
 * Callbacks that supply an authentication status message and report status changes.
 */
package com.zaldadex.jiafutong.view.home.listener

interface OnAuthStatusListener {
    fun getAuthStatusMessage(): String
    fun onAuthStatusChanged()
}

/*
 * Callback that receives the picked image's URI as a string.
 */
package com.zaldadex.jiafutong.view.main.activity.sweep.listener

interface OnIdentifyThePictureListener {
    fun onPictureSelected(result: String)
}

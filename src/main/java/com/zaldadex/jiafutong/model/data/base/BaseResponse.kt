package com.zaldadex.jiafutong.model.data.base

import java.io.Serializable

/**
 * Envelope of every server answer; the payload sits in data and carries its own code and msg.
 */
open class BaseResponse<T> : Serializable {
    var code: String? = null
    var msg: String? = null
    var data: T? = null
}

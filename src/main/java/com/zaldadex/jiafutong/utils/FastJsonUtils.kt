package com.zaldadex.jiafutong.utils

import com.alibaba.fastjson.JSON

object FastJsonUtils {
    /** The object of type cls that json describes (fastjson). */
    fun <T> parseObject(json: String?, cls: Class<T>): T = JSON.parseObject(json, cls)
}

package com.zaldadex.jiafutong.model.data.common

/**
 * Business licence OCR result, read with fastjson; the field names are the OCR service's keys.
 */
class EnterpriseCode {
    var words_result: WordsResult = WordsResult()

    class WordsResult {
        var 社会信用代码: Words = Words()
        var 单位名称: Words = Words()
        var 成立日期: Words = Words()
        var 有效期: Words = Words()
        var 经营范围: Words = Words()
        var 地址: Words = Words()
    }

    class Words {
        var words: String = ""
    }
}

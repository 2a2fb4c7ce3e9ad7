/*
 * Namespace only: one rule entry with a name and desc text.
 */
package com.zaldadex.jiafutong.model.data.mine

class DrawRuleResponse {
    data class DrawRuleInfo(
        val name: String?,
        val desc: String?
    )
}

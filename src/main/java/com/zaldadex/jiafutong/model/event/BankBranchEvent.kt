package com.zaldadex.jiafutong.model.event

/** The bank and branch picked in the bank picker (code 1000003). */
class BankBranchEvent : BaseEvent() {
    var bankCode: String? = null
    var bankName: String? = null
    var subCode: String? = null
    var subName: String? = null
}

package com.zaldadex.jiafutong.model.event

/** The area picked in the area picker (code 1000002): province, city and county codes and names. */
class AddrAreaEvent : BaseEvent() {
    var provinceCode: String? = null
    var cityCode: String? = null
    var countryCode: String? = null
    var provinceName: String? = null
    var cityName: String? = null
    var countryName: String? = null
}

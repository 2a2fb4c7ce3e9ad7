/*
 * Namespace only: DynamicInfo declares no members, so its instances carry no data.
 */
package com.zaldadex.jiafutong.model.data.home

class HomePageDynamicResponse {
    class DynamicInfo
}

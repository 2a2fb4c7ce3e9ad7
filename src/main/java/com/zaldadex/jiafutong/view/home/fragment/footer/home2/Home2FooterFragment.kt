package com.zaldadex.jiafutong.view.home.fragment.footer.home2

import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse.HomePageMenuInfo
import com.zaldadex.jiafutong.view.home.fragment.business.BusinessItemFragment

/** A business tab of the home page: the items of its menu. */
class Home2FooterFragment(menu: HomePageMenuInfo? = null) : BusinessItemFragment(menu)

package com.zaldadex.jiafutong.base

/** A BaseFragment whose data loads when it is first shown. */
abstract class LazyLoadFragment : BaseFragment() {
    override fun useLazyLoad(): Boolean = true
}

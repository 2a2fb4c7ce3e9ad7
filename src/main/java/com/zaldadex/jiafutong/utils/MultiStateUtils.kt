package com.zaldadex.jiafutong.utils

import com.kennyc.view.MultiStateView

/** Switches a MultiStateView between its content and its loading, empty and error views. */
object MultiStateUtils {
    /** Starts the view on its content. */
    fun initState(view: MultiStateView) {
        toContent(view)
    }

    fun toContent(view: MultiStateView) {
        view.viewState = MultiStateView.VIEW_STATE_CONTENT
    }

    fun toEmpty(view: MultiStateView) {
        view.viewState = MultiStateView.VIEW_STATE_EMPTY
    }

    fun toLoading(view: MultiStateView) {
        view.viewState = MultiStateView.VIEW_STATE_LOADING
    }

    fun toError(view: MultiStateView) {
        view.viewState = MultiStateView.VIEW_STATE_ERROR
    }
}

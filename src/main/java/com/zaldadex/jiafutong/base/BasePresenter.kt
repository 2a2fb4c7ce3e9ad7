package com.zaldadex.jiafutong.base

import com.zaldadex.jiafutong.model.api.ApiRepository
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Sends requests through the repository off the main thread and hands each response to
 * handleResponse on the main thread while a view is attached.
 */
abstract class BasePresenter<V : MvpView> : MvpPresenter<V> {
    private var attachedView: V? = null
    private val disposables = CompositeDisposable()

    @Suppress("UNCHECKED_CAST")
    fun attachView(view: MvpView) {
        attachedView = view as V
    }

    fun detachView() {
        attachedView = null
        disposables.clear()
    }

    fun getView(): V? = attachedView

    /** A fresh map of the base params of a request. */
    fun getParams(): MutableMap<String, String?> = HashMap()

    fun getRepository() = ApiRepository.api

    fun request(observable: Observable<out BaseResponse<*>>, showLoading: Boolean = true) {
        if (showLoading) getView()?.showLoading()
        disposables.add(observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (showLoading) getView()?.hideLoading()
                if (getView() != null) handleResponse(it)
            }, {
                if (showLoading) getView()?.hideLoading()
                getView()?.showToast(it.message)
            }))
    }

    open fun handleResponse(response: BaseResponse<*>) {
    }
}

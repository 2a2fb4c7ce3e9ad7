/*
 * Marker type for presenters, typed by the view they drive.
 */
package com.zaldadex.jiafutong.base

interface MvpPresenter<V : MvpView>

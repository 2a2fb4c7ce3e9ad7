/*
 * Loads the profile screen's office info and address list as two separate requests, and
 * handleResponse routes each reply by its response type. Only code "0000" passes the data to the
 * view. An office failure goes to showErrorState and an address failure to showError, and a reply
 * with null data is ignored.
 */
package com.zaldadex.jiafutong.view.mine.activity.personInfo

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeInfoResponse
import com.zaldadex.jiafutong.model.data.order.ReceiveAddressResponse

class PersonInfoPresenter : BasePresenter<PersonInfoContract.View>(),
        PersonInfoContract.Presenter {

    override fun loadAddressList() {
        // Both requests send only the common params, passed through the view's buildParams.
        val disposable = getRepository().getReceiveAddressList(getView()?.buildParams(getParams())!!)
        request(disposable)
    }

    override fun loadOfficeInfo() {
        val disposable = getRepository().getOfficeInfo(getView()?.buildParams(getParams())!!)
        request(disposable)
    }

    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is OfficeInfoResponse -> {
                response.data?.let {
                    if (it.code == "0000") {
                        getView()?.showOfficeInfo(it)
                    } else {
                        getView()?.showErrorState(it.msg)
                    }
                }
            }
            is ReceiveAddressResponse -> {
                response.data?.let {
                    if (it.code == "0000") {
                        getView()?.showAddress(it)
                    } else {
                        getView()?.showError(it.msg)
                    }
                }
            }
        }
    }
}

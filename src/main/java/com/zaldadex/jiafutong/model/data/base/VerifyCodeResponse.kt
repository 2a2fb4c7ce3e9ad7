/*
 * Pins BaseResponse data to VerifyCodeInfo, so the type argument stays readable by reflection.
 */
package com.zaldadex.jiafutong.model.data.base

class VerifyCodeResponse : BaseResponse<VerifyCodeInfo>()

package com.zaldadex.jiafutong.model.api

import com.zaldadex.jiafutong.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** Calls through Retrofit to the in-process backend stand-in. */
class ApiRepositoryTest {
    @Before
    fun setUp() {
        TestServer.start()
    }

    private fun login(password: String) =
        ApiRepository.api.login(mapOf("mobile" to TestServer.USER, "password" to password, "loginType" to "0")).blockingFirst()

    @Test
    fun passwordLoginSucceedsAndGivesATokenThatListCallsAccept() {
        val oems = login(TestServer.PASSWORD).data!!
        assertEquals("0000", oems.code)
        val user = ApiRepository.api.selectOem(mapOf("mobile" to TestServer.USER, "oemUid" to oems.oems[0].oemUid)).blockingFirst().data!!
        assertEquals("0000", user.code)
        assertNotNull(user.token)

        val cards = ApiRepository.api.queryBanner(mapOf("token" to user.token, "channelCode" to "80060020")).blockingFirst()
        assertEquals("0000", cards.code)
        assertEquals(listOf("6210000000000001", "6250000000000002"), cards.data!!.resultList.map { it.cardNumber })
    }

    @Test
    fun passwordLoginWithAWrongPasswordFails() {
        val response = login("wrong")
        assertTrue(response.code != "0000")
        assertEquals("密码错误", response.data!!.msg)
        assertTrue(response.data!!.oems.isEmpty())
    }

    @Test
    fun listCallParsesIntoItsTypedResponse() {
        val apps = ApiRepository.api.queryByBusFlag(mapOf("busFlag" to "2")).blockingFirst().data!!
        assertEquals("0000", apps.code)
        assertEquals("聚合支付", apps.apps!![0].menuName)
        val page = ApiRepository.api.getQuestionTypeInfo(mapOf("pageIndex" to "1", "pageSize" to "2")).blockingFirst().data!!
        assertEquals(2, page.totalPage)
        assertEquals(listOf("账户问题", "收款问题"), page.resultList.map { it.typeName })
    }
}

/*
 * Checks three client rules without the app's screens: the Period JSON mapping, which Set-Cookie
 * pairs the state keeps and under which cookie type, and how non-2xx answers become ApiException
 * messages. A MockWebServer answers the client's calls. setUp points AppConfig.serverUrl at it and
 * resets the app state. Each test queues answers, which the dispatcher hands out oldest first to
 * whoAmI and to paths containing nsess1; every other path gets 404.
 */
package ru.privatix.giszkh2dev.core

import java.util.concurrent.ConcurrentLinkedQueue
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.AppConfig
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.models.CookieType
import ru.privatix.giszkh2dev.models.domain.Period

/** The rules the client rests on: the period's JSON form, the cookie intake, the error mapping. */
@RunWith(RobolectricTestRunner::class)
class ClientRulesTest {
    /**
     * Started in setUp and shut down in tearDown for each test.
     */
    private val server = MockWebServer()
    /**
     * A concurrent queue, since the dispatcher takes answers on the server's threads while the
     * test adds them.
     */
    private val answers = ConcurrentLinkedQueue<MockResponse>()

    @Before
    fun setUp() {
        // Answers only the calls these tests make, so no other caller can take their answers.
        server.setDispatcher(object : Dispatcher() {
            // remove() takes the oldest queued answer and throws if none is queued.
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path.contains("whoAmI") || request.path.contains("nsess1")) answers.remove()
                else MockResponse().setResponseCode(404)
        })
        server.start()
        // trimEnd drops the trailing slash of url(""), so the base URL ends without one.
        AppConfig.serverUrl = server.url("").toString().trimEnd('/')
        // Each test starts from a reset state, which the cookie test then reads.
        App.resetState()
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun periodMonthIsZeroBasedInsideAndOneBasedOnTheWire() {
        // Month 0 inside is written as 1 on the wire; reading 12 gives 11.
        assertEquals("""{"periodMonth":1,"periodYear":2026}""", App.gson.toJson(Period(0, 2026)))
        assertEquals(Period(11, 2025), App.gson.fromJson("""{"periodMonth":12,"periodYear":2025}""", Period::class.java))
    }

    @Test
    fun onlyTheFourSessionCookiesAreKeptAndFiledByPath() {
        // One header with five pairs and a Path: sessionId, JSESSIONID and route_mobile are kept,
        // and other is dropped.
        answers.add(MockResponse().setBody("5").addHeader("Set-Cookie", "sessionId=s1; other=x; JSESSIONID=j1; route_mobile=r1; Path=/mobile"))
        App.api.getSessionSetting()
        // Path=/auth files this cookie under the AUTH type, leaving MOBILE as it was.
        answers.add(MockResponse().setBody("5").addHeader("Set-Cookie", "sessionId=a1; Path=/auth"))
        App.api.getSessionSetting()

        val state = App.getStateOrNew()
        // Each kept pair is prefixed by a semicolon, in the order received.
        assertEquals(";sessionId=s1;JSESSIONID=j1;route_mobile=r1", state.getAuthCookie(CookieType.MOBILE))
        assertEquals(";sessionId=a1", state.getAuthCookie(CookieType.AUTH))
        assertFalse(state.getAuthCookie(CookieType.MOBILE).contains("other"))
    }

    @Test
    fun aNon2xxAnswerBecomesAnApiExceptionByStatusAndTitle() {
        // Queues one failing answer and returns the exception getWhoAmI throws; a normal return
        // fails the test.
        fun failure(code: Int, title: String): ApiException {
            answers.add(MockResponse().setResponseCode(code).setBody("""{"title":"$title","details":{"msg":"m"}}"""))
            return try {
                App.api.getWhoAmI(); throw AssertionError("no exception")
            } catch (e: ApiException) {
                e
            }
        }
        failure(400, "DeviceIsArchivedException").let {
            assertEquals("ERROR_BAD_REQUEST", it.message)
            assertEquals("DeviceIsArchivedException", it.titleSafe)
            assertEquals("m", it.detailsSafe.msg)
        }
        // A 403 is split by title: AccessCheckException counts as a bad request, any other title
        // as lost authorization.
        assertEquals("ERROR_BAD_REQUEST", failure(403, "AccessCheckException").message)
        assertEquals("ERROR_AUTH_REQUIRED", failure(403, "OtherException").message)
        assertEquals("ERROR_UNAUTHORIZED", failure(401, "X").message)
        assertEquals("ERROR_NOT_FOUND", failure(404, "X").message)
        assertEquals("ERROR_INTERNAL_SERVER", failure(500, "X").message)
        // 502 maps to ERROR_NETWORK, not to the server error that 500 gives.
        assertEquals("ERROR_NETWORK", failure(502, "X").message)
        // takeRequest returns the first recorded call, which must carry a non-empty Request-GUID
        // header.
        assertTrue(server.takeRequest().getHeader("Request-GUID")!!.isNotEmpty())
    }
}

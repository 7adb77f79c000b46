/*
 * Checks that each GenericApi verb sends the request its caller expects, by running it against a
 * local MockWebServer and comparing a one-line summary of what the server got. The seen helper
 * queues one reply, runs one call and takes that one request, so each assertion sees exactly its
 * own request.
 */
package com.jalsavex.core.repository.network.api

import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
class GenericApiTest {
    private val server = MockWebServer()
    // Built as BaseViewModel builds it: full URLs through @Url.
    private val api = Retrofit.Builder().baseUrl("http://localhost/").build().create(GenericApi::class.java)

    @After
    fun stop() = server.shutdown()

    /** Runs the call against the server; returns "METHOD path body [content type]" as the server saw it. */
    private fun seen(call: suspend GenericApi.(String) -> Any?): String {
        server.enqueue(MockResponse().setBody("ok"))
        runBlocking { api.call(server.url("/p").toString()) }
        val r = server.takeRequest()
        // listOfNotNull drops an empty body and any absent header, so a bodiless GET sums up as
        // just "GET /p".
        return listOfNotNull(r.method, r.path, r.body.readUtf8().ifEmpty { null }, r.getHeader("Content-Type"), r.getHeader("X-Up"))
            .joinToString(" ")
    }

    @Test
    fun everyVerbReachesTheServer() {
        val f = mapOf("k" to "v")
        val form = "application/x-www-form-urlencoded"
        // GET sends the field map as a query string, while POST, PUT and DELETE send it as a form
        // body with the urlencoded content type.
        assertEquals("GET /p?k=v", seen { get(it, f) })
        assertEquals("GET /p", seen { get(it) })
        assertEquals("POST /p k=v $form", seen { post(it, f) })
        assertEquals("POST /p", seen { post(it) })
        assertEquals("PUT /p k=v $form", seen { put(it, f) })
        assertEquals("DELETE /p k=v $form", seen { delete(it, f) })
        assertEquals("DELETE /p", seen { delete(it) })
        assertEquals("GET /p", seen { assertEquals("ok", downloadFile(it).string()) })
        // OkHttp adds the utf-8 charset to a string body whose media type names none; the trailing
        // 1 is the X-Up header from the map, and the returned Call is run with execute.
        assertEquals("PUT /p data text/plain; charset=utf-8 1",
            seen { uploadFile(mapOf("X-Up" to "1"), it, "data".toRequestBody("text/plain".toMediaType())).execute() })
    }
}

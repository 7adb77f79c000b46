/*
 * Retrofit calls that each take their target URL at call time and return the raw response body
 * unparsed.
 */
package com.jalsavex.core.repository.network.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface GenericApi {

    /**
     * Each map entry becomes a query parameter appended to the URL.
     */
    @GET
    suspend fun get(
        @Url url: String,
        @QueryMap params: Map<String, String>
    ): Response<ResponseBody>

    @GET
    suspend fun get(
        @Url url: String
    ): Response<ResponseBody>

    /**
     * Sends params as an application/x-www-form-urlencoded body.
     */
    @POST
    @FormUrlEncoded
    suspend fun post(
        @Url url: String,
        @FieldMap params: Map<String, String>
    ): Response<ResponseBody>

    @POST
    suspend fun post(
        @Url url: String
    ): Response<ResponseBody>

    /**
     * Retrofit's DELETE allows no body, so HTTP with hasBody is used to send form fields.
     */
    @HTTP(method = "DELETE", hasBody = true)
    @FormUrlEncoded
    suspend fun delete(
        @Url url: String,
        @FieldMap params: Map<String, String>
    ): Response<ResponseBody>

    @DELETE
    suspend fun delete(
        @Url url: String
    ): Response<ResponseBody>

    @PUT
    @FormUrlEncoded
    suspend fun put(
        @Url url: String,
        @FieldMap params: Map<String, String>
    ): Response<ResponseBody>

    @PUT
    suspend fun put(
        @Url url: String
    ): Response<ResponseBody>

    /**
     * Streaming hands back the body without buffering it in memory, so the caller must read and
     * close it.
     */
    @Streaming
    @GET
    suspend fun downloadFile(
        @Url url: String
    ): ResponseBody

    /**
     * Not suspending: returns a Call the caller must execute or enqueue.
     */
    @PUT
    fun uploadFile(
        @HeaderMap headers: Map<String, String>,
        @Url uploadUrl: String,
        @Body file: RequestBody
    ): Call<ResponseBody>
}

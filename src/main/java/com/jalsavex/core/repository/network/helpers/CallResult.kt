/*
 * Models a network call outcome as either Success carrying data with optional headers, or one of
 * several Error kinds with a message.
 */
package com.jalsavex.core.repository.network.helpers

import okhttp3.Headers

sealed class CallResult<out R> {
    data class Success<T>(
        val data: T,
        val header: Headers? = null,
        val message: String = ""
    ) : CallResult<T>()

    sealed class Error : CallResult<Nothing>() {
        data class HttpError(
            val message: String
        ) : Error()

        data class ServerError(
            val message: String,
            val errorCode: Int? = null
        ) : Error()

        data class Unknown(
            val message: String,
            val exception: Throwable
        ) : Error()

        data class JsonError(val message: String, val exception: Throwable) : Error()
        data class Network(val message: String) : Error()
    }

    /**
     * Transforms only success data, keeping headers and message; errors pass through unchanged
     * since Error is CallResult<Nothing>.
     */
    fun <R2> map(transform: (R) -> R2): CallResult<R2> {
        return when (this) {
            is Success -> Success(transform(data), header, message)
            is Error -> this
        }
    }
}

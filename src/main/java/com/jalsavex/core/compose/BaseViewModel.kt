/*
 * loadRemoteDataFlow starts one coroutine per call. It raises the loading flag or emits a refresh
 * start, then runs load on the IO dispatcher. It then sets componentsState to Loaded with the
 * JSON's "body", or to Error, and also queues that error with a retry. load calls fetch only when
 * online and stores each successful page under its URL. On failure it serves the first cached copy
 * for that URL.
 */
package com.jalsavex.core.compose

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalsavex.core.compose.components.ComponentUiState
import com.jalsavex.core.compose.model.ErrorItemModel
import com.jalsavex.core.compose.model.WindowModel
import com.jalsavex.core.repository.db.JsonResponseModel
import com.jalsavex.core.repository.db.LocalDatabase
import com.jalsavex.core.repository.network.api.GenericApi
import com.jalsavex.core.repository.network.helpers.CallResult
import com.jalsavex.core.repository.network.helpers.NetworkHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Retrofit
import java.io.IOException

/**
 * Loads a JSON page (network first, the Room cache when offline or when the call fails) and
 * exposes it to JsonComposeScreen.
 */
class BaseViewModel : ViewModel() {
    /**
     * Starts as Loading, so the screen shows progress before the first load begins.
     */
    private val state = MutableStateFlow<ComponentUiState>(ComponentUiState.Loading)
    val componentsState: StateFlow<ComponentUiState> = state
    /**
     * True only during a non-refresh load; a refresh leaves it false and signals through
     * refreshing instead.
     */
    private val loading = MutableStateFlow(false)
    // A channel keeps an error until the screen collects it, even one raised before it subscribes.
    private val errors = Channel<ErrorItemModel>(Channel.UNLIMITED)
    /**
     * With no replay, a value emitted while nothing collects is dropped rather than kept for a
     * later collector.
     */
    private val refreshing = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    /**
     * A state, so a new collector gets the latest in-view action at once, null until the first
     * update.
     */
    private val action = MutableStateFlow<JSONObject?>(null)
    val inViewAction: Flow<JSONObject?> = action
    /**
     * The one-slot buffer lets navigateTo's tryEmit succeed without suspending when a collector is
     * slow.
     */
    private val actions = MutableSharedFlow<JSONObject>(extraBufferCapacity = 1)
    val navigator: Flow<JSONObject> = actions

    fun isLoading(): StateFlow<Boolean> = loading
    /**
     * receiveAsFlow hands each error to one collector only, so several collectors would split the
     * errors between them.
     */
    fun isError(): Flow<ErrorItemModel> = errors.receiveAsFlow()
    // An event per change (not a state), so every pull sees its end even when the load is quick.
    fun isRefreshing(): Flow<Boolean> = refreshing

    fun updateInViewAction(json: JSONObject) {
        action.value = json
    }

    fun navigateTo(url: String) {
        actions.tryEmit(JSONObject().put("url", url))
    }

    fun loadRemoteDataFlow(url: String, refresh: Boolean = false) {
        viewModelScope.launch {
            // A refresh keeps the current content on screen instead of switching back to Loading.
            if (refresh) {
                refreshing.emit(true)
            } else {
                state.value = ComponentUiState.Loading
                loading.value = true
            }
            // Network and Room work run off the main thread; the state writes after it run back on
            // viewModelScope's main dispatcher.
            when (val result = withContext(Dispatchers.IO) { load(url) }) {
                is CallResult.Success -> state.value =
                    ComponentUiState.Loaded(WindowModel(result.data.optJSONObject("body")))
                is CallResult.Error -> {
                    // The retry reloads as a plain load, not a refresh, so it shows Loading even
                    // when the failed call was a pull.
                    val error = ErrorItemModel(message(result), null) { loadRemoteDataFlow(url) }
                    state.value = ComponentUiState.Error(error)
                    // The channel is unlimited, so this send never suspends.
                    errors.send(error)
                }
            }
            // Reset on both outcomes; after a refresh it was already false.
            loading.value = false
            if (refresh) refreshing.emit(false)
        }
    }

    private suspend fun load(url: String): CallResult<JSONObject> {
        val dao = LocalDatabase.INSTANCE.dao()
        // Offline skips the network call entirely and goes straight to the cache fallback below.
        val result = if (NetworkHelper().isOnline()) fetch(url) else CallResult.Error.Network("No internet connection")
        if (result is CallResult.Success) {
            // Each good page is stored with its URL and the current time in milliseconds, giving
            // the fallback something to serve later.
            dao.insertNetworkResponse(JsonResponseModel(url, result.data, System.currentTimeMillis()))
            return result
        }
        // Example: offline with a cached copy returns Success of that JSON and hides the error;
        // with no copy the original error is returned.
        return dao.getLocalResponse(url).firstOrNull()?.let { CallResult.Success(it.response) } ?: result
    }

    private suspend fun fetch(url: String): CallResult<JSONObject> = try {
        val response = api.get(url)
        when {
            // An empty or missing body becomes "", which JSONObject rejects with a JSONException,
            // caught below as an invalid page.
            response.isSuccessful -> CallResult.Success(JSONObject(response.body()?.string().orEmpty()))
            // Example: 503 gives ServerError carrying 503, while 404 falls through to HttpError.
            response.code() >= 500 -> CallResult.Error.ServerError("Server error ${response.code()}", response.code())
            else -> CallResult.Error.HttpError("Error ${response.code()}")
        }
    } catch (e: JSONException) {
        CallResult.Error.JsonError("Invalid page", e)
    } catch (e: IOException) {
        CallResult.Error.Network(e.message ?: "Network error")
    } catch (e: Exception) {
        CallResult.Error.Unknown(e.message ?: "Unknown error", e)
    }

    /**
     * The when has no else branch, so it compiles only while these five cases cover every
     * CallResult.Error.
     */
    private fun message(error: CallResult.Error) = when (error) {
        is CallResult.Error.HttpError -> error.message
        is CallResult.Error.ServerError -> error.message
        is CallResult.Error.Network -> error.message
        is CallResult.Error.JsonError -> error.message
        is CallResult.Error.Unknown -> error.message
    }

    companion object {
        // @Url carries full URLs, so the base url is never used.
        private val api: GenericApi =
            Retrofit.Builder().baseUrl("http://localhost/").build().create(GenericApi::class.java)
    }
}

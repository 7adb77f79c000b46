/*
 * Shows one remotely defined page: the URL from the launching intent is handed to the view model,
 * and the view model's flows drive the Compose UI. `componentsState` feeds the page content,
 * `isLoading` shows a centred spinner, `isError` produces snackbars, and `isRefreshing` ends the
 * pull-to-refresh gesture. Navigation events from the view model's `navigator` flow open another
 * instance of this activity for the URL carried in each event. `pageUrl` must be assigned before
 * the first load and before any refresh reads it.
 */
package com.jalsavex.core.compose

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.pulltorefresh.PullToRefreshContainer
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.jalsavex.core.compose.components.ComponentScreen
import com.jalsavex.core.compose.core.extensions.parseColor
import com.jalsavex.core.compose.theme.AppTheme
import kotlinx.coroutines.launch
import org.json.JSONObject

@SuppressLint("ResourceAsColor")
class JsonComposeScreen : ComponentActivity() {
    /**
     * `viewModels()` keeps this view model across configuration changes, but `onCreate` still
     * calls `loadRemoteDataFlow` again on every recreation.
     */
    private val viewModel: BaseViewModel by viewModels()

    companion object {
        //Keys
        const val ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL = "ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL"
    }

    /**
     * Assigned at the start of `onCreate`; reading it earlier throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var pageUrl: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra becomes an empty string rather than null, so the property is always
        // initialised.
        pageUrl = intent.getStringExtra(ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL).orEmpty()
        viewModel.loadRemoteDataFlow(pageUrl)

        enableEdgeToEdge()
        setContent {
            val pageState by viewModel.componentsState.collectAsState()
            val isLoading by viewModel.isLoading().collectAsState()
            val isSheetOpen = rememberSaveable { mutableStateOf<Boolean>(false) }
            val inViewAction by viewModel.inViewAction.collectAsState(null)
            val snackBarHostState = remember { SnackbarHostState() }
            val coroutineScope = rememberCoroutineScope()
            val state = rememberPullToRefreshState()
            AppTheme {
                // Implement the JSON Component screen with Compose
                Surface {
                    Scaffold(snackbarHost = {
                        SnackbarHost(hostState = snackBarHostState)
                    }, content = { padding ->
                        Box(
                            modifier = Modifier
                                .nestedScroll(state.nestedScrollConnection)
                                .padding(padding)
                                .fillMaxSize()
                        ) {
                            // The constant key starts this collector once and keeps it alive
                            // across recompositions. Each snackbar is launched in its own
                            // coroutine because `showSnackbar` suspends until dismissed. Without
                            // that, collection would stall, and later errors would wait behind the
                            // visible one.
                            LaunchedEffect(true) {
                                viewModel.isError().collect { errorItem ->
                                    coroutineScope.launch {
                                        snackBarHostState.showSnackbar(
                                            message = errorItem.errorMessage
                                        )
                                    }
                                }
                            }
                            // Composed first inside the `Box`, so the spinner and refresh
                            // indicator that follow are drawn on top of the page content.
                            ComponentScreen(
                                pageState,
                                viewModel
                            )
                            if (isLoading){
                                // Linking all four edges of the indicator to the parent centres it
                                // both horizontally and vertically over the content.
                                ConstraintLayout(
                                    modifier = Modifier.fillMaxSize()
                                ) {
                                    val progress = createRef()
                                    CircularProgressIndicator(
                                        modifier = Modifier.constrainAs(progress){
                                            top.linkTo(parent.top)
                                            bottom.linkTo(parent.bottom)
                                            start.linkTo(parent.start)
                                            end.linkTo(parent.end)
                                        },
                                        color = "#000080".parseColor() ?: ProgressIndicatorDefaults.circularColor
                                    )
                                }
                            }
                            // This effect only exists while a pull is in progress. When refreshing
                            // ends, it leaves composition. The next pull re-enters it and triggers
                            // a fresh load, even though its key never changes.
                            if (state.isRefreshing) {
                                LaunchedEffect(true) {
                                    // The `true` argument marks this as a refresh of the same page
                                    // rather than the initial load.
                                    viewModel.loadRemoteDataFlow(pageUrl, true)
                                }
                            }
                            // The pull indicator stays visible until the view model reports
                            // `false` here; nothing else calls `endRefresh`.
                            LaunchedEffect(true) {
                                viewModel.isRefreshing().collect { isRefreshing ->
                                    if (!isRefreshing){
                                        state.endRefresh()
                                    }
                                }
                            }

                            // Declared last in the `Box` so the indicator draws above the content
                            // and the spinner.
                            PullToRefreshContainer(
                                state = state,
                                modifier = Modifier.align(Alignment.TopCenter),
                            )
                        }
                    })
                }
            }
        }
        // Handle actions from the view model
        lifecycleScope.launch {
            // Tied to `lifecycleScope`, so collection stops when the activity is destroyed. Each
            // emitted object triggers one navigation.
            viewModel.navigator.collect { jsonObject ->
                handleAction(jsonObject, viewModel::updateInViewAction)
            }
        }
    }

    protected fun handleAction(jsonObject: JSONObject, updateInViewAction: (JSONObject)-> Unit){
        // `getString` throws `JSONException` if the object has no `"url"` key. `javaClass`
        // launches the runtime class, so a subclass opens another instance of itself.
        startActivity(Intent(this, javaClass).putExtra(ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL, jsonObject.getString("url")))
    }
}

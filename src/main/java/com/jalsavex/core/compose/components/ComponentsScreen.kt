/*
 * Renders a screen from a ComponentUiState: an error state shows a retryable error screen, and a
 * loaded state shows a JSON-described panel on a light background. While the panel is shown, a
 * nested-scroll connection tracks a toolbar height in pixels, kept between 50dp and 250dp, and
 * takes its share of each vertical scroll before the panel does. Redirect URLs from the panel are
 * passed to the view model's navigateTo.
 */
package com.jalsavex.core.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.jalsavex.core.compose.BaseViewModel
import com.jalsavex.core.compose.components.ComponentUiState.Error
import com.jalsavex.core.compose.components.ComponentUiState.Loaded
import com.jalsavex.core.compose.components.ComponentUiState.Loading
import com.jalsavex.core.compose.core.extensions.parseColor
import com.jalsavex.core.compose.views.ResponsivePanel
import org.json.JSONObject

@Composable
fun ComponentScreen(
    state: ComponentUiState,
    viewModel: BaseViewModel
) {
    // Only Loaded and Error draw anything; Loading and any other state leave the screen empty.
    when (state) {
        is Loading -> {}
        is Loaded -> ComponentContent(state, viewModel)
        is Error -> CommonErrorScreen(
            errorText = state.errorItemModel.errorMessage,
            errorIcon = state.errorItemModel.errorIcon,
            retry = state.errorItemModel.retry
        )
        else -> {}
    }
}

@Composable
private fun ComponentContent(
    state: Loaded,
    viewModel: BaseViewModel
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Both bounds are converted to whole pixels because scroll offsets arrive in pixels; at
        // density 2.0 they become 500f and 100f.
        val toolbarMaxHeight: Float = with(LocalDensity.current) { 250.dp.roundToPx().toFloat() }
        val toolbarMinHeight: Float = with(LocalDensity.current) { 50.dp.roundToPx().toFloat() }
        // The height starts fully expanded and is remembered, so it survives recomposition.
        val toolbarHeight = remember {
            mutableStateOf(toolbarMaxHeight)
        }
        // Consumes vertical scroll while the toolbar height is between its min and max bounds
        val nestedScrollConnection = remember {
            // The connection is remembered too, so the same instance keeps updating the same
            // height state across recompositions.
            object : NestedScrollConnection {
                override fun onPreScroll(
                    available: Offset,
                    source: NestedScrollSource
                ): Offset {
                    // Overshoot is clamped: with max 500, height 480 and available.y 40, the
                    // height becomes 500 and only 20 is consumed, leaving 20 for the panel.
                    if (toolbarHeight.value + available.y > toolbarMaxHeight) {
                        val delta: Float = toolbarMaxHeight - toolbarHeight.value
                        toolbarHeight.value = toolbarMaxHeight
                        return Offset(0f, delta)
                    } else if (toolbarHeight.value + available.y < toolbarMinHeight) {
                        // With min 100, height 120 and available.y -50, the height becomes 100 and
                        // -20 is consumed, leaving -30 for the panel.
                        val delta: Float = toolbarMinHeight - toolbarHeight.value
                        toolbarHeight.value = toolbarMinHeight
                        return Offset(0f, delta)
                    }
                    // Within the bounds the whole vertical offset is consumed, so the panel does
                    // not scroll; horizontal scroll is never consumed.
                    toolbarHeight.value = toolbarHeight.value + available.y
                    return Offset(0f, available.y)
                }

            }
        }

        // A null body leaves the column empty.
        state.windowModel.body?.let {
            ComponentBody(
                jsonContent = it,
                nestedScrollConnection,
                viewModel
            )
        }
    }
}

@Composable
private fun ComponentBody(jsonContent: JSONObject, nestedScrollConnection: NestedScrollConnection, viewModel: BaseViewModel) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .nestedScroll(nestedScrollConnection)
                .background(
                    "#f3f6f9".parseColor() ?: Color.White
                ), contentAlignment = Alignment.TopCenter
        ) {
            ResponsivePanel(jsonContent) { redirectUrl ->
                viewModel.navigateTo(redirectUrl)
            }
        }
}

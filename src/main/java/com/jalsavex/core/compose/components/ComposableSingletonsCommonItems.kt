package com.jalsavex.core.compose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsCommonItems {
    /**
     * This is a shared composable lambda for a row, rendering the fixed "Retry" label so it isn't
     * rebuilt at each call site.
     */
    val lambda1: @Composable (RowScope.() -> Unit) =
        { Text(text = "Retry") }
}

/*
 * Shared spacing values, plus a theme wrapper that applies MaterialTheme's defaults to the given
 * content.
 */
package com.jalsavex.core.compose.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

val paddingMedium = 16.dp
val roundCornerMedium = 8.dp
val screenDefaultHorizontalPadding = 16.dp

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}

package com.jalsavex.core.compose.core.extensions

import androidx.compose.ui.graphics.Color

/**
 * "#rrggbb" (or "#aarrggbb") to a compose Color; null when the text does not parse.
 */
fun String.parseColor(): Color? = runCatching { Color(android.graphics.Color.parseColor(this)) }.getOrNull()

/*
 * Error text, an optional icon and an optional retry, as BaseViewModel builds them.
 */
package com.jalsavex.core.compose.model

import androidx.compose.ui.graphics.vector.ImageVector

class ErrorItemModel(
    val errorMessage: String,
    val errorIcon: ImageVector?,
    val retry: (() -> Unit)?,
)

/*
 * Sealed set of UI states: a singleton Loading, Loaded holding a WindowModel, or Error holding an
 * ErrorItemModel.
 */
package com.jalsavex.core.compose.components

import com.jalsavex.core.compose.model.ErrorItemModel
import com.jalsavex.core.compose.model.WindowModel

sealed class ComponentUiState {
    object Loading : ComponentUiState()
    class Loaded(val windowModel: WindowModel) : ComponentUiState()
    class Error(val errorItemModel: ErrorItemModel) : ComponentUiState()
}

package com.jalsavex.core.ui.select

import java.io.Serializable

/**
 * An item a select screen can list; Serializable so that a selection travels in an Intent.
 */
interface SelectableItem : Serializable {
    /**
     * Implementations need only serializable fields, or writing the selection into an Intent
     * fails.
     */
    val name: String
}

package com.jallanex.jallanex.app

/**
 * These strings name stored entries. Changing one leaves data saved under the old key unread.
 */
object StorageKeys {
    /* DB Map String constants */
    // Settings storage key within DB constant
    const val DBMAP_SETTINGS = "v1_settings"

    // Status storage key within DB constant
    const val DBMAP_STATUS = "v1_status"
}

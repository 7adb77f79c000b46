/*
 * Open activity base whose onCreate runs GScreen's onCreate and then its onCreateForScreen hook,
 * in that order.
 */
package com.jallanex.jallanex.app.screen

import android.os.Bundle
import com.jalsavex.core.screen.GScreen

open class MyActivity : GScreen() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.onCreateForScreen(savedInstanceState)
    }
}

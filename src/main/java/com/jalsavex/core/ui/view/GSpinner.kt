/*
 * A Spinner that gains GView's fluent layout and padding members.
 */
package com.jalsavex.core.ui.view

import android.content.Context
import android.widget.Spinner

class GSpinner(context: Context) : Spinner(context), GView<GSpinner>

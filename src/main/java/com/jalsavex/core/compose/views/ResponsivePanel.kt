/*
 * Draws a page body straight from JSON with no model in between. Each child is read by its type on
 * every recomposition, and a button click only reports its URL upward, which leaves navigation to
 * the caller.
 */
package com.jalsavex.core.compose.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jalsavex.core.compose.theme.paddingMedium
import com.jalsavex.core.compose.theme.screenDefaultHorizontalPadding
import org.json.JSONArray
import org.json.JSONObject

/**
 * Renders the body's children: a "text" as Text, a "button" as a Button that reports its "url".
 * The column scrolls, which also feeds the screen's pull to refresh.
 */
@Composable
fun ResponsivePanel(json: JSONObject, onClick: (String) -> Unit) {
    // A body without "children" renders an empty column instead of failing.
    val children = json.optJSONArray("children") ?: JSONArray()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = screenDefaultHorizontalPadding, vertical = paddingMedium),
        verticalArrangement = Arrangement.spacedBy(paddingMedium),
    ) {
        // getJSONObject throws if an entry is not an object, so the array must hold only objects.
        for (i in 0 until children.length()) {
            val child = children.getJSONObject(i)
            // optString gives "" for a missing type. That matches neither case, so typeless or
            // unknown children draw nothing.
            when (child.optString("type")) {
                "text" -> Text(child.optString("text"))
                "button" -> Button(onClick = { onClick(child.optString("url")) }) {
                    // A missing "text" shows an empty label; a missing "url" likewise reports "".
                    Text(child.optString("text"))
                }
            }
        }
    }
}

package com.jalsavex.core.compose.model

import org.json.JSONObject

/**
 * A page: its body is {"children": [{"type": "text", "text": ...}, {"type": "button", "text": ..., "url": ...}]}.
 */
class WindowModel(val body: JSONObject?)

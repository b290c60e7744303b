/*
 * Gson model for one navigation link; the JSON keys tab_text and same_window map to camelCase
 * properties, and the other fields map by name.
 */
package com.ixlenia.nativebenchprep.model

import com.google.gson.annotations.SerializedName

data class BaseUserManagerNavigationLink(
    @SerializedName("tab_text") val tabText: String,
    @SerializedName("same_window") val sameWindow: Boolean,
    val route: String,
    val external: Boolean,
    val divider: Boolean
)

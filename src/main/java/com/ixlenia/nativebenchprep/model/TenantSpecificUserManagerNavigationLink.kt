/*
 * Has the same fields and JSON keys as BaseUserManagerNavigationLink, although NavigationMenuLink
 * types its tenant list with that class instead.
 */
package com.ixlenia.nativebenchprep.model

import com.google.gson.annotations.SerializedName

data class TenantSpecificUserManagerNavigationLink(
    @SerializedName("tab_text") val tabText: String,
    @SerializedName("same_window") val sameWindow: Boolean,
    val route: String,
    val external: Boolean,
    val divider: Boolean
)

/*
 * Gson model for a menu with two link lists, both typed as BaseUserManagerNavigationLink; only the
 * base list is mutable and can be reassigned.
 */
package com.ixlenia.nativebenchprep.model

import com.google.gson.annotations.SerializedName

data class NavigationMenuLink(
    @SerializedName("base_user_manager_navigation_links") var baseUserManagerNavigationLinks: MutableList<BaseUserManagerNavigationLink>,
    @SerializedName("tenant_specific_user_manager_navigation_links") val tenantSpecificUserManagerNavigationLinks: List<BaseUserManagerNavigationLink>
)

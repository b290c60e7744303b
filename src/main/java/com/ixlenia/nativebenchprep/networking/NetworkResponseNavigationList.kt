/*
 * Callback for the navigation links request; both methods default to doing nothing.
 */
package com.ixlenia.nativebenchprep.networking

import com.ixlenia.nativebenchprep.model.BaseUserManagerNavigationLink

interface NetworkResponseNavigationList {
    fun success(baseUserManagerNavigationLinks: List<BaseUserManagerNavigationLink>) {}
    fun failed(responseCode: Int) {}
}

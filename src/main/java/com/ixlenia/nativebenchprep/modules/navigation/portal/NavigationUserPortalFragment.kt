/*
 * Builds the left-hand navigation list from links fetched over the network, and turns each tapped
 * link into a sign-out, a browser launch or an in-app screen. onCreateView inflates the layout,
 * gives the list a linear layout manager, then requests the links. The adapter is attached only on
 * success, so on failure the list stays empty and the failure is only logged. The adapter's
 * callback picks the action from the link's route and its external flag.
 */
package com.ixlenia.nativebenchprep.modules.navigation.portal

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlenia.nativebenchprep.R
import com.ixlenia.nativebenchprep.model.BaseUserManagerNavigationLink
import com.ixlenia.nativebenchprep.modules.courseList.CourseListFragment
import com.ixlenia.nativebenchprep.modules.login.main.LoginViewActivity
import com.ixlenia.nativebenchprep.modules.navigation.LeftHandNavAdapter
import com.ixlenia.nativebenchprep.modules.userPortal.UserPortalFragment
import com.ixlenia.nativebenchprep.modules.utils.Constants
import com.ixlenia.nativebenchprep.modules.utils.Utils
import com.ixlenia.nativebenchprep.networking.NetworkRequest
import com.ixlenia.nativebenchprep.networking.NetworkResponseNavigationList

class NavigationUserPortalFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_navigation_user_portal, container, false)

        val recyclerView = view.findViewById<RecyclerView>(R.id.left_hand_nav_recyclerview)
        // Set before the request so the list can lay out as soon as the adapter arrives in the
        // success callback.
        recyclerView.layoutManager = LinearLayoutManager(activity)
        NetworkRequest.shared().getNavigationMenuLinks(activity, object: NetworkResponseNavigationList {
            override fun success(baseUserManagerNavigationLink: List<BaseUserManagerNavigationLink>) {
                val leftHandNavAdapter = LeftHandNavAdapter(baseUserManagerNavigationLink, object : LeftHandNavAdapter.LeftHandNavCallback {
                    override fun navItemSelected(linkObject: BaseUserManagerNavigationLink) {
                        // Checked before the external flag, so a "#" route signs out even when the
                        // link is marked external.
                        if (linkObject.route == "#") {
                           signOut()
                        } else if (linkObject.external) {
                            navigateOnClickToExternal(linkObject.route)
                        } else {
                            navigateOnClick(linkObject.route)
                        }
                    }
                })


                recyclerView.adapter = leftHandNavAdapter
            }

            // No adapter is set here, so the list stays blank, and the response code is not
            // logged.
            override fun failed(responseCode: Int) {
                Log.d("BPD", "FAILED")
            }
        })

        return view
    }

    fun navigateOnClick(route: String) {
        activity?.sendBroadcast(Intent(Constants.TOGGLE_NAV_DRAWER))
        var newFragment: Fragment
        // Only "/courses" opens the native course list; any other route is appended to the portal
        // path, e.g. "/billing" becomes "/account/user-portal/billing".
        if (route == "/courses") {
            newFragment = CourseListFragment()
        } else {
            newFragment = UserPortalFragment("/account/user-portal" + route)
        }

        // Added rather than replaced and put on the back stack, so the earlier screen stays
        // underneath and Back removes the new one; nothing happens if the fragment has no
        // activity.
        activity?.supportFragmentManager?.beginTransaction()?.add(R.id.app_fragment, newFragment)?.addToBackStack(null)?.commit()
    }

    fun navigateOnClickToExternal(route: String) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(route))
        startActivity(browserIntent)
    }

    fun signOut() {
        // Cookie and token are cleared before the login screen starts, and the hosting activity is
        // then finished.
        Utils.setCookie(activity, null)
        Utils.setToken(activity, null)
        activity?.startActivity(Intent(activity, LoginViewActivity::class.java))
        activity?.finish()
    }
}

/*
 * Lists the given links in a RecyclerView, adds a trailing Log Out entry, and reports taps through
 * LeftHandNavCallback. Counting, binding and clicking all read combinedLinks(), so they see the
 * same positions, and Log Out sits at index equal to the input size. Each row shows only tabText.
 */
package com.ixlenia.nativebenchprep.modules.navigation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixlenia.nativebenchprep.R
import com.ixlenia.nativebenchprep.model.BaseUserManagerNavigationLink

class LeftHandNavAdapter(
    private val baseUserManagerNavigationLink: List<BaseUserManagerNavigationLink>,
    private val leftHandNavCallback: LeftHandNavCallback
) :
    RecyclerView.Adapter<LeftHandNavAdapter.LeftHandNavViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeftHandNavViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.navigation_link_view_holder, parent, false)
        return LeftHandNavViewHolder(view)
    }

    override fun onBindViewHolder(holder: LeftHandNavViewHolder, position: Int) {
        holder.textView.text = combinedLinks()[position].tabText
    }

    override fun getItemCount() = combinedLinks().size

    inner class LeftHandNavViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val textView: TextView = itemView.findViewById(R.id.left_hand_nav_link)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // adapterPosition is NO_POSITION while the holder is detached or its item is pending
            // removal, so the check avoids indexing the list with -1.
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                leftHandNavCallback.navItemSelected(combinedLinks()[position])
            }
        }

    }

    /**
     * Builds a new list on every call. For example, three base links give four items, and the
     * fourth is Log Out.
     */
    private fun combinedLinks(): List<BaseUserManagerNavigationLink> {
        return baseUserManagerNavigationLink + signOutLink()
    }

    private fun signOutLink(): BaseUserManagerNavigationLink {
        // The callback gets this object like any other link, so the receiver must tell it apart by
        // its fields.
        return BaseUserManagerNavigationLink("Log Out", false, "#", false, false)
    }

    interface LeftHandNavCallback {
        fun navItemSelected(link: BaseUserManagerNavigationLink)
    }

}

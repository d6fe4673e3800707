/*
 * Finds or adds one UI-less HolderFragment under a fixed tag in the fragment manager of an
 * activity or of a parent fragment, so repeat calls on the same manager reuse that fragment. When
 * a fragment has to be added, the transaction runs at once so the caller gets a fragment that is
 * already attached.
 */
package com.tellalix.estages

import android.app.Activity
import android.app.Fragment
import android.app.FragmentManager

class CallBackHelper private constructor() {
    private val TAG = "com.tellalix.estages"

    private fun getHolderFragment(fragmentManager: FragmentManager): HolderFragment {
        var holderFragment = findHolderFragment(fragmentManager)
        if (holderFragment == null) {
            holderFragment = HolderFragment()
            fragmentManager.beginTransaction().add(holderFragment, TAG).commitAllowingStateLoss()
            // Running the commit right away attaches the fragment before it is returned, so its
            // activity is set when startEStageSign uses it.
            fragmentManager.executePendingTransactions()
        }
        return holderFragment
    }

    private fun findHolderFragment(fragmentManager: FragmentManager): HolderFragment? {
        val fragment = fragmentManager.findFragmentByTag(TAG)
        // A fragment under this tag that is of another type gives null, and a second fragment is
        // then added with the same tag.
        return if (fragment is HolderFragment) {
            fragment
        } else null

    }

    companion object {

        fun get(activity: Activity): HolderFragment {
            val callBackHelper = CallBackHelper()
            val fragmentManager = activity.fragmentManager
            return callBackHelper.getHolderFragment(fragmentManager)
        }

        fun get(fragment: Fragment): HolderFragment {
            val callBackHelper = CallBackHelper()
            // The child manager nests the holder under the given fragment rather than under its
            // activity.
            val fragmentManager = fragment.childFragmentManager
            return callBackHelper.getHolderFragment(fragmentManager)
        }
    }
}

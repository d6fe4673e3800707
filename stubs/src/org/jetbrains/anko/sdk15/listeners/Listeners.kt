// Stand-in for Anko's sdk15 listener helpers (org.jetbrains.anko.sdk15.listeners): a lambda as a view's click listener.
package org.jetbrains.anko.sdk15.listeners

import android.view.View

fun View.onClick(l: (v: View?) -> Unit) = setOnClickListener(l)

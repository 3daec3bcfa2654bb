/*
 * A base fragment whose hostActivity throws if read while the fragment is detached.
 */
package com.tools.app.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

open class BaseFragment : Fragment() {
    /** The activity this fragment is attached to. */
    val hostActivity: FragmentActivity get() = requireActivity()
}

/*
 * Defines a Fragment subclass that adds no members of its own.
 */
package com.cyvelix.evine.who.activity.kotlin

import androidx.fragment.app.Fragment

/**
 * With the no-argument Fragment constructor and no onCreateView override, no layout is inflated
 * and the fragment has no view.
 */
class BlankFragment : Fragment() {
}

package app.fragment

import androidx.fragment.app.Fragment

/**
 * Parent class for all policy violation exceptions.
 *
 * @param fragment the [Fragment] that was misused
 * @param message the message describing the violation rule
 */
abstract class FragmentViolationException(
    @Suppress("MemberVisibilityCanBePrivate") val fragment: Fragment,
    message: String
) : RuntimeException(message)

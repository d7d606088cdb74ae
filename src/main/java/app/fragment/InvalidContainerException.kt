package app.fragment

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Thrown when a fragment is added through a <fragment> tag or to a
 * [ViewGroup] that is not a [androidx.fragment.app.FragmentContainerView].
 */
class InvalidContainerException(
    fragment: Fragment,
    val container: ViewGroup?,
    violationType: Int
) :
    FragmentViolationException(
        fragment,
        if (violationType != 1) {
            "Attempting to use <fragment> tag to add fragment " + fragment +
                " to container " + container
        } else {
            "Attempting to add fragment " + fragment + " to container " + container +
                " which is not a FragmentContainerView"
        }
    )

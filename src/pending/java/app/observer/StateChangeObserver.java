/*
 * Routes lifecycle events to one of three handlers chosen by kind. Kind 0 keeps a
 * SavedStateController's canRestore flag true from ON_START until ON_STOP. Kind 1 forwards owner
 * and event unchanged to FragmentNavigator, and any other kind forwards them to NavControllerImpl.
 */
package app.observer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.internal.NavControllerImpl;

public final class StateChangeObserver implements LifecycleEventObserver {
    // Selects which wrapped callback onStateChanged performs.
    public final int kind;
    public final Object target;

    /**
     * Arguments come as target then kind, unlike the field order.
     */
    public StateChangeObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        switch (kind) {
            case 0 -> {
                SavedStateController controller = (SavedStateController) target;
                if (event == Lifecycle.Event.ON_START) {
                    controller.canRestore = true;
                } else if (event == Lifecycle.Event.ON_STOP) {
                    controller.canRestore = false;
                }
            }
            case 1 -> FragmentNavigator.h((FragmentNavigator) target, owner, event);
            default -> NavControllerImpl.e((NavControllerImpl) target, owner, event);
        }
    }
}

/*
 * Static helpers that each pass their arguments straight to one platform call and return its
 * result. The calls cover window insets, insets animations, light system-bar appearance and
 * process-exit history. The class keeps no state and is never instantiated, so the helpers can be
 * called in any order.
 */
package app.insets;

import android.app.ActivityManager;
import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

import java.util.List;

public abstract class WindowInsetsHelper {

    public static void noOp() {
    }

    public static Insets getNavigationBarsInsets(WindowInsets windowInsets) {
        return windowInsets.getInsets(WindowInsets.Type.navigationBars());
    }

    public static Insets getSystemGesturesInsets(WindowInsets windowInsets) {
        return windowInsets.getInsets(WindowInsets.Type.systemGestures());
    }

    public static Insets getDisplayCutoutInsets(WindowInsets windowInsets) {
        return windowInsets.getInsets(WindowInsets.Type.displayCutout());
    }

    public static void setInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    /**
     * lower and upper are the smallest and largest insets the animation can reach.
     */
    public static WindowInsetsAnimation.Bounds createBounds(Insets lower, Insets upper) {
        return new WindowInsetsAnimation.Bounds(lower, upper);
    }

    /**
     * The mask limits the change to the light status-bar and light navigation-bar bits. A value
     * holding both bits turns both on, 0 clears both, and every other appearance bit is left as it
     * was.
     */
    public static void setLightSystemBars(WindowInsetsController controller, int value) {
        controller.setSystemBarsAppearance(value,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    /**
     * Pid 0 asks for records from any process of the package, and at most 10 records come back.
     * The raw List holds ApplicationExitInfo entries.
     */
    public static List getProcessExitReasons(ActivityManager manager, String packageName) {
        return manager.getHistoricalProcessExitReasons(packageName, 0, 10);
    }
}

/*
 * Adapts a ViewTreeObserver pre-draw callback so that its boolean answer comes from a static call
 * on the stored target, treated as either w3_2 or i_2.
 */
package app.callbacks;

import android.view.ViewTreeObserver;

import com.inmobi.media.w3_2;
import com.vungle.ads.internal.i_2;

/**
 * Forwards pre-draw callbacks to one of two targets, chosen by type.
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int type;
    public final Object target;

    @Override
    public final boolean onPreDraw() {
        // Only type 0 treats the target as w3_2; every other code casts it to i_2.
        switch (this.type) {
            case 0:
                return w3_2.a((w3_2) this.target);
            default:
                return i_2.a((i_2) this.target);
        }
    }

    public PreDrawListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}

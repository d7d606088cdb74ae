package app.callbacks;

import com.inmobi.media.O0_2;
import com.inmobi.media.Q0_2;

import java.lang.ref.WeakReference;

/**
 * Passes a weak reference to one of two static calls on a target, chosen by type.
 */
public final class WeakRefTask implements Runnable {
    /**
     * Type 0 calls O0_2.b; any other value calls O0_2.a with the same reference.
     */
    public final int type;
    public final Q0_2 target;
    /**
     * The referent may already be cleared by the time run is called; handling that is left to the
     * called methods.
     */
    public final WeakReference reference;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                O0_2.b(this.target, this.reference);
                return;
            default:
                O0_2.a(this.target, this.reference);
                return;
        }
    }

    public WeakRefTask(Q0_2 target, WeakReference reference, int type) {
        this.type = type;
        this.target = target;
        this.reference = reference;
    }
}

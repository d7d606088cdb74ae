/*
 * Binds a t7 target to a type code so that a later run calls one static t7 method on it.
 */
package app.callbacks;

import com.inmobi.media.t7;

/**
 * Runs one of several static calls on a target, chosen by type.
 */
public final class T7ActionTask implements Runnable {
    public final int type;
    public final t7 target;

    @Override
    public final void run() {
        // Code 0 runs t7.a, code 1 runs t7.d, and every other value runs t7.b.
        switch (this.type) {
            case 0:
                t7.a(this.target);
                return;
            case 1:
                t7.d(this.target);
                return;
            default:
                t7.b(this.target);
                return;
        }
    }

    public T7ActionTask(t7 target, int type) {
        this.type = type;
        this.target = target;
    }
}

/*
 * Wraps a v8 target and a type code as a Runnable that invokes exactly one static v8 method when
 * run.
 */
package app.callbacks;

import com.inmobi.media.v8;

/**
 * Runs one of several static calls on a target, chosen by type.
 */
public final class V8ActionTask implements Runnable {
    public final int type;
    public final v8 target;

    @Override
    public final void run() {
        // Code 0 maps to v8.z and code 1 to v8.C; all remaining codes fall to v8.y.
        switch (this.type) {
            case 0:
                v8.z(this.target);
                return;
            case 1:
                v8.C(this.target);
                return;
            default:
                v8.y(this.target);
                return;
        }
    }

    public V8ActionTask(v8 target, int type) {
        this.type = type;
        this.target = target;
    }
}

/*
 * Holds a K1 target and a type code and, when run, calls exactly one static K1 method on that
 * target.
 */
package app.callbacks;

import com.inmobi.media.K1;

/**
 * Runs one of several static calls on a target, chosen by type.
 */
public final class K1ActionTask implements Runnable {
    public final int type;
    public final K1 target;

    @Override
    public final void run() {
        // Codes 0 to 3 map to c, d, f and e in that order; any other code, such as 4 or -1, runs
        // g.
        switch (this.type) {
            case 0:
                K1.c(this.target);
                return;
            case 1:
                K1.d(this.target);
                return;
            case 2:
                K1.f(this.target);
                return;
            case 3:
                K1.e(this.target);
                return;
            default:
                K1.g(this.target);
                return;
        }
    }

    public K1ActionTask(K1 target, int type) {
        this.type = type;
        this.target = target;
    }
}

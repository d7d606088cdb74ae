/*
 * Defers one call on a Q0_2 target: types 0 and 1 go through J0_2's static a and b, and any other
 * code calls Q0_2.d directly.
 */
package app.callbacks;

import com.inmobi.media.J0_2;
import com.inmobi.media.Q0_2;

/**
 * Runs one of several static calls on a target, chosen by type.
 */
public final class Q0ActionTask implements Runnable {
    public final int type;
    public final Q0_2 target;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                J0_2.a(this.target);
                return;
            case 1:
                J0_2.b(this.target);
                return;
            default:
                Q0_2.d(this.target);
                return;
        }
    }

    public Q0ActionTask(Q0_2 target, int type) {
        this.type = type;
        this.target = target;
    }
}

/*
 * Binds an Mc target to a type code so that a later run invokes one static Mc method with it.
 */
package app.callbacks;

import com.inmobi.media.Mc;

/**
 * Runs one of several static calls on a target, chosen by type.
 */
public final class McActionTask implements Runnable {
    public final int type;
    public final Mc target;

    @Override
    public final void run() {
        // Code 0 runs Mc.b and code 1 runs Mc.a; any other code runs Mc.c.
        switch (this.type) {
            case 0:
                Mc.b(this.target);
                return;
            case 1:
                Mc.a(this.target);
                return;
            default:
                Mc.c(this.target);
                return;
        }
    }

    public McActionTask(Mc target, int type) {
        this.type = type;
        this.target = target;
    }
}

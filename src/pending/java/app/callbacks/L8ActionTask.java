package app.callbacks;

import com.inmobi.media.L8;

/**
 * Runs one of two static calls on a target, chosen by type.
 */
public final class L8ActionTask implements Runnable {
    /**
     * Type 0 calls L8.b; any other value calls L8.a.
     */
    public final int type;
    public final L8 target;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                L8.b(this.target);
                return;
            default:
                L8.a(this.target);
                return;
        }
    }

    /**
     * The target is the only argument both branches pass on.
     */
    public L8ActionTask(L8 target, int type) {
        this.type = type;
        this.target = target;
    }
}

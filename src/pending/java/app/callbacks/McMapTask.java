package app.callbacks;

import com.inmobi.media.Mc;

import java.util.Map;

/**
 * Passes a map to one of two static calls on a target, chosen by type.
 */
public final class McMapTask implements Runnable {
    /**
     * Type 0 calls Mc.a; any other value calls Mc.b with the same map.
     */
    public final int type;
    public final Mc target;
    public final Map values;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                Mc.a(this.target, this.values);
                return;
            default:
                Mc.b(this.target, this.values);
                return;
        }
    }

    /**
     * The same map object is passed on, so changes made to it after construction are seen when
     * run.
     */
    public McMapTask(Mc target, Map values, int type) {
        this.type = type;
        this.target = target;
        this.values = values;
    }
}

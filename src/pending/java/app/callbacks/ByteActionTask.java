package app.callbacks;

import com.inmobi.media.A0_2;
import com.inmobi.media.yc;
import com.inmobi.media.z0_2;

/**
 * Passes a byte value to one of two static calls on a target, chosen by type.
 */
public final class ByteActionTask implements Runnable {
    /**
     * Type 0 expects a yc target, and any other value expects an A0_2 handled by z0_2.
     */
    public final int type;
    public final Object target;
    public final byte value;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                yc.a((yc) this.target, this.value);
                return;
            default:
                z0_2.a((A0_2) this.target, this.value);
                return;
        }
    }

    /**
     * The byte is kept as a signed Java byte and passed on as is, so values above 127 arrive
     * negative.
     */
    public ByteActionTask(Object target, byte value, int type) {
        this.type = type;
        this.value = value;
        this.target = target;
    }
}

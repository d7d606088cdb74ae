/*
 * Carries an Mc target and an InMobiAdRequestStatus so that a later run can hand both to Mc.a or
 * Mc.b, selected by the type code.
 */
package app.callbacks;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.Mc;

/**
 * Passes an ad request status to one of two static calls, chosen by type.
 */
public final class McStatusTask implements Runnable {
    public final int type;
    public final Mc target;
    public final InMobiAdRequestStatus status;

    @Override
    public final void run() {
        // Type 0 selects Mc.a; every other code selects Mc.b, with the same two arguments.
        switch (this.type) {
            case 0:
                Mc.a(this.target, this.status);
                return;
            default:
                Mc.b(this.target, this.status);
                return;
        }
    }

    public McStatusTask(Mc target, InMobiAdRequestStatus status, int type) {
        this.type = type;
        this.target = target;
        this.status = status;
    }
}

package app.callbacks;

import com.inmobi.media.Ka;
import com.inmobi.media.f5_2;
import com.inmobi.media.s_2;

/**
 * Runs one of two static calls on a pair of values, chosen by type.
 */
public final class StatusPairTask implements Runnable {
    /**
     * Type 0 calls s_2.b; any other value calls s_2.d with the same pair.
     */
    public final int type;
    public final f5_2 first;
    public final Ka second;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                s_2.b(this.first, this.second);
                return;
            default:
                s_2.d(this.first, this.second);
                return;
        }
    }

    /**
     * Both values are passed on unchanged and in the same order for either type.
     */
    public StatusPairTask(f5_2 first, Ka second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }
}

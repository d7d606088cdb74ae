/*
 * Captures a text, a boolean flag and two values at construction and, when run, forwards all four
 * in the same order to u2_2.a or u2_2.b, picked by the type code.
 */
package app.callbacks;

import com.inmobi.media.X1_2;
import com.inmobi.media.f5_2;
import com.inmobi.media.u2_2;

/**
 * Runs one of two static calls with a text, a flag and two values, chosen by type.
 */
public final class FlagActionTask implements Runnable {
    public final int type;
    public final String text;
    public final boolean flag;
    public final f5_2 first;
    public final X1_2 second;

    public FlagActionTask(String text, boolean flag, f5_2 first, X1_2 second, int type) {
        this.type = type;
        this.text = text;
        this.flag = flag;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Only type 0 selects u2_2.a; every other value, including negative ones, falls through to
        // u2_2.b with identical arguments.
        switch (this.type) {
            case 0:
                u2_2.a(this.text, this.flag, this.first, this.second);
                return;
            default:
                u2_2.b(this.text, this.flag, this.first, this.second);
                return;
        }
    }
}

package app.callbacks;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.v8;

/**
 * Passes ad metadata to one of two static calls on a target, chosen by type.
 */
public final class V8MetaTask implements Runnable {
    /**
     * Type 0 calls v8.B; any other value calls v8.x, both with the same metadata.
     */
    public final int type;
    public final v8 target;
    public final AdMetaInfo adMetaInfo;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                v8.B(this.target, this.adMetaInfo);
                return;
            default:
                v8.x(this.target, this.adMetaInfo);
                return;
        }
    }

    /**
     * The metadata is stored as given and passed to whichever call the type selects.
     */
    public V8MetaTask(v8 target, AdMetaInfo adMetaInfo, int type) {
        this.type = type;
        this.target = target;
        this.adMetaInfo = adMetaInfo;
    }
}

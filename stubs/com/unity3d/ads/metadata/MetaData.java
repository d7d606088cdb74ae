// Stand-in for Unity Ads' MetaData (com.unity3d.ads:unity-ads), an ad network AdMob mediates to: it keeps the
// values set; commit reaches no server.
package com.unity3d.ads.metadata;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {}

    public boolean set(String key, Object value) {
        values.put(key, value);
        return true;
    }

    /**
     * Empty here; Unity Ads applies set values on commit.
     */
    public void commit() {}
}

/*
 * Implements the Google Play services connection-failure callback by handing the ConnectionResult,
 * unchanged, to the static y6_2.a call, and keeps no state of its own.
 */
package app.callbacks;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.inmobi.media.y6_2;

/**
 * Forwards a Google Play services connection failure.
 */
public final class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        y6_2.a(connectionResult);
    }
}

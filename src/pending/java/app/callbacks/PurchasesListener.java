/*
 * Bridges a Google Play Billing purchase query back to a wa handler: when the response arrives,
 * the billing result and purchase list go, with the stored handler and callback, to wa.a or wa.b,
 * chosen by the type code.
 */
package app.callbacks;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.inmobi.media.ra;
import com.inmobi.media.wa;

import connection.ConnectionCallback;

import java.util.List;

/**
 * Forwards Google Play purchase query responses to one of two handlers, chosen by type.
 */
public final class PurchasesListener implements PurchasesResponseListener {
    public final int type;
    public final wa handler;
    public final ConnectionCallback callback;

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        switch (this.type) {
            case 0:
                wa.a(this.handler, this.callback, billingResult, list);
                return;
            default:
                wa.b(this.handler, this.callback, billingResult, list);
                return;
        }
    }

    /**
     * The callback parameter is declared as ra but stored in a ConnectionCallback field, so ra
     * must be assignable to that type.
     */
    public PurchasesListener(wa handler, ra callback, int type) {
        this.type = type;
        this.handler = handler;
        this.callback = callback;
    }
}

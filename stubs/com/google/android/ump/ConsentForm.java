// Stand-in for the User Messaging Platform's ConsentForm (user-messaging-platform): only its dismissed listener.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}

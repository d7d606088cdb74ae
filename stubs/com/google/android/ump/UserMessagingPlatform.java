// Stand-in for the User Messaging Platform (com.google.android.ump:user-messaging-platform), which is not served
// here and asks Google's servers. It answers as for a user in a region where consent is needed: the first update
// says consent is required; the consent form "shows" and the user consents (status
// obtained). The status is kept in the app's shared preferences as the SDK keeps it, and reset() forgets it.
// Answers come on the main thread, as the SDK's do.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {}

    public static ConsentInformation getConsentInformation(Context context) {
        return new StoredConsent(context.getApplicationContext());
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        StoredConsent consent = new StoredConsent(activity.getApplicationContext());
        post(() -> {
            if (consent.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                consent.setStatus(ConsentInformation.ConsentStatus.OBTAINED);
            }
            // The listener always gets a null error here, while the SDK passes a FormError when
            // the form fails to load or show.
            listener.onConsentFormDismissed(null);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class StoredConsent implements ConsentInformation {
        private final SharedPreferences store;

        StoredConsent(Context context) {
            store = context.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE);
        }

        void setStatus(int status) {
            store.edit().putInt("consent_status", status).apply();
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            // The parameters are ignored and onFailure is never called here, while the SDK reports
            // a failed update through it.
            post(() -> {
                if (getConsentStatus() == ConsentStatus.UNKNOWN) setStatus(ConsentStatus.REQUIRED);
                onSuccess.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public int getConsentStatus() {
            return store.getInt("consent_status", ConsentStatus.UNKNOWN);
        }

        @Override
        public boolean canRequestAds() {
            int status = getConsentStatus();
            return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
        }

        @Override
        public void reset() {
            store.edit().clear().apply();
        }
    }
}

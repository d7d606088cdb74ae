/*
 * Copies each value of the billing premium flow into the main view model's isPremium until
 * cancelled.
 */
package app.dictionary.viewmodel

import prisavo.com.dictionary.offline.ui.main.MainActivity

class ObserveStateCoroutine(val activity: MainActivity) {
    suspend fun run() {
        this.activity.billingViewModel.premiumActiveFlow.collect(
            CollectorAdapter(this.activity, 0),
        )
    }
}

// Stand-in for Firebase Cloud Messaging's RemoteMessage: a received message read from the bundle it arrives in,
// with its data payload and, when the bundle has "gcm.n." keys, its notification payload.
package com.google.firebase.messaging

import android.net.Uri
import android.os.Bundle

class RemoteMessage(val bundle: Bundle) {
    /**
     * The collapse_key and message_type keys and non-string values stay in the map here, while the
     * real getData leaves them out.
     */
    val data: Map<String, String>
        get() = bundle.keySet().filterNot { it.startsWith("google.") || it.startsWith("gcm.") || it == "from" }
            .associateWith { bundle.get(it).toString() }

    val notification: Notification?
        get() = if (bundle.keySet().any { it.startsWith("gcm.n.") }) Notification(bundle) else null

    class Notification(bundle: Bundle) {
        val title: String? = bundle.getString("gcm.n.title")
        val body: String? = bundle.getString("gcm.n.body")
        val imageUrl: Uri? = bundle.getString("gcm.n.image")?.let { Uri.parse(it) }
    }
}

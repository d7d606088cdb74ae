// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which fetches its values from
// Google's servers and can't run here: it serves the in-app defaults only, with the real getters' fallbacks
// ("" for a string, 0 for a number). setDefaultsAsync returns nothing here (the real one returns a Task).
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {

    private val defaults = HashMap<String, Any>()

    fun setDefaultsAsync(defaults: Map<String, Any>) {
        this.defaults.putAll(defaults)
    }

    /** Nothing is fetched here: the task succeeds with false (no new values activated). */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = defaults[key]?.toString() ?: ""

    fun getDouble(key: String): Double = defaults[key]?.toString()?.toDoubleOrNull() ?: 0.0

    fun getLong(key: String): Long = defaults[key]?.toString()?.toLongOrNull() ?: 0L

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}

/*
 * Reads go straight to the wrapped SharedPreferences. Each put writes with apply(), which updates
 * memory at once and the disk in the background, and then calls fireChanged so every registered
 * listener hears the key. The listener set has its own lock, and notification runs on the thread
 * that wrote.
 */
package com.zendelix.accelerator.preference

import android.content.SharedPreferences
import android.support.v7.preference.PreferenceDataStore
import com.github.shadowsocks.preference.OnPreferenceDataStoreChangeListener

/** PreferenceDataStore over SharedPreferences that tells registered listeners of each write. */
class SharedPreferencesDataStore(private val preferences: SharedPreferences) : PreferenceDataStore() {
    /**
     * A LinkedHashSet notifies in registration order and ignores a second registration of the same
     * listener.
     */
    private val listeners = LinkedHashSet<OnPreferenceDataStoreChangeListener>()

    override fun getString(key: String?, defValue: String?): String? = preferences.getString(key, defValue)
    override fun getInt(key: String?, defValue: Int): Int = preferences.getInt(key, defValue)
    override fun getBoolean(key: String?, defValue: Boolean): Boolean = preferences.getBoolean(key, defValue)

    override fun putString(key: String?, value: String?) {
        preferences.edit().putString(key, value).apply()
        fireChanged(key)
    }

    override fun putInt(key: String?, value: Int) {
        preferences.edit().putInt(key, value).apply()
        fireChanged(key)
    }

    override fun putBoolean(key: String?, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
        fireChanged(key)
    }

    fun registerChangeListener(listener: OnPreferenceDataStoreChangeListener) {
        synchronized(listeners) { listeners.add(listener) }
    }

    fun unregisterChangeListener(listener: OnPreferenceDataStoreChangeListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    private fun fireChanged(key: String?) {
        // Copies the set under the lock and calls the listeners outside it, so a listener can
        // unregister itself during the callback without a ConcurrentModificationException, and the
        // lock is not held while listeners run.
        val current = synchronized(listeners) { listeners.toList() }
        for (listener in current) listener.onPreferenceDataStoreChanged(this, key)
    }
}

package com.github.shadowsocks.preference;

import android.support.v7.preference.PreferenceDataStore;

/** Told when a key of a preference.DataStore store is written. */
public interface OnPreferenceDataStoreChangeListener {
    void onPreferenceDataStoreChanged(PreferenceDataStore store, String key);
}

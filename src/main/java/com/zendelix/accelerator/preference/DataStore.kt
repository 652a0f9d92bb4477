package com.zendelix.accelerator.preference

import android.content.Context
import com.zendelix.accelerator.App

/** Settings of the VPN runtime, kept in the "vpn_settings" shared preferences. */
object DataStore {
    /** Store of the settings; listeners hear of every key written through it. */
    val publicStore: SharedPreferencesDataStore by lazy {
        SharedPreferencesDataStore(App.app.getSharedPreferences("vpn_settings", Context.MODE_PRIVATE))
    }

    /** "vpn" (system VPN with tun2socks) or "proxy" (local SOCKS proxy only). */
    val serviceMode: String
        get() = publicStore.getString("serviceMode", "vpn") ?: "vpn"

    /** Local SOCKS5 port of ss-local. */
    val portProxy: Int
        get() = publicStore.getInt("portProxy", 1080)

    /** Local UDP port of the DNS forwarder (bg.LocalDnsService). */
    val portLocalDns: Int
        get() = publicStore.getInt("portLocalDns", 5450)
}

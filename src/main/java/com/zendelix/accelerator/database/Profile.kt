package com.zendelix.accelerator.database

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.zendelix.accelerator.App
import java.io.Serializable

/**
 * Connection profile of the VPN: the line server (host, remotePort), the session password and
 * cipher, and how traffic is routed. Kept in the "profile" list cache (DataCacheUtils), so it is
 * Serializable and has a no-argument constructor.
 */
class Profile : Serializable {
    var host: String = ""
    var remotePort: Int = 0
    var password: String = ""
    var method: String = "rc4-md5"
    /** "all", "custom-rules", "bypass-china", … (see bg.BaseService for the ACL each uses). */
    var route: String = "all"
    var ipv6: Boolean = false
    /** Only the apps of [individual] go through the tunnel (or all but them when [bypass]). */
    var proxyApps: Boolean = false
    var bypass: Boolean = false
    /** DNS through the proxy's UDP relay; otherwise through the local DNS forwarder. */
    var udpdns: Boolean = false
    /** Package names, one per line. */
    var individual: String = ""
    /**
     * Comma-separated numeric DNS servers the tunnel uses. Left empty, it is the resolvers of the
     * device's current network, read when the tunnel is built.
     */
    var remoteDns: String = ""
        get() = if (field.isNotEmpty()) field else networkDnsServers()

    /** Name of the profile in the VPN session and the notification: host:port. */
    val formattedName: String
        get() = if (host.contains(':')) "[$host]:$remotePort" else "$host:$remotePort"

    companion object {
        private const val serialVersionUID = 1L

        private fun networkDnsServers(): String {
            val app = App.app ?: return ""
            val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return ""
            val networks = if (Build.VERSION.SDK_INT >= 23) listOfNotNull(cm.activeNetwork) + cm.allNetworks
            else cm.allNetworks.toList()
            for (network in networks) {
                val servers = cm.getLinkProperties(network)?.dnsServers ?: continue
                val usable = servers.filterNot { it.isLinkLocalAddress || it.isLoopbackAddress }
                if (usable.isNotEmpty()) return usable.joinToString(",") { it.hostAddress }
            }
            return ""
        }
    }
}

/*
 * A per-service UDP-to-TCP DNS bridge. The Interface mixin hooks into the service's native-process
 * start and kill steps: it creates one DnsForwarder per service and keeps it in a shared weak map,
 * so that a later start or kill can find it and close it. The forwarder thread blocks on its
 * loopback datagram socket, copies each query and hands it to a pool of workers. Each worker opens
 * a fresh proxied TCP connection, does one length-prefixed exchange and sends the reply back to
 * the sender's address.
 */
package com.zendelix.accelerator.bg

import android.util.Log
import com.zendelix.accelerator.preference.DataStore
import com.zendelix.accelerator.utils.parseNumericAddress
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.Socket
import java.util.WeakHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Services whose DNS goes through the proxy: when the profile does not relay DNS over UDP
 * (udpdns off), a local forwarder on 127.0.0.1:DataStore.portLocalDns takes the tunnel's DNS
 * queries (tun2socks --dnsgw) and sends each over DNS-over-TCP, through the local SOCKS5 proxy,
 * to the profile's first remote DNS server.
 */
object LocalDnsService {
    /**
     * WeakHashMap is not thread-safe, so every access locks the map itself.
     */
    private val forwarders = WeakHashMap<Interface, DnsForwarder>()

    interface Interface : BaseService.Interface {
        override fun startNativeProcesses() {
            super.startNativeProcesses()
            val profile = data.profile!!
            if (!profile.udpdns) {
                // Each comma-separated entry is trimmed and parsed, and entries that parse to null
                // are skipped. For "a, b" the first of a or b that parses wins; if none does, the
                // start fails.
                val server = profile.remoteDns.split(",").mapNotNull { parseNumericAddress(it.trim()) }.firstOrNull()
                        ?: throw IllegalStateException("no numeric remote DNS server")
                val forwarder = DnsForwarder(server, DataStore.portLocalDns, DataStore.portProxy)
                // put returns the forwarder an earlier start left for this service, and that one
                // is closed outside the lock.
                synchronized(forwarders) { forwarders.put(this, forwarder) }?.close()
                forwarder.start()
            }
        }

        override fun killProcesses() {
            // Removing under the lock means a second kill finds nothing and closes nothing. The
            // forwarder is closed before the inherited processes are killed.
            synchronized(forwarders) { forwarders.remove(this) }?.close()
            super.killProcesses()
        }
    }

    private class DnsForwarder(private val server: InetAddress, port: Int, private val proxyPort: Int) :
            Thread("LocalDnsForwarder") {
        /**
         * Binding in the constructor makes a failed bind throw from startNativeProcesses rather
         * than inside the thread.
         */
        private val socket = DatagramSocket(InetSocketAddress(InetAddress.getLoopbackAddress(), port))
        /**
         * Up to four exchanges run at once, each holding a thread for up to the connect and read
         * timeouts; further queries wait in the queue.
         */
        private val workers: ExecutorService = Executors.newFixedThreadPool(4)
        @Volatile private var running = true

        override fun run() {
            while (running) {
                // 65535 bytes is at least the largest UDP payload, so no datagram is cut short.
                val packet = DatagramPacket(ByteArray(UDP_MAX), UDP_MAX)
                try {
                    socket.receive(packet)
                } catch (e: Exception) {
                    // A receive failure after close() is the expected way out and is not logged;
                    // any other failure is logged and also ends the thread.
                    if (running) Log.w(TAG, "receive failed", e)
                    break
                }
                // Trimming matters because resolve sends query.size as the length prefix. A
                // 40-byte query must go out as 40, not 65535.
                val query = packet.data.copyOf(packet.length)
                val client = packet.socketAddress
                workers.execute {
                    try {
                        val answer = resolve(query)
                        socket.send(DatagramPacket(answer, answer.size, client))
                    } catch (e: Exception) {
                        Log.w(TAG, "query failed", e)
                    }
                }
            }
        }

        /** One DNS-over-TCP exchange through the SOCKS5 proxy. */
        private fun resolve(query: ByteArray): ByteArray {
            // No connection is reused: every query opens its own SOCKS connection through the
            // local proxy.
            val proxy = Proxy(Proxy.Type.SOCKS, InetSocketAddress(InetAddress.getLoopbackAddress(), proxyPort))
            Socket(proxy).use { tcp ->
                tcp.soTimeout = TIMEOUT_MS
                tcp.connect(InetSocketAddress(server, 53), TIMEOUT_MS)
                val out = DataOutputStream(tcp.getOutputStream())
                // DNS over TCP frames a message with a two-byte big-endian length. A 40-byte query
                // goes out as 0x00 0x28 followed by its 40 bytes.
                out.writeShort(query.size)
                out.write(query)
                out.flush()
                val input = DataInputStream(tcp.getInputStream())
                // readFully blocks until the announced length has arrived, throwing if the stream
                // ends first or the read times out.
                val answer = ByteArray(input.readUnsignedShort())
                input.readFully(answer)
                return answer
            }
        }

        fun close() {
            // Clearing the flag before closing the socket lets run() tell the resulting receive
            // exception from a real failure. shutdownNow interrupts running workers and drops
            // queued queries.
            running = false
            socket.close()
            workers.shutdownNow()
        }

        companion object {
            private const val TAG = "LocalDnsService"
            private const val UDP_MAX = 65535
            private const val TIMEOUT_MS = 5000
        }
    }
}

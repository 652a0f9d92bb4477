package com.zendelix.accelerator.bg

import android.net.LocalServerSocket
import android.net.LocalSocket
import android.net.LocalSocketAddress
import android.system.Os
import android.system.OsConstants
import android.util.Log
import java.io.File
import java.io.IOException

/**
 * A thread serving a unix socket at [socketFile]: each client connection is handed to [accept]
 * and closed afterwards. [stopThread] ends it. Device-level part: where unix sockets cannot be
 * bound (no such support on the host) the thread logs and ends at once.
 */
abstract class LocalSocketListener(name: String) : Thread(name) {
    abstract val socketFile: File
    @Volatile private var running = true
    @Volatile private var localSocket: LocalSocket? = null

    abstract fun accept(socket: LocalSocket)

    override fun run() {
        val server: LocalServerSocket
        try {
            socketFile.delete()
            val socket = LocalSocket()
            socket.bind(LocalSocketAddress(socketFile.absolutePath, LocalSocketAddress.Namespace.FILESYSTEM))
            localSocket = socket
            server = LocalServerSocket(socket.fileDescriptor)
        } catch (e: Throwable) {
            Log.e(name, "cannot listen on $socketFile", e)
            return
        }
        while (running) {
            val client = try {
                server.accept()
            } catch (e: IOException) {
                if (running) Log.w(name, "accept failed", e)
                break
            }
            try {
                client.use { accept(it) }
            } catch (e: Exception) {
                Log.w(name, "client failed", e)
            }
        }
        stopThread()
    }

    fun stopThread() {
        running = false
        val socket = localSocket ?: return
        // Closing alone does not wake a blocked accept(); shutting the socket down does.
        try {
            Os.shutdown(socket.fileDescriptor, OsConstants.SHUT_RDWR)
        } catch (e: Exception) {
        }
        try {
            socket.close()
        } catch (e: Exception) {
        }
        localSocket = null
    }
}

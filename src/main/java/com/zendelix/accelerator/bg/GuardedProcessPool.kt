package com.zendelix.accelerator.bg

import android.os.SystemClock
import android.util.Log
import com.zendelix.accelerator.App
import java.io.File
import java.io.IOException

/**
 * The native processes of one VPN run (ss-local, tun2socks, …). Each is started in the VPN's files
 * dir and restarted when it exits until [close]; after each restart the caller's callback runs.
 * Device-level part: the executables are the app's native libraries; where a command's executable
 * is not present (a host without them) the command is logged and not run.
 */
class GuardedProcessPool {
    private val guards = ArrayList<Thread>()
    private val processes = HashSet<Process>()
    @Volatile private var closed = false

    fun start(cmd: List<String>, onRestartCallback: () -> Unit) {
        val command = ArrayList(cmd)
        val name = File(command[0]).name
        if (!File(command[0]).canExecute()) {
            Log.w(TAG, "$name not present, not started: ${command.joinToString(" ")}")
            return
        }
        val guard = Thread({ runGuarded(name, command, onRestartCallback) }, "GuardedProcess-$name")
        synchronized(guards) {
            if (closed) return
            guards.add(guard)
        }
        guard.start()
    }

    private fun runGuarded(name: String, command: List<String>, onRestartCallback: () -> Unit) {
        var restart = false
        while (!closed) {
            val process = try {
                ProcessBuilder(command)
                        .directory(App.app.deviceContext.filesDir)
                        .redirectErrorStream(true)
                        .start()
            } catch (e: IOException) {
                Log.e(TAG, "cannot start $name", e)
                return
            }
            synchronized(guards) {
                if (closed) process.destroy() else processes.add(process)
            }
            try {
                if (restart) onRestartCallback()
                process.inputStream.bufferedReader().forEachLine { Log.d(name, it) }
                val code = process.waitFor()
                if (!closed) Log.w(TAG, "$name exited with $code, restarting")
            } catch (e: InterruptedException) {
                // close() interrupts the guard
            } catch (e: IOException) {
                // output closed: the process was destroyed
            } finally {
                process.destroy()
                synchronized(guards) { processes.remove(process) }
            }
            restart = true
            if (!closed) SystemClock.sleep(1000)
        }
    }

    /** Stops the guards and kills their processes. */
    fun close() {
        val current = synchronized(guards) {
            closed = true
            for (process in processes) process.destroy()
            ArrayList(guards).also { guards.clear() }
        }
        for (guard in current) guard.interrupt()
    }

    companion object {
        private const val TAG = "GuardedProcessPool"
    }
}

package com.zendelix.accelerator.bg

import android.util.Log
import com.zendelix.accelerator.App
import java.io.File

/**
 * The app's native executables. [killAll] ends leftover instances of them (e.g. ss-local of a
 * service that died): every process of this app whose command is one of the executables in the
 * app's native library dir. Device-level part: on a host without those executables nothing matches.
 */
object Executable {
    private val EXECUTABLES = setOf("libss-local.so", "libtun2socks.so")

    fun killAll() {
        val libDir = App.app.applicationInfo.nativeLibraryDir ?: return
        val processes = File("/proc").listFiles { file -> file.name.all { it in '0'..'9' } } ?: return
        for (process in processes) {
            val command = try {
                File(process, "cmdline").readText().substringBefore('\u0000')
            } catch (e: Exception) {
                continue
            }
            val exe = File(command)
            if (exe.parent == libDir && exe.name in EXECUTABLES) {
                Log.i("Executable", "killing leftover $command (${process.name})")
                android.os.Process.killProcess(process.name.toInt())
            }
        }
    }
}

package com.zendelix.accelerator.acl

import com.zendelix.accelerator.App
import android.util.Log
import java.io.File
import java.io.IOException
import java.net.URL

/**
 * Access-control list in the ss-local ACL text format: host patterns (regexes such as
 * "(^|\.)example\.com$") listed under [proxy_list] go through the proxy. [urls] name further
 * ACL files (file: or http(s):) whose rules are added when the list is handed to the proxy; in the
 * stored file they are kept as "#IMPORT_URL <url>" lines, which the proxy reads as comments.
 */
class Acl {
    val hostnames: MutableList<String> = ArrayList()
    val urls: MutableList<URL> = ArrayList()

    fun clear() {
        hostnames.clear()
        urls.clear()
    }

    /** The stored form: the host patterns under [proxy_list] and one import line per URL. */
    fun toFileText(): String {
        val text = StringBuilder()
        for (url in urls) text.append(IMPORT_URL).append(url).append('\n')
        if (hostnames.isNotEmpty()) {
            text.append(PROXY_LIST).append('\n')
            for (host in hostnames) text.append(host).append('\n')
        }
        return text.toString()
    }

    /**
     * The rules as the proxy reads them: the host patterns followed by the text of each URL (one that
     * cannot be read is left out). Blocking: reads the URLs.
     */
    fun flatten(): String {
        val text = StringBuilder()
        if (hostnames.isNotEmpty()) {
            text.append(PROXY_LIST).append('\n')
            for (host in hostnames) text.append(host).append('\n')
        }
        for (url in urls) {
            try {
                val connection = url.openConnection()
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                text.append(connection.getInputStream().bufferedReader().use { it.readText() }).append('\n')
            } catch (e: IOException) {
                Log.w("Acl", "rules of $url left out: $e")
            }
        }
        return text.toString()
    }

    companion object {
        private const val IMPORT_URL = "#IMPORT_URL "
        private const val PROXY_LIST = "[proxy_list]"
        const val CUSTOM_RULES = "custom-rules"

        /** File of the named list ("custom-rules", "china-list", …) in the VPN's files dir. */
        @JvmStatic
        fun getFile(name: String): File = File(App.app.deviceContext.filesDir, "$name.acl")

        /** The user's custom rules (route "custom-rules"); saved to its file when set. */
        @JvmStatic
        var customRules: Acl
            get() {
                val acl = Acl()
                val file = getFile(CUSTOM_RULES)
                if (file.isFile) for (line in file.readLines()) {
                    val rule = line.trim()
                    when {
                        rule.startsWith(IMPORT_URL) -> acl.urls.add(URL(rule.substring(IMPORT_URL.length).trim()))
                        rule.isEmpty() || rule.startsWith("#") || rule.startsWith("[") -> Unit
                        else -> acl.hostnames.add(rule)
                    }
                }
                return acl
            }
            set(value) {
                getFile(CUSTOM_RULES).writeText(value.toFileText())
            }
    }
}

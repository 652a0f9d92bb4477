package com.zendelix.accelerator.utils

import java.net.InetAddress

/**
 * Parses a numeric IPv4 ("a.b.c.d") or IPv6 literal (optionally in brackets, "::" shorthand and a
 * trailing dotted IPv4 part allowed) into an InetAddress, without any name lookup.
 * Returns null for anything else (host names included).
 */
fun parseNumericAddress(address: String): InetAddress? {
    val bytes = parseIPv4(address) ?: parseIPv6(address) ?: return null
    return InetAddress.getByAddress(bytes)
}

private fun parseIPv4(text: String): ByteArray? {
    val parts = text.split('.')
    if (parts.size != 4) return null
    val bytes = ByteArray(4)
    for ((i, part) in parts.withIndex()) {
        if (part.isEmpty() || part.length > 3 || !part.all { it in '0'..'9' }) return null
        val value = part.toInt()
        if (value > 255) return null
        bytes[i] = value.toByte()
    }
    return bytes
}

private fun parseIPv6(text: String): ByteArray? {
    var s = if (text.startsWith("[") && text.endsWith("]")) text.substring(1, text.length - 1) else text
    if (!s.contains(':')) return null
    val bytes = ByteArray(16)
    // A dotted IPv4 tail fills the last 32 bits; it is replaced by two zero groups for the hex parse.
    var ipv4Tail: ByteArray? = null
    val lastColon = s.lastIndexOf(':')
    if (s.indexOf('.', lastColon) >= 0) {
        ipv4Tail = parseIPv4(s.substring(lastColon + 1)) ?: return null
        s = s.substring(0, lastColon + 1) + "0:0"
    }
    val halves = s.split("::")
    if (halves.size > 2) return null
    val head = groups(halves[0]) ?: return null
    val tail = if (halves.size == 2) groups(halves[1]) ?: return null else emptyList()
    if (halves.size == 1 && head.size != 8) return null
    if (halves.size == 2 && head.size + tail.size > 7) return null
    val words = IntArray(8)
    head.forEachIndexed { i, w -> words[i] = w }
    tail.forEachIndexed { i, w -> words[8 - tail.size + i] = w }
    for (i in 0 until 8) {
        bytes[2 * i] = (words[i] shr 8).toByte()
        bytes[2 * i + 1] = words[i].toByte()
    }
    if (ipv4Tail != null) System.arraycopy(ipv4Tail, 0, bytes, 12, 4)
    return bytes
}

/** Colon-separated groups of 1-4 hex digits; "" gives no group. */
private fun groups(part: String): List<Int>? {
    if (part.isEmpty()) return emptyList()
    return part.split(':').map { group ->
        if (group.isEmpty() || group.length > 4 || !group.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }) return null
        group.toInt(16)
    }
}

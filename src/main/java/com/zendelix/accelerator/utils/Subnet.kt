package com.zendelix.accelerator.utils

import java.net.InetAddress

/**
 * An address block in CIDR notation ("10.0.0.0/8", "fc00::/7"); a bare address is the block of that
 * one address. Used for the VPN's route list.
 */
class Subnet(val address: InetAddress, val prefixSize: Int) {
    companion object {
        /** Parses "address/prefix" with a numeric address; null when either part is invalid. */
        @JvmStatic
        fun fromString(value: String): Subnet? {
            val parts = value.trim().split('/')
            if (parts.size > 2) return null
            val address = parseNumericAddress(parts[0]) ?: return null
            val maxPrefix = address.address.size shl 3
            val prefix = if (parts.size == 2) parts[1].toIntOrNull() ?: return null else maxPrefix
            if (prefix < 0 || prefix > maxPrefix) return null
            return Subnet(address, prefix)
        }
    }
}

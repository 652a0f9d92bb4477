/*
 * Disconnects the given TCP client as soon as any reply arrives, whatever its content, even null.
 */
package com.zendelix.accelerator.fragment

import com.zendelix.accelerator.bg.TcpClientConnector

internal class DisconnectOnReply(private val client: TcpClientConnector) : TcpClientConnector.ConnectLinstener {
    override fun onReceiveData(response: String?) {
        client.disconnect()
    }
}

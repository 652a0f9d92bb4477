package com.zendelix.accelerator.fragment

import com.zendelix.accelerator.bg.TcpClientConnector

import kotlin.jvm.internal.Ref

/**
 * Disconnects on any reply, null included, without reading the response.
 */
internal class AcceleratorFragmentChangeState21(private val instance: Ref.ObjectRef<Any?>) : TcpClientConnector.ConnectLinstener {
    override fun onReceiveData(response: String?) {
        (instance.element as TcpClientConnector).disconnect()
    }
}

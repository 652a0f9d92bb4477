package com.zendelix.accelerator.fragment

import java.util.concurrent.ThreadPoolExecutor

import kotlin.jvm.internal.Ref

/**
 * Interrupts running tasks and discards queued ones through shutdownNow.
 */
internal class AcceleratorFragmentGetGameInfo2(private val threadPoolExecutor: Ref.ObjectRef<Any?>) : Runnable {
    override fun run() {
        (threadPoolExecutor.element as ThreadPoolExecutor).shutdownNow()
    }
}

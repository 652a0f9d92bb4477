/*
 * When run, calls shutdownNow on the given thread pool executor to stop its work.
 */
package com.zendelix.accelerator.fragment

import java.util.concurrent.ThreadPoolExecutor

internal class PoolShutdownNow(private val threadPoolExecutor: ThreadPoolExecutor) : Runnable {
    override fun run() {
        threadPoolExecutor.shutdownNow()
    }
}

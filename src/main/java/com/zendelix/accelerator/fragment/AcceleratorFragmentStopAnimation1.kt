/*
 * Receives a string value and ignores it; nothing happens on receipt.
 */
package com.zendelix.accelerator.fragment

import com.tencent.smtt.sdk.ValueCallback

internal object AcceleratorFragmentStopAnimation1 : ValueCallback<String> {
    override fun onReceiveValue(value: String) {}
}

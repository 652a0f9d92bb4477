/*
 * Receives a string value and ignores it; nothing happens on receipt.
 */
package com.zendelix.accelerator.fragment

import com.tencent.smtt.sdk.ValueCallback

internal object AcceleratorFragmentChangeAnimationState2 : ValueCallback<String> {
    override fun onReceiveValue(value: String) {}
}

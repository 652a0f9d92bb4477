package com.zendelix.accelerator.fragment

import android.app.AlertDialog
import android.view.View

import kotlin.jvm.internal.Ref

/**
 * Dismisses the dialog held in the ref when the view is clicked.
 */
internal class AcceleratorFragmentShowNetDataDialog1(private val dialog: Ref.ObjectRef<Any>) : View.OnClickListener {
    override fun onClick(v: View?) {
        (dialog.element as AlertDialog).dismiss()
    }
}

package com.zendelix.accelerator.fragment

import android.app.AlertDialog
import android.view.View

/**
 * Dismisses the given dialog when the view is clicked.
 */
internal class DismissDialogOnClick(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}

/*
 * A plain dialog with a title and one button that reports cancellation and then closes the dialog.
 */
package com.torrerix.component.dialog

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.torrerix.component.R

class SearchingDialog(context: Context, title: String, buttonText: String, callback: CancelCallback) :
    Dialog(context) {

    interface CancelCallback {
        fun onCancel()
    }

    init {
        setContentView(R.layout.component_dialog_searching)
        findViewById<TextView>(R.id.title).text = title
        findViewById<Button>(R.id.button).apply {
            text = buttonText
            setOnClickListener {
                // The callback runs before dismiss. Closing the dialog any other way, such as by
                // back press, never calls it.
                callback.onCancel()
                dismiss()
            }
        }
    }
}

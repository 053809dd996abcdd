/*
 * Builds a square, transparent-backed Dialog with a counter that plus and minus buttons change.
 * The displayed text is the only state. The close button dismisses the dialog and reports the
 * final number. The dialog is returned without being shown.
 */
package com.weldarex.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import com.weldarex.app.databinding.DialogValueSwitcherBinding
import kotlin.math.max

class ValueSwitcherDialog(val context: Context) {

    fun init(initValue: Int, label: String?, changeListener: (newValue : Int)->Unit): Dialog {
        val widthPx = context.resources.displayMetrics.widthPixels
        val dialog = Dialog(context)
        val binding = DialogValueSwitcherBinding.inflate(LayoutInflater.from(context), null, false)

        binding.switcherValue.text =  initValue.toString()
        binding.switcherLabel.text = label

        binding.switcherPlus.setOnClickListener {
            // Each press parses the current text, so the TextView holds the value between clicks.
            val value = binding.switcherValue.text.toString().toInt()
            binding.switcherValue.text = (value + 1).toString()
        }

        binding.switcherMinus.setOnClickListener {
            val value = binding.switcherValue.text.toString().toInt()
            // Minus stops at 1: from 1 it gives max(1, 0) = 1. If initValue is 0, the first press
            // gives max(1, -1) = 1.
            binding.switcherValue.text = (max(1, value - 1)).toString()
        }
        binding.switcherClose.setOnClickListener {
            dialog.dismiss()
            // Only the close button reports a value; closing the dialog any other way never calls
            // changeListener.
            changeListener.invoke(binding.switcherValue.text.toString().toInt())
        }



        dialog.setContentView(binding.root)
        // Both width and height are set to the screen width in pixels.
        dialog.window!!.setLayout(widthPx, widthPx)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }
}

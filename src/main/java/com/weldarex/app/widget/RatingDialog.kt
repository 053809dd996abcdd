/*
 * Builds the rating dialog from a Builder, colours its views from colour resources, and routes the
 * rating bar and buttons to the Builder's callbacks. show counts every call in a preference store.
 * It shows only once the count reaches session and no rating has been stored as done. A static
 * reference to the last shown dialog lets singleInstance skip a call while that dialog is still on
 * screen.
 */
package com.weldarex.app.widget

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.weldarex.app.R
import com.weldarex.app.components.BasePreferenceImpl

/**
 * Asks for a rating. A rating at or above the threshold goes to onThresholdPassed; a lower one to
 * onThresholdFailed and turns the dialog into a feedback form whose text goes to
 * onRatingBarFormSubmit. It shows from the session-th show() on, and never again once rated.
 */
class RatingDialog private constructor(private val builder: Builder) : Dialog(builder.context) {
    /**
     * Every instance opens the store under the same NAME and reads and writes its SHOWS count and
     * DONE flag.
     */
    private val preference = BasePreferenceImpl(builder.context, NAME)
    private val title: TextView
    private val ratingBar: RatingBar
    private val feedback: EditText
    private val negative: Button
    private val submit: Button

    init {
        setContentView(R.layout.dialog_rating)
        // Builder colours are resource ids, turned into colour values here. Each findViewById is
        // forced non-null, so the layout must hold all six ids or construction throws.
        val color = { res: Int -> ContextCompat.getColor(context, res) }
        findViewById<ImageView>(R.id.rating_icon)!!.setImageDrawable(builder.icon)
        title = findViewById<TextView>(R.id.rating_title)!!.apply { setTextColor(color(builder.titleTextColor)) }
        ratingBar = findViewById<RatingBar>(R.id.rating_bar)!!.apply {
            progressTintList = ColorStateList.valueOf(color(builder.ratingBarColor))
        }
        feedback = findViewById<EditText>(R.id.rating_feedback)!!.apply { setTextColor(color(builder.feedbackTextColor)) }
        negative = findViewById<Button>(R.id.rating_negative)!!.apply { setTextColor(color(builder.negativeButtonTextColor)) }
        submit = findViewById<Button>(R.id.rating_submit)!!.apply { setTextColor(color(builder.positiveButtonTextColor)) }
        negative.setOnClickListener { dismiss() }
        // A change to 0 stars is ignored, so only a real rating reaches onRated.
        ratingBar.setOnRatingBarChangeListener { _, rating, _ -> if (rating > 0) onRated(rating) }
        submit.setOnClickListener { onSubmit() }
    }

    private fun onRated(rating: Float) {
        // DONE is stored before the threshold check, so any positive rating, high or low, stops
        // later show calls from showing. With the default threshold of 4, a rating of 4 passes and
        // 3.5 fails. Neither branch dismisses: a pass leaves closing to the listener, and a fail
        // swaps the bar for the feedback box and submit button.
        preference.setValue(DONE, true)
        if (rating >= builder.threshold) {
            builder.thresholdPassed(this, rating)
        } else {
            title.setText(R.string.rating_feedback_title)
            ratingBar.visibility = View.GONE
            feedback.visibility = View.VISIBLE
            submit.visibility = View.VISIBLE
            builder.thresholdFailed(this, rating)
        }
    }

    private fun onSubmit() {
        // Text made only of whitespace counts as empty: a toast is shown and the dialog stays
        // open.
        val text = feedback.text.toString().trim()
        if (text.isEmpty()) {
            Toast.makeText(context, R.string.rating_feedback_empty, Toast.LENGTH_SHORT).show()
            return
        }
        builder.formSubmit(text)
        dismiss()
    }

    override fun show() {
        // The count rises on every call, whether the dialog shows or not. With session 3, the
        // first two calls return and the third shows, unless a rating is already done.
        val shows = preference.getIntValue(SHOWS) + 1
        preference.setValue(SHOWS, shows)
        if (shows < builder.session || preference.getBooleanValue(DONE)) return
        // showing is shared by all instances, so with singleInstance a second dialog is skipped
        // while the last one shown is still on screen.
        if (builder.singleInstance && showing?.isShowing == true) return
        showing = this
        super.show()
        builder.dialogShown()
    }

    class Builder(val context: Context) {
        internal var icon: Drawable? = null
        /**
         * By default the dialog shows from the first call, uses a threshold of 4 stars, uses
         * text_black_dark for every colour, and has listeners that do nothing.
         */
        internal var session = 1
        internal var singleInstance = false
        internal var threshold = 4f
        internal var titleTextColor = R.color.text_black_dark
        internal var positiveButtonTextColor = R.color.text_black_dark
        internal var negativeButtonTextColor = R.color.text_black_dark
        internal var ratingBarColor = R.color.text_black_dark
        internal var feedbackTextColor = R.color.text_black_dark
        internal var thresholdPassed: (RatingDialog, Float) -> Unit = { _, _ -> }
        internal var thresholdFailed: (RatingDialog, Float) -> Unit = { _, _ -> }
        internal var formSubmit: (String) -> Unit = {}
        internal var dialogShown: () -> Unit = {}

        fun icon(drawable: Drawable) = apply { icon = drawable }
        fun session(count: Int) = apply { session = count }
        fun singleInstance(single: Boolean) = apply { singleInstance = single }
        fun threshold(value: Float) = apply { threshold = value }
        fun titleTextColor(colorRes: Int) = apply { titleTextColor = colorRes }
        fun positiveButtonTextColor(colorRes: Int) = apply { positiveButtonTextColor = colorRes }
        fun negativeButtonTextColor(colorRes: Int) = apply { negativeButtonTextColor = colorRes }
        fun ratingBarColor(colorRes: Int) = apply { ratingBarColor = colorRes }
        fun feedbackTextColor(colorRes: Int) = apply { feedbackTextColor = colorRes }
        fun onThresholdPassed(listener: (RatingDialog, Float) -> Unit) = apply { thresholdPassed = listener }
        fun onThresholdFailed(listener: (RatingDialog, Float) -> Unit) = apply { thresholdFailed = listener }
        fun onRatingBarFormSubmit(listener: (String) -> Unit) = apply { formSubmit = listener }
        fun onRatingDialogShown(listener: () -> Unit) = apply { dialogShown = listener }
        fun build() = RatingDialog(this)
    }

    companion object {
        const val NAME = "rating_dialog"
        const val SHOWS = "shows"
        const val DONE = "done"
        private var showing: RatingDialog? = null
    }
}

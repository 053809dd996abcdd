/*
 * Collects stateless helpers: RxJava glue, clock and date formatting, view visibility and child
 * iteration, drawable and bitmap conversion, density conversion, process and notification state
 * checks, and a Play Services availability prompt. The date helpers build a new SimpleDateFormat
 * on each call, so they use the default locale and time zone at that moment. The size conversions
 * read system display metrics rather than any passed context.
 */
package com.weldarex.app

import android.app.ActivityManager
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.VectorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Date

fun Disposable.addToDisposable(compositeDisposable: CompositeDisposable) {
    compositeDisposable.add(this)
}

/**
 * Emits the first item, or signals an error if the source completes empty.
 */
fun <T : Any> Observable<T>.toSingle(): Single<T> {
    return this.take(1).singleOrError()
}

/**
 * Unix time in whole seconds, truncated into an Int.
 */
fun currentTime(): Int {
    return (System.currentTimeMillis() / 1000).toInt()
}

fun currentTimeMillis(): Long {
    return System.currentTimeMillis()
}

fun currentDate(): String {

    return SimpleDateFormat("yyyy/MM/dd").format(Date())
}


fun currentDbDate(): String {

    return SimpleDateFormat("yyyy-MM-dd").format(Date())
}

fun currentDateTime(): String {

    return SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date())
}


/**
 * D is the day of year padded to at least two digits, so the width varies: day 5 appends 05 and
 * day 150 appends 150.
 */
fun yearWithDayOfYear(): Int {
    return SimpleDateFormat("yyyyDD").format(Date()).toInt()
}

/**
 * gone supplies the hidden state, View.GONE unless a caller passes something like View.INVISIBLE;
 * it is evaluated only when hiding.
 */
fun View.visibleIf(visible: Boolean, gone: () -> Int = { View.GONE }) {
    if (visible) {
        setVisibility(View.VISIBLE)
    } else {
        setVisibility(gone())
    }
}

fun View.visible() {
    visibleIf(true)
}

fun View.gone(gone: () -> Int = { View.GONE }) {
    visibleIf(false, gone)
}

/***
 * Datetime to string
 */
fun Int.toDebugTime(): String {

    // Zero maps to "-"; otherwise seconds become milliseconds, and the Long literal keeps the
    // product from overflowing Int.
    return if (this == 0)
        "-"
    else
        SimpleDateFormat("yyyyMMdd-HH:mm:ss").format(Date(this * 1000L))
}

/***
 * String to datetime
 */
fun String.fromDebugTime(): Int {
    // Inverse of toDebugTime: "-" gives 0, and any other text must match the pattern or parse
    // throws ParseException.
    return if (this == "-")
        0
    else
        (SimpleDateFormat("yyyyMMdd-HH:mm:ss").parse(this).time / 1000).toInt()
}

/**
 * Integer division truncates, so 119 gives 1.
 */
fun Int.toMinutes(): Int {
    return (this / 60)
}

fun Int.secondsToHumanMinutes(): String {
    // For example, 125 gives 2:05; minutes are never rolled into hours.
    return "${this / 60}:${String.format("%02d", (this % 60))}"
}

fun ViewGroup.foreach(block: (View) -> Unit) {
    for (i in 0 until childCount) block(getChildAt(i))
}

fun ViewGroup.foreachIndexed(block: (Int, View) -> Unit) {
    for (i in 0 until childCount) block(i, getChildAt(i))
}


fun View.getStringFromAttributes(attrs: AttributeSet, @StyleableRes stylableRes: IntArray, propertyRes: Int): String {
    val ta = context.obtainStyledAttributes(attrs, stylableRes)

    // A missing or unset attribute yields an empty string.
    val s = ta.getText(propertyRes)?: ""

    // The TypedArray must not be touched after recycling, so the text is read first.
    ta.recycle()

    return s.toString()
}

fun AppCompatActivity.checkForPlayServices() {
    // The outer try keeps dialog creation or display failures from escaping; they are only logged.
    try {
        // A throw while resolving availability is treated as a missing service, so the user still
        // gets a dialog.
        val checkAvailability = try {
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(application)
        } catch (e: Throwable) {
            Log.e("PlayServiceCheck", "Failed to resolve PlayServices", e)
            ConnectionResult.SERVICE_MISSING
        }

        when (checkAvailability) {
            // Only these three results prompt the user; success and every other code do nothing.
            ConnectionResult.SERVICE_MISSING,
            ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED,
            ConnectionResult.SERVICE_DISABLED -> {
                // getErrorDialog can return null, in which case nothing is shown.
                GoogleApiAvailability.getInstance().getErrorDialog(this, checkAvailability, 1)?.show()
            }
        }
    } catch (e: Throwable) {
        Log.e("PlayServiceCheck", "Could now init error Google Api error dialog", e)
    }
}

/**
 * The cast throws ClassCastException if the application object is not App.
 */
val AppCompatActivity.app: App
    get() = this.application as App

/**
 * Same cast as the app property, for services.
 */
fun Service.getApp(): App {
    return this.application as App
}

fun Drawable.toBitmap(): Bitmap {
    // Hands back the drawable's own bitmap rather than drawing a new one.
    if (this is BitmapDrawable) {
        return this.bitmap
    }

    if (this is VectorDrawableCompat || this is VectorDrawable) {

        // Sized from intrinsic dimensions; createBitmap throws if either one is not positive.
        val bitmap = Bitmap.createBitmap(
                this.getIntrinsicWidth(),
                this.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Bounds cover the whole canvas so the vector draws at full size.
        this.setBounds(0, 0, canvas.width, canvas.height);
        this.draw(canvas)

        return bitmap
    }

    // Any other drawable type, such as ColorDrawable or ShapeDrawable, is rejected.
    throw IllegalArgumentException("unsupported drawable type")
}

/**
 * Rotate a bitmap
 */
fun Bitmap.rotate(angle: Float): Bitmap {
    // The output keeps the source size, so a non-square bitmap turned 90 degrees gets cropped
    // corners and transparent margins.
    val bmpRotated = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bmpRotated)

    // Rotates about the center; save and restore limit the transform to this one draw.
    canvas.save()
    canvas.rotate(angle, this.width / 2f, this.height / 2f)
    canvas.drawBitmap(this, 0f, 0f, null)
    canvas.restore()

    return bmpRotated
}

val Int.dpToPx: Int
    get() {
        // Truncates the result: 3 at density 2.625 gives 7.
        val metrics = Resources.getSystem().displayMetrics
        return (this * metrics.density).toInt()
    }

val Int.pxToDp: Int
    get() {
        val metrics = Resources.getSystem().displayMetrics
        // Also truncates: 10 px at density 3 gives 3.
        return (this / metrics.density).toInt()
    }

/**
 * Returns true when the app process has foreground or visible importance.
 */
fun Context.isInBackground(): Boolean {
    // getMyMemoryState fills this object in place with the calling process's state.
    val appProcessInfo = ActivityManager.RunningAppProcessInfo()
    ActivityManager.getMyMemoryState(appProcessInfo)

    return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
}

fun Any.hashCode4(): String {

    // Keeps the last four characters of the hash text, so -12345 gives 2345 while -12 stays -12.
    return this.hashCode().toString().takeLast(4)
}

fun String.toLowerCaseExceptFirst(): CharSequence {
    // Needs at least one character, since substring(0, 1) throws on an empty string; "hELLO"
    // becomes "Hello".
    return substring(0, 1).toUpperCase() + substring(1).toLowerCase()
}


/**
 * Check if the provided Notification channel id is allowed to notify, i.e. the
 * channel has not been blocked in settings.
 */
fun Context.isNotificationChannelEnabled(channelId: String): Boolean {

    // An empty id counts as disabled, and a channel that doesn't exist counts as enabled; only an
    // existing channel at IMPORTANCE_NONE returns false.
    return if (!TextUtils.isEmpty(channelId)) {
        val channel = (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .getNotificationChannel(channelId)
        !(channel != null && channel.importance == NotificationManager.IMPORTANCE_NONE)
    } else {
        false
    }

}

fun Context.isNotificationEnabled(): Boolean {

    return when {
        // Reflects only the app-wide notification switch, not any single channel.
        NotificationManagerCompat.from(this).areNotificationsEnabled().not() -> false
        else -> true
    }
}

fun applyColor(color: Int): (VectorDrawableCompat?) -> Unit {
    // The filter is built once and shared by every call of the returned setter, which skips null
    // vectors.
    val porterDuffColorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    return { vector ->
        vector?.colorFilter = porterDuffColorFilter
    }
}

fun Drawable.setThemeColor(color: Int) {
    // Other drawable types are left unchanged.
    when (this) {
        is ShapeDrawable -> this.paint.color = color
        is GradientDrawable -> this.setColor(color)
        is ColorDrawable -> this.color = color
    }
}

fun Int.toSeconds() : Int{
    // Multiplies by 60, so 5 gives 300, reversing toMinutes for whole minutes.
    return this*60
}

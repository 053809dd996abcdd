/*
 * Base activity that inflates the given layout through its Koin scope-aware superclass and logs
 * its creation and destruction. Subclasses register Rx subscriptions with the
 * Disposable.addToDisposable extension, and onDestroy clears them. A lazily built, non-cancelable
 * progress dialog is shown or dismissed through showProgress, and onDestroy also dismisses it.
 */
package com.weldarex.app.ui.scenes.base

import android.app.ProgressDialog
import android.os.Bundle
import androidx.annotation.LayoutRes
import com.weldarex.app.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.koin.androidx.scope.ScopeActivity
import timber.log.Timber

abstract class BaseActivity(@LayoutRes contentLayoutId: Int) : ScopeActivity(contentLayoutId) {
    private val disposable = CompositeDisposable()

    val progress:ProgressDialog by lazy {
        ProgressDialog(this).apply {
            setTitle(R.string.progress_title)
            setMessage(getString(R.string.progress_message))
            setCancelable(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // hashCode()%10000 shortens the instance identity so that separate instances can be told
        // apart in the log.
        Timber.d("[Lifecycle] onCreate [${this::class.simpleName}:${hashCode()%10000}] bundle=$savedInstanceState")
    }

    fun Disposable.addToDisposable() {
        disposable.add(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("[Lifecycle] onDestroy [${this::class.simpleName}:${hashCode()%10000}]")
        disposable.clear()
        // Calling dismiss reads progress, so the lazy dialog is built here even if it was never
        // shown.
        showProgress(false)
    }

    fun showProgress(show: Boolean) =
        if (show) progress.show() else progress.dismiss()

    fun showError(appError: Throwable?) {
        if ( appError != null) {
            Timber.e(appError, "App Error")
        }
    }

}

/*
 * Generic MVI base fragment that hands its navigator to the view model's processor each time view
 * state is restored, then calls bindViewModel so the subclass can wire its views. Rx subscriptions
 * added through addToDisposable last until onDestroyView, which clears them and dismisses the
 * lazily created progress dialog. activityScope and baseActivity cast the host activity, so the
 * host must be a ClockActivity or a BaseActivity respectively.
 */
package com.weldarex.app.ui.scenes.base

import android.app.ProgressDialog
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.weldarex.app.R
import com.weldarex.app.activities.ClockActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.koin.core.scope.Scope
import timber.log.Timber

abstract class BaseFragment
<I:UserAction, Z:BaseResult, S:BaseViewState, N:BaseNavigator>
    : Fragment {
    private val disposable = CompositeDisposable()

    // Passing 0 gives the Fragment superclass no layout to inflate, so a subclass using this
    // constructor supplies its own view.
    constructor(): this(0)

    constructor(@LayoutRes contentLayoutId: Int): super(contentLayoutId)


    // requireContext throws when the fragment is detached, so this is first read only while the
    // fragment is attached.
    val progress: ProgressDialog by lazy {
        ProgressDialog(requireContext()).apply {
            setTitle(R.string.progress_title)
            setMessage(getString(R.string.progress_message))
            setCancelable(false)
        }
    }

    fun Disposable.addToDisposable() {
        disposable.add(this)
    }

    // Binds the view to the view model; called from onViewStateRestored
    abstract fun bindViewModel()

    abstract val navigator: N

    abstract val viewModel: BaseViewModel<I, Z, S, N>

    // The navigator is set before bindViewModel, so actions emitted during binding reach a
    // processor that already holds this fragment's navigator. The navigator is reassigned on every
    // restore, which replaces the one left by an earlier view.
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        Timber.d("[Lifecycle] onViewStateRestored [${this::class.simpleName}:${hashCode()%10000}] bundle=$savedInstanceState")
        // Bind navigator
        viewModel.processor.navigator = navigator
        // Bind ViewModel/ViewState
        bindViewModel()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("[Lifecycle] onDestroyView [${this::class.simpleName}:${hashCode()%10000}]")
        // Clear everything
        disposable.clear()
        showProgress(false)
    }

    // requireActivity throws when the fragment is detached, and the cast fails for any host that
    // is not a ClockActivity.
    val activityScope: Scope get() = (requireActivity() as ClockActivity).scope

    val baseActivity: BaseActivity get() = (requireActivity() as BaseActivity)

    open fun showProgress(show: Boolean) =
        if (show) progress.show() else progress.dismiss()

    fun showError(appError: Throwable?) {
        if ( appError != null) {
            Timber.e(appError, "App Error")
        }
    }

}

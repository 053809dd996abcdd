/*
 * Wraps another Retrofit call adapter so that each RxJava Single, Observable or Completable it
 * produces routes its errors through toApiError before subscribers see them. responseType is
 * handed straight to the wrapped adapter.
 */
package com.weldarex.app.api.adapters

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException

class ApiAdapterDecorator(private val decorated: CallAdapter<Any, Any>) : CallAdapter<Any, Any> {
    /**
     * Any other adapted type, such as Flowable or Maybe, throws IllegalStateException when the
     * call is adapted, not when it is subscribed.
     */
    override fun adapt(call: Call<Any>): Any = decorated.adapt(call).let { result: Any ->
        when (result) {
            is Single<*> -> wrapSingle(result)
            is Observable<*> -> wrapObservable(result)
            is Completable -> wrapCompletable(result)
            else -> error("Unsupported result number:$result")
        }
    }

    override fun responseType(): Type = decorated.responseType()

    /**
     * onErrorResumeNext re-emits whatever toApiError returns, so success values pass through
     * untouched and only the error path is affected.
     */
    private fun wrapSingle(result: Single<*>) = result.onErrorResumeNext { e: Throwable -> Single.error(toApiError(e)) }
    private fun wrapObservable(result: Observable<*>) = result.onErrorResumeNext { e: Throwable -> Observable.error(toApiError(e)) }
    private fun wrapCompletable(result: Completable) = result.onErrorResumeNext { e: Throwable -> Completable.error(toApiError(e)) }

    private fun toApiError(throwable: Throwable): Throwable = if (throwable is HttpException) {
        throwable
    } else throwable
}

private fun HttpException.unauthorized(): Boolean = code() == 401

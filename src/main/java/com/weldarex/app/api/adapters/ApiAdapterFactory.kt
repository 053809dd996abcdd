/*
 * Plugs the decorator into Retrofit. Each service return type is first resolved by the RxJava2
 * adapter factory, and the adapter it returns is then wrapped in ApiAdapterDecorator.
 */
package com.weldarex.app.api.adapters

import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class ApiAdapterFactory(val rxJavaCallAdapterFactory: RxJava2CallAdapterFactory) : CallAdapter.Factory() {
    @Suppress("UNCHECKED_CAST")
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<Any, Any> {
        return ApiAdapterDecorator(rxJavaCallAdapterFactory.get(returnType, annotations,
                retrofit) as CallAdapter<Any, Any>)
    }
}

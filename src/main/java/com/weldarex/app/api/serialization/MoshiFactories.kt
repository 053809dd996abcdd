/*
 * Builds Moshi adapters for a type by mapping it to and from another type that Moshi can already
 * handle. iso supplies a factory that matches one class, and inmap turns an existing adapter into
 * one for the mapped type.
 */
package com.weldarex.app.api.serialization

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

object MoshiFactories {
    // Serializes Unknown through the adapter Moshi already has for Known.
    inline fun <reified Unknown, reified Known> iso(
            crossinline f: (Unknown) -> Known,
            crossinline g: (Known) -> Unknown): JsonAdapter.Factory =

            object : JsonAdapter.Factory {
                override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
                    // Only the exact class matches, whatever the annotations; returning null lets
                    // Moshi try its next factory.
                    if (type != Unknown::class.java) return null
                    val adapter: JsonAdapter<Known>? = moshi.adapter(Known::class.java)
                    return adapter?.inmap(g, f)
                }
            }

    inline fun <A, B> JsonAdapter<A>.inmap(
            crossinline f: (A) -> B,
            crossinline g: (B) -> A): JsonAdapter<B> =

            object : JsonAdapter<B>() {
                // A null read or written passes through without calling either mapping function.
                override fun fromJson(reader: JsonReader): B? = this@inmap.fromJson(reader)?.let(f)
                override fun toJson(writer: JsonWriter, value: B?) {
                    this@inmap.toJson(writer, value?.let(g))
                }
            }
}

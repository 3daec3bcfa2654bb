/*
 * Shares one Gson instance, a reified parse helper, a List type for Gson, and the cent-to-yuan
 * formatting.
 */
package com.tools.app.common

import android.content.Context
import com.google.gson.Gson
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.math.RoundingMode
import java.text.DecimalFormat

private val gson = Gson()

fun defaultGson(): Gson = gson

/**
 * The anonymous TypeToken subclass keeps T's full generic type, so lists and maps parse with their
 * element types.
 */
inline fun <reified T> Gson.fromJsonObject(json: String): T? =
    fromJson<T>(json, object : com.google.gson.reflect.TypeToken<T>() {}.type)

/** Prices in yuan with up to two decimals. */
val moneyFormat = DecimalFormat("0.##").apply { roundingMode = RoundingMode.HALF_UP }

/** Cents as yuan, e.g. 1990 gives "19.9". */
val Long.centToYuan: String get() = formatAmount()

/** The type List<element> for Gson. */
class ParameterizedTypeImpl(private val element: Class<*>) : ParameterizedType {
    override fun getRawType(): Type = List::class.java

    override fun getActualTypeArguments(): Array<Type> = arrayOf(element)

    override fun getOwnerType(): Type? = null
}

/** A promotion banner opens the drama it names. */
fun Context.openBanner(id: Long) = openDrama(this, id)

/*
 * Every getInstance call returns one object that keeps values in memory only.
 */
package com.relax.game.utils.util

import android.content.Context

/** Stand-in for the host's key-value store: one store in memory, whichever getInstance gives it. */
class KVUtil private constructor() {

    private val values = HashMap<String, Number>()

    fun getInt(key: String, default: Int) = values[key]?.toInt() ?: default

    fun putInt(key: String, value: Int) {
        values[key] = value
    }

    fun getLong(key: String, default: Long) = values[key]?.toLong() ?: default

    fun putLong(key: String, value: Long) {
        values[key] = value
    }

    companion object {
        private val instance = KVUtil()

        fun getInstance() = instance

        fun getInstance(context: Context) = instance
    }
}

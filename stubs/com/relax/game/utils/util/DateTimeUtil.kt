/*
 * Both calls test the date in local time.
 */
package com.relax.game.utils.util

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/** Stand-in for the host's date helper: both calls tell whether the time falls on today's date. */
object DateTimeUtil {

    fun isToday(millis: Long) = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate() == LocalDate.now()

    fun L(millis: Long) = isToday(millis)
}

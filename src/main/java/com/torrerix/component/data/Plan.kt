/*
 * A plan with only a name; CalendarActivity rebuilds it from JSON.
 */
package com.torrerix.component.data

data class Plan(val name: String)

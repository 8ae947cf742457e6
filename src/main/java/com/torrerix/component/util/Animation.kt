/*
 * Shared navigation options that fade a screen in and out, both going forward and popping back.
 */
package com.torrerix.component.util

import androidx.navigation.NavOptions

object Animation {
    val navOptions: NavOptions = NavOptions.Builder()
        .setEnterAnim(android.R.anim.fade_in)
        .setExitAnim(android.R.anim.fade_out)
        .setPopEnterAnim(android.R.anim.fade_in)
        .setPopExitAnim(android.R.anim.fade_out)
        .build()
}

/*
 * Requests one runtime permission through the activity's result registry, registering a one-off
 * launcher for each call that lacks the permission.
 */
package com.torrerix.component.util

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

object PermissionUtil {

    /** Runs onGranted now when the permission is held, else once the user grants it. */
    fun requestPermission(activity: FragmentActivity, permission: String, tag: String, onGranted: () -> Unit) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            onGranted()
            return
        }
        var launcher: ActivityResultLauncher<String>? = null
        // Registering by key with no lifecycle owner works even after the activity has started,
        // but it leaves unregistering to this code.
        launcher = activity.activityResultRegistry.register(tag, ActivityResultContracts.RequestPermission()) {
            // Unregisters on the first result, granted or not, so no registration lingers. A
            // denial runs nothing and reports nothing to the caller.
            launcher?.unregister()
            if (it) onGranted()
        }
        launcher.launch(permission)
    }
}

/*
 * Finds which of the given runtime permissions are denied and asks an activity for them. Below API
 * 23 every permission is treated as granted and nothing is requested.
 */
package ru.privatix.giszkh2dev.dashboard

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import java.util.LinkedList

/**
 * Checks and requests runtime permissions.
 *
 * [getPermissions] returns the external storage write permission.
 */
object PermissionHelper {
    private val WRITE_STORAGE_PERMISSIONS = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

    fun getPermissions() = WRITE_STORAGE_PERMISSIONS

    private fun findMissingPermissions(context: Context,
                                       permissions: Array<out String>?): Array<out String>? {
        // null stands for nothing missing, also below API 23 or for a null or empty array, so
        // hasPermissions then returns true.
        if (Build.VERSION.SDK_INT < 23 || permissions == null || permissions.isEmpty()) {
            return null
        }

        val notGranted = LinkedList<String>()
        for (i in permissions.indices) {
            val permission = permissions[i]
            // Only an explicit PERMISSION_DENIED counts as missing.
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                notGranted.add(permission)
            }
        }
        return if (notGranted.isEmpty()) null else notGranted.toTypedArray()
    }

    fun hasPermissions(context: Context, permissions: Array<out String>?) =
            findMissingPermissions(context, permissions) == null

    fun requestMissing(activity: Activity,
                       permissions: Array<out String>?,
                       requestCode: Int): Boolean {
        if (Build.VERSION.SDK_INT < 23) {
            return true
        }

        // true means nothing needed asking. false means a request was sent, and the outcome
        // arrives later at the activity under requestCode.
        val missing = findMissingPermissions(activity, permissions) ?: return true

        activity.requestPermissions(missing, requestCode)

        return false
    }
}

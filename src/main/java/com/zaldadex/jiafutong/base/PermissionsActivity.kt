/*
 * Gates a feature behind runtime permissions. checkPermissions asks only for the ones not yet
 * held, and the system's answer comes back to onRequestPermissionsResult under a private request
 * code. A full grant there runs the same hook as the already-granted path, and anything else shows
 * the stored descriptions.
 */
package com.zaldadex.jiafutong.base

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks for permissions and calls onPermissionsGranted once all are granted; a refusal shows the
 * descriptions of why they are needed.
 */
abstract class PermissionsActivity : BaseActivity() {
    private var permissionDescriptionText: String? = null

    fun checkPermissions(permissions: Array<String>, descriptions: Array<String>) {
        // Kept for the refusal toast, one description per line. Each call replaces the previous
        // text.
        permissionDescriptionText = descriptions.joinToString("\n")
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }
        // When every permission is already held, the hook runs at once without asking.
        if (missing.isEmpty()) {
            onPermissionsGranted()
        } else {
            ActivityCompat.requestPermissions(this, missing.toTypedArray(), PERMISSIONS_REQUEST)
        }
    }

    open fun onPermissionsGranted() {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != PERMISSIONS_REQUEST) return
        // An empty result counts as a refusal.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            onPermissionsGranted()
        } else {
            showToast(permissionDescriptionText)
        }
    }

    companion object {
        private const val PERMISSIONS_REQUEST = 1001
    }
}

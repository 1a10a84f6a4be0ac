// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2): asks for runtime
// permissions and hands the answers on as an io.reactivex Observable. Permissions the app already
// holds are answered at once; the others are asked through a headless fragment of the activity
// and answered when the system's result comes back.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxPermissions(private val activity: FragmentActivity) {

    companion object {
        private const val TAG = "RxPermissions"
    }

    /** One Permission per asked name, in the asked order, then completes. */
    fun requestEach(vararg permissions: String): Observable<Permission> {
        val held = permissions.filter { isGranted(it) }
        val missing = permissions.filter { !isGranted(it) }
        if (missing.isEmpty()) {
            return Observable.fromIterable(permissions.map { Permission(true) })
        }
        val asked = fragment().request(missing.toTypedArray())
        // Permissions already held come first here, then the asked ones; the library keeps the
        // asked order.
        return Observable.fromIterable(held.map { Permission(true) }).concatWith(asked)
    }

    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    private fun fragment(): RxPermissionsFragment {
        val fm = activity.supportFragmentManager
        val existing = fm.findFragmentByTag(TAG) as RxPermissionsFragment?
        if (existing != null) return existing
        val created = RxPermissionsFragment()
        fm.beginTransaction().add(created, TAG).commitNow()
        return created
    }

    /** Headless fragment that receives the system's answer to a permission request. */
    class RxPermissionsFragment : Fragment() {
        private val pending = HashMap<String, PublishSubject<Permission>>()

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            retainInstance = true
        }

        internal fun request(permissions: Array<String>): Observable<Permission> {
            val subjects = permissions.map { name -> pending.getOrPut(name) { PublishSubject.create() } }
            @Suppress("DEPRECATION")
            requestPermissions(permissions, 42)
            return Observable.concat(subjects)
        }

        @Suppress("OVERRIDE_DEPRECATION", "DEPRECATION")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            if (requestCode != 42) return
            for (i in permissions.indices) {
                val subject = pending.remove(permissions[i]) ?: continue
                val granted = i < grantResults.size && grantResults[i] == PackageManager.PERMISSION_GRANTED
                subject.onNext(Permission(granted))
                subject.onComplete()
            }
        }
    }
}

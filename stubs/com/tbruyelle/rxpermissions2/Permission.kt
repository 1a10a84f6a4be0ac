// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2): the answer for one
// permission.
package com.tbruyelle.rxpermissions2

class Permission(
    @JvmField val name: String,
    @JvmField val granted: Boolean,
    @JvmField val shouldShowRequestPermissionRationale: Boolean = false
) {
    override fun toString(): String = "Permission{name='$name', granted=$granted}"
}

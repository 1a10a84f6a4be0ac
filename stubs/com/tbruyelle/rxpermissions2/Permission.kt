// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2): the answer for one
// permission.
package com.tbruyelle.rxpermissions2

/**
 * Unlike the library's Permission, no name or rationale flag is carried.
 */
class Permission(@JvmField val granted: Boolean)

/*
 * Outcome of a permission request: the permission name, whether it was granted, and the rationale
 * flag.
 */
package com.weldarex.app.activities

data class PermissionRxResult(
  val permission: String,
  val isGranted: Boolean,
  val rationale: Boolean
)

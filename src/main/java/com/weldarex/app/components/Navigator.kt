/*
 * Navigation actions that an implementing screen host provides, none taking arguments.
 */
package com.weldarex.app.components

interface Navigator {
  fun goToOnboarding()
  fun goToSettings()
  fun goToPlayStore()
  fun goToGmail()
}

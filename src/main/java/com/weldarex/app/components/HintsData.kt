/*
 * Four Boolean flags, one per control action, that implementations read and write.
 */
package com.weldarex.app.components

interface HintsData {
  var pauseClicked: Boolean
  var startClicked: Boolean
  var cancelClicked: Boolean
  var modeSwitched: Boolean
}

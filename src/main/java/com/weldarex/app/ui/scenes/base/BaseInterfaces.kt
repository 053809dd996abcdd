package com.weldarex.app.ui.scenes.base

/*
 * Extracts the settings from a DataStream result and drops the rest of its data.
 */
package com.weldarex.app.useCases

import com.weldarex.app.database.entities.Settings

private object DataStreamSettings : (Results.DataStream) -> Settings {
    override fun invoke(dataStream: Results.DataStream): Settings {
        return dataStream.settings
    }
}

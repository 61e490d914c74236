/*
 * A function object that stores 1 under versionKey in the preferences, then runs the callback.
 */
package app.control

import android.content.SharedPreferences

class VersionSaveAction(
    private val sp: SharedPreferences,
    private val callback: () -> Unit,
    private val versionKey: String
) : () -> Unit {
    override fun invoke() {
        val editor = sp.edit()
        editor.putInt(versionKey, 1)
        editor.apply()
        callback()
    }
}

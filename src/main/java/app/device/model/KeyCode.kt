package app.device.model

/**
 * Each key carries a fixed integer code (Linux input key codes: 158 BACK, 28 ENTER, 102 HOME,
 * 139 MENU, 103/108/105/106 the arrows, 115/114 volume), while DynamicKey passes any
 * caller-supplied value straight through as its code.
 */
sealed class KeyCode(val code: Int) {
    object Back : KeyCode(158)
    object Center : KeyCode(28)
    object Down : KeyCode(108)
    object Home : KeyCode(102)
    data class DynamicKey(val key: Int) : KeyCode(key)
    object Left : KeyCode(105)
    object Menu : KeyCode(139)
    object Right : KeyCode(106)
    object Source : KeyCode(471)
    object Up : KeyCode(103)
    object PlusVolume : KeyCode(115)
    object MinusVolume : KeyCode(114)

}

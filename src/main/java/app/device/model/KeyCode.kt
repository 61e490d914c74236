package app.device.model

/**
 * Each key carries a fixed integer code, while KeyDynamic passes any caller-supplied value
 * straight through as its code.
 */
sealed class KeyCode(val code: Int) {
    object FixedKeyA : KeyCode(158)
    object FixedKeyB : KeyCode(28)
    object FixedKeyC : KeyCode(108)
    object FixedKeyD : KeyCode(102)
    data class KeyDynamic(val key: Int) : KeyCode(key)
    object FixedKeyF : KeyCode(105)
    object FixedKeyG : KeyCode(139)
    object FixedKeyH : KeyCode(106)
    object FixedKeyI : KeyCode(471)
    object FixedKeyJ : KeyCode(103)
    object FixedKeyK : KeyCode(115)
    object FixedKeyL : KeyCode(114)

}

/*
 * Four stateless variants naming where a key input comes from.
 */
package app.device.model

sealed class KeySource {
    object LocalKeySource : KeySource()
    object RemoteKeySource : KeySource()
    object BluetoothKeySource : KeySource()
    object InfraredKeySource : KeySource()
}

/*
 * The seven remote buttons, with separate volume down and volume up keys.
 */
package evnorio

enum class RemoteKey {
    Menu, Home, Back, More, MinusVolume, PlusVolume, Source,
}

/*
 * The two input modes: direction pad or mouse.
 */
package evnorio

enum class ControlMode {
    DirectionPad,
    Mouse,
}

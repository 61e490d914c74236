/*
 * The five direction-pad keys: four directions plus a centre key.
 */
package evnorio

enum class DpadKey {
    Up, Down, Left, Right, Center
}

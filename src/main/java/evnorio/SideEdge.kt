/*
 * Two side values, Start and End, for picking a horizontal edge.
 */
package evnorio

enum class SideEdge {
    Start, End,
}

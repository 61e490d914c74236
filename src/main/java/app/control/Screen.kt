/*
 * Lists the two screens that MainContent switches between through its transition states.
 */
package app.control

enum class Screen { MainEntry, Controller }

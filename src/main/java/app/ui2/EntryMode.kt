package app.ui2

enum class EntryMode { MainEntry, Controller }

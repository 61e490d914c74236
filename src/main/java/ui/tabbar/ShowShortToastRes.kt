package ui.tabbar

/** SelectDirActivity, started by name: it enters the build with the photo and video share issue. */
internal const val SELECT_DIR_ACTIVITY = "com.selnolix.tool.media.ui.SelectDirActivity"

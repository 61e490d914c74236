/*
 * Declares a bottom-sheet dialog type with a protected no-argument constructor.
 */
package com.selnolix.tool.app

import com.google.android.material.bottomsheet.BottomSheetDialog

class AppInstallSourceDialog protected constructor() : BottomSheetDialog(null!!, 0)

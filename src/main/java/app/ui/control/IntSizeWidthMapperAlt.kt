package app.ui.control

import androidx.compose.ui.unit.IntSize

/**
 * Mapper that keeps the width component and zeroes the height.
 */
val intSizeWidthMapperAlt: (IntSize) -> IntSize = { size ->
	IntSize(size.width, 0)
}

/*
 * Renders a digits-only code entry of at most codeLength characters, drawn as a row of
 * caller-supplied boxes rather than as plain text. The entered string lives in remembered state
 * and changes only through onValueChange. Each accepted edit is stored and then reported through
 * onVerify with a completion flag. Once the code is full, focus is cleared. On first composition
 * the field requests focus, and gaining focus shows the software keyboard.
 */
package app.remote

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BaseVerificationCodeTextField(
    modifier: Modifier = Modifier,
    codeLength: Int = 8,
    onVerify: (value: String, isCompleted: Boolean) -> Unit,
    codeBox: @Composable RowScope.(length: Int, index: Int, text: String) -> Unit,
) {
    // Starts empty and survives recomposition.
    var text by remember { mutableStateOf("") }
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on Unit, so focus is requested once when the field enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    // TextField
    BasicTextField(
        value = text,
        onValueChange = {
            if (it.length <= codeLength) {
                // Edits that are too long or contain a non-digit are dropped and onVerify is not
                // called, so the field keeps its last value; with codeLength 8, typing "12a"
                // leaves "12".
                if (it.all { char -> char.isDigit() }) {
                    text = it
                    // Reports true only at full length, so deleting one digit from a full code of
                    // 8 reports false again.
                    onVerify(it, it.length == codeLength)
                    if (it.length == codeLength) {
                        focusManager.clearFocus()
                    }
                }
            }
        },
        modifier = modifier
            .fillMaxWidth()
            .then(
                Modifier
                    .focusRequester(focusRequester)
                    .onFocusChanged {
                        if (it.isFocused) {
                            // Has no effect when no keyboard controller is available.
                            keyboardController?.show()
                        }
                    }
            )
            .wrapContentHeight(),
        readOnly = false,
        singleLine = true,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done
        ),
        decorationBox = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Transparent),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The decoration box never places the field's own text, so each box must take its
                // character from text at its index; an index at or past text.length is an unfilled
                // position.
                repeat(codeLength) { index: Int ->
                    codeBox(codeLength, index, text)
                }
            }
        }
    )
}

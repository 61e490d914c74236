/*
 * Draws the main screen: a full-size background image, the main entry and controller panes stacked
 * in one padded box, and a tab bar pinned to the top. Navigation callbacks only write the screen
 * state. A LaunchedEffect keyed on that state then flips the targets of the two transition states,
 * so one pane shows and the other hides. Two back handlers route the back key: one returns from
 * the controller to the main entry, and the other reports a back press to the view model while its
 * UI state is HomeState.
 */
package app.control

import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.dp
import app.ui.control.MainEntry
import app.ui.control.mainTabBar
import com.selnolix.yimultiscreen.ControlState
import com.selnolix.yimultiscreen.SmartControlViewModel
import com.dravenor.projectorcontrol.R
import evnorio.Controller

@ExperimentalAnimationApi
@Composable
fun MainContent(smartControlViewModel: SmartControlViewModel = viewModel()) {
    val state = smartControlViewModel.uiState.collectAsState().value
    // Starts on MainEntry; remember keeps the value across recompositions but not across
    // configuration changes.
    val screen = remember { mutableStateOf(Screen.MainEntry) }
    // The initial values match MainEntry, so no pane animates on first show; the tab bar shares
    // this state and hides together with the entry pane.
    val mainEntryVisibleState = remember { MutableTransitionState(true) }
    val controllerVisibleState = remember { MutableTransitionState(false) }

    val inController = screen.value == Screen.Controller
    BackHandler(inController) { screen.value = Screen.MainEntry }

    // When both handlers are enabled, the one composed later gets the back press, so during
    // HomeState this handler wins over the controller one.
    BackHandler(state == ControlState.HomeState) { smartControlViewModel.setUiState(ControlState.BackPressed) }

    // Runs again on each screen change; for example, tapping into the controller sets Controller,
    // and this effect then sets the entry target to false and the controller target to true.
    LaunchedEffect(screen.value) {
        Log.d("ScreenTrace","screen=${screen.value.name}")
        when (screen.value) {
            Screen.MainEntry -> {
                mainEntryVisibleState.targetState = true
                controllerVisibleState.targetState = false
            }

            Screen.Controller -> {
                mainEntryVisibleState.targetState = false
                controllerVisibleState.targetState = true
            }

            else -> {}
        }
    }

    Box(Modifier
        .fillMaxSize()
        .paint(
            painter = painterResource(R.drawable.cn),
            contentScale = ContentScale.FillBounds
        )) {
        Box(
            Modifier
                .fillMaxSize()
                .padding(top = 36.dp)
                .systemBarsPadding()
        ) {
            // Logs on every recomposition of this box.
            Log.d("MainActivity", "MainContent: ${mainEntryVisibleState}")
            MainEntry(
                visibleState = mainEntryVisibleState,
                onNavigateToControl = {
                    screen.value = Screen.Controller
                    // true 只是准备工作。真正切页交给 LaunchedEffect
                }
            )
            // Both panes are always composed; which one shows is driven by the transition states,
            // not by conditional composition.
            Controller(
                modifier = Modifier.fillMaxSize(),
                onNavigateToMainEntry = {
                    screen.value = Screen.MainEntry
                },
                visibleState = controllerVisibleState
            )
        }
        // Declared after the inner box, so it draws on top of the panes, aligned to the top centre
        // of the background box.
        mainTabBar(
            Modifier.align(alignment = Alignment.TopCenter),
            visibleState = mainEntryVisibleState
        )
    }

}

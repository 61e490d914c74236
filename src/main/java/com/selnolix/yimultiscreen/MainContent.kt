/*
 * Builds the app's top-level screen: a box with a background image holds the main entry and
 * controller panels, with a tab bar pinned to the top. One remembered EntryMode value says which
 * screen is current, and taps, the controller's close action and the back key only write that
 * value. A LaunchedEffect keyed on that value then sets the targets of two transition states, one
 * for each panel, so a screen change reaches the panels through those states and not by adding or
 * removing them. The back key is also tied to the view model: while its UI state is HomeState,
 * pressing back reports BackPressed to it.
 */
package com.selnolix.yimultiscreen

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.collectAsState
import com.dravenor.projectorcontrol.R
import app.theme.DisplayUnits
import app.ui2.EntryMode
import evnorio.Controller
import ui.tabbar.CastWidgets.MainEntry
import app.ui.control.MainTabBar

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun MainContent(
    model: SmartControlViewModel = viewModel()
) {
    // Collected as Compose state so that the HomeState back handler below turns on and off
    // whenever the view model's state changes.
    val uiState by model.uiState.collectAsState()

    // 记录当前页面应该显示什么
    val screenState = remember { mutableStateOf(EntryMode.MainEntry) }

    // 动画状态（控制页面进入/退出的过渡动画）
    val mainEntryVisibleState = remember { MutableTransitionState(true) }
    // Starts hidden while the main entry starts visible, which matches the initial MainEntry
    // screen, so the first frame needs no transition.
    val controllerVisibleState = remember { MutableTransitionState(false) }

    /**
     * 统一的当前页面管理器
     *
     * 所有“切换页面”的逻辑，
     * 都只会修改 screenState
     */
    val currentScreen = screenState.value

    // ==============================
    // 系统返回键管理
    // ==============================

    BackHandler(enabled = currentScreen == EntryMode.Controller) {
        // Back from the controller does the same as its close tap.
        screenState.value = EntryMode.MainEntry
    }

    // Both handlers can be enabled at once, and then the back press goes only to the one
    // registered last, which is this one.
    BackHandler(enabled = uiState == ControlState.HomeState) {
        model.setUiState(ControlState.BackPressed)
    }

    // ==============================
    // 页面显示动画控制
    // ==============================
    LaunchedEffect(screenState.value) {
        android.util.Log.d("ScreenTrace", "screen=${screenState.value.name}")
        // The effect is keyed on the screen value, so it reruns only when the screen changes; any
        // other EntryMode leaves both targets as they were.
        when (screenState.value) {

            EntryMode.MainEntry -> {

                mainEntryVisibleState.targetState = true
                controllerVisibleState.targetState = false
            }

            EntryMode.Controller -> {

                mainEntryVisibleState.targetState = false
                controllerVisibleState.targetState = true
            }

            else -> {

            }
        }
    }

    // ==============================
    // UI 层
    // ==============================

    Box(
        modifier = Modifier
            .fillMaxSize()
            .paint(
                painterResource(R.drawable.cn),
                contentScale = ContentScale.FillBounds
            )
    ) {

        /**
         * 内容区域
         */

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = DisplayUnits.toDp(36))
                .systemBarsPadding()
        ) {
            // Runs on every recomposition of this box, not only when the screen changes.
            Log.d("MainActivity", "MainContent: $mainEntryVisibleState")
            // Both panels are always called; the current screen reaches them only through the
            // transition state each one gets.
            MainEntry(
                visibleState = mainEntryVisibleState,
                onChangeState = {
                    screenState.value = EntryMode.Controller
                }
            )
            Controller(
                modifier = Modifier.fillMaxSize(),
                onCloseTap = {
                    screenState.value = EntryMode.MainEntry
                },
                visibleState = controllerVisibleState
            )
        }

        /**
         * 顶部 Tab Bar 固定在界面顶部
         */

        MainTabBar(
            modifier = Modifier.align(Alignment.TopCenter),
            mainEntryVisibleState = mainEntryVisibleState
        )
    }
}

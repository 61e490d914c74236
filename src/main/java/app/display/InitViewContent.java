/*
 * Composable body that reads the screen width from the local Configuration and takes 91.7% of it.
 * From that width and several dimension resources it builds sizes, which it passes to
 * TabBarKt.DeviceBox together with a fixed colour, white, an OpenQuestionAction and a
 * TitleRowContent lambda. The MyPageActivity is held only to look up dimensions and to hand to the
 * action and to the nested content.
 */
package app.display;

import android.content.res.Configuration;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.unit.Dp;

import com.dravenor.projectorcontrol.R;
import com.dravenor.projectorcontrol.page.MyPageActivity;

import ui.tabbar.TabBarKt;

/**
 * Two-argument function object taking a Composer and change flags; arity 2 is given to the q6.n_2
 * base.
 */
public final class InitViewContent extends q6.n_2 implements p6.p_2 {
    public final MyPageActivity activity;

    public InitViewContent(MyPageActivity myPageActivity) {
        super(2);
        this.activity = myPageActivity;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return d6.p_2.a;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int changed) {
        // The changed bits tell whether inputs changed. When the masked value is 2 and the
        // composer allows skipping, the previous output is kept and nothing below runs.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1711535825, changed, -1, "com.dravenor.projectorcontrol.page.MyPageActivity.initView.<anonymous> (MyPageActivity.kt:37)");
        }
        // For example, a 400 dp wide screen gives a scaled width of 366.8 dp, and the ek dimension
        // is added to that for the outer width.
        float screenWidth = Dp.constructor_impl(((Configuration) composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration())).screenWidthDp);
        Modifier fillMaxHeight = SizeKt.fillMaxHeight$default(Modifier.Companion, 0.0f, 1, null);
        float scaledWidth = screenWidth * 0.917f;
        MyPageActivity myPageActivity = this.activity;
        int edgeDimen = R.dimen.ek;
        float boxWidth = Dp.constructor_impl(scaledWidth);
        Modifier width = SizeKt.width_3ABfNKs(fillMaxHeight, Dp.constructor_impl(Dp.constructor_impl(MyPageActivity.dpToPx(myPageActivity, edgeDimen)) + boxWidth));
        float contentWidth = Dp.constructor_impl(scaledWidth);
        // outerWidth repeats the sum used for the modifier's width, so the box modifier and its
        // width argument agree; changing one sum without the other makes them differ.
        float outerWidth = Dp.constructor_impl(Dp.constructor_impl(MyPageActivity.dpToPx(myPageActivity, edgeDimen)) + contentWidth);
        float innerHeight = Dp.constructor_impl(MyPageActivity.dpToPx(myPageActivity, R.dimen.m6));
        // The lambda key 2017670451 is the same key TitleRowContent traces with, and ColorKt.Color
        // takes its argument as a packed ARGB int.
        TabBarKt.DeviceBox(width, outerWidth, Dp.constructor_impl(Dp.constructor_impl(MyPageActivity.dpToPx(myPageActivity, edgeDimen)) + innerHeight), Dp.constructor_impl(MyPageActivity.dpToPx(myPageActivity, R.dimen.mk)), Dp.constructor_impl(MyPageActivity.dpToPx(myPageActivity, R.dimen.ev)), ColorKt.Color(1506988754), Color.Companion.getWhite_0d7_KjU(), new OpenQuestionAction(myPageActivity), (p6.p_2) ComposableLambdaKt.composableLambda(composer, 2017670451, true, new TitleRowContent(myPageActivity)), composer, 102432768, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}

/*
 * Composable body that emits one Row, start-arranged and vertically centred. In order it holds a
 * spacer, an image, an 8 dp spacer, a title text, a weighted spacer, an icon and a trailing
 * spacer. The weighted spacer takes the leftover width, which keeps the leading items at the start
 * and puts the icon and its trailing spacer at the row's end. Most sizes come from dimension
 * resources converted through MyPageActivity.dpToPx. The Row node is created on first composition
 * and reused afterwards, inside groups that are opened and closed in matching order.
 */
package app.display;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material.IconKt;
import androidx.compose.material.TextKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.compose.ui.unit.TextUnitKt;

import com.dravenor.projectorcontrol.R;
import com.dravenor.projectorcontrol.page.MyPageActivity;

import app.compose.ComposeNodes;
import app.theme.ColorResources;

public final class TitleRowContent extends q6.n_2 implements p6.p_2 {
    public final MyPageActivity activity;

    public TitleRowContent(MyPageActivity myPageActivity) {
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
        // When the masked change bits equal 2 and skipping is allowed, the row from the last
        // composition is kept.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2017670451, changed, -1, "com.dravenor.projectorcontrol.page.MyPageActivity.initView.<anonymous>.<anonymous> (MyPageActivity.kt:54)");
        }
        Modifier.Companion companion = Modifier.Companion;
        Alignment.Vertical vertical = Alignment.Companion.getCenterVertically();
        MyPageActivity myPageActivity = this.activity;
        // Group 693286680 wraps the whole Row and is the last group closed at the end.
        composer.startReplaceableGroup(693286680);
        MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), vertical, composer, 48);
        composer.startReplaceableGroup(-1323940314);
        // Density, layout direction and view configuration are read from composition locals and
        // passed with the measure policy to ComposeNodes.update below.
        Density density = (Density) composer.consume(CompositionLocalsKt.getLocalDensity());
        LayoutDirection layoutDirection = (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
        ViewConfiguration viewConfiguration = (ViewConfiguration) composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
        ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
        p6.a_2<ComposeUiNode> constructor = nodeCompanion.getConstructor();
        p6.q_2<SkippableUpdater<ComposeUiNode>, Composer, Integer, d6.p_2> materializerOf = LayoutKt.materializerOf(companion);
        // If the composer's applier is not an Applier, invalidApplier is called before any node is
        // touched.
        if (!(composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        // On the first composition getInserting is true and a new node is built from the
        // constructor; on later recompositions the existing node is reused.
        if (composer.getInserting()) {
            composer.createNode(constructor);
        } else {
            composer.useNode();
        }
        composer.disableReusing();
        Composer updater = Updater.constructor_impl(composer);
        android.support.v4.media.a_2.n(0, materializerOf, ComposeNodes.update(nodeCompanion, updater, measurePolicy, updater, density, updater, layoutDirection, updater, viewConfiguration, composer, composer), composer, 2058660585);
        RowScopeInstance rowScopeInstance = RowScopeInstance.INSTANCE;
        // The leading gap uses dimension fg. It is followed by image i8, sized by j3, with an
        // empty content description.
        SpacerKt.Spacer(SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(MyPageActivity.dpToPx(myPageActivity, R.dimen.fg))), composer, 0);
        ImageKt.Image(PainterResources_androidKt.painterResource(R.drawable.i8, composer, 0), "", SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(MyPageActivity.dpToPx(myPageActivity, R.dimen.j3))), null, null, 0.0f, null, composer, 56, 120);
        // The gap between the image and the title is a fixed 8 dp rather than a resource.
        SpacerKt.Spacer(SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(8)), composer, 6);
        String title = myPageActivity.getResources().getString(R.string.ih);
        // The number dpToPx returns for a03 becomes the sp text size directly, so a return of 16
        // gives 16 sp.
        long textSize = TextUnitKt.getSp(MyPageActivity.dpToPx(myPageActivity, R.dimen.a03));
        // The text colour is resolved from R.color.n inside its own replaceable group, which is
        // opened and closed around the lookup so it stays balanced.
        composer.startReplaceableGroup(1122298187);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1122298187, 6, -1, "com.selnolix.yimultiscreen.ui.theme.KKColor.getTextColor1 (Color.kt:69)");
        }
        long textColor = ColorResources.refColor(R.color.n, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        // Only the title, colour and size are given; the final int marks which of the remaining
        // parameters take their defaults.
        TextKt.Text__4IGK_g(title, null, textColor, textSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131058);
        // The weight-1 spacer absorbs all width the other children leave, pushing the icon to the
        // end; with no free width it gets none.
        SpacerKt.Spacer(RowScope.weight$default(rowScopeInstance, companion, 1.0f, false, 2, null), composer, 0);
        IconKt.Icon_ww6aTOc_3(PainterResources_androidKt.painterResource(R.drawable.gs, composer, 0), "", SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(MyPageActivity.dpToPx(myPageActivity, R.dimen.fr))), 0L, composer, 56, 8);
        // The trailing gap uses the same fr dimension as the icon size, so the icon sits one
        // icon-width from the row's end.
        SpacerKt.Spacer(SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(MyPageActivity.dpToPx(myPageActivity, R.dimen.fr))), composer, 0);
        composer.endReplaceableGroup();
        // endNode closes the node begun by startReusableNode. The two group ends after it close
        // the layout group and then the outer Row group, innermost first. Reordering or dropping
        // any of them leaves the composer's groups unbalanced.
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}

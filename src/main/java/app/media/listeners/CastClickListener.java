/*
 * Handles the picker's confirm click by checking gates in a fixed order. First comes the cast-only
 * flag in AppState, then the device connection in AlivePacketSender, then the mirroring switch.
 * Only when all three pass does it start DlnaCastActivity with the adapter's selected items. The
 * first failing gate shows its own toast or dialog and stops. Both switch branches run the same
 * chain and differ only in which R class supplies the string ids.
 */
package app.media.listeners;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.compose.GlUtils;
import app.device.model.AlivePacketSender;
import app.device.model.DeviceState;
import app.network.AppState;

import com.selnolix.common.BaseActivity;
import com.selnolix.common.view.ConnectFailDialog;
import com.selnolix.tool.media.dlna.DlnaCastActivity;
import com.selnolix.tool.media.ui.SelectDirActivity;
import com.dravenor.projectorcontrol.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * One click handler for the picker's confirm button; the picker's duplicate in
 * com.dravenor.projectorcontrol.page stays out of the build, so both variants serve the tool copy.
 */
public final class CastClickListener implements View.OnClickListener{

    // Selects which activity variant this listener serves
    public final int variant;

    /**
     * Typed as Object; an activity other than the picker throws ClassCastException on click, not
     * at construction.
     */
    public final Object activity;

    /**
     * Passed through unchanged as the screenType extra of the cast intent.
     */
    public final int screenType;

    /**
     * Defaults variant to 0, the branch that reads strings from the tool module's resources.
     */
    public CastClickListener(BaseActivity activity, int screenType){
        this(activity, screenType, 0);
    }

    /**
     * No argument is checked here; a wrong activity type only fails later, when onClick casts it.
     */
    public CastClickListener(BaseActivity activity, int screenType, int variant){
        this.variant=variant;
        this.activity=activity;
        this.screenType=screenType;
    }

    @Override
    public final void onClick(View v) {
        // Variant 0 uses the tool module's resources, every other value the app's (same ids).
        switch (this.variant){
            // Variant 0 reads strings from com.selnolix.tool.R.
            case 0: {
                SelectDirActivity act = (SelectDirActivity)activity;
                int type = this.screenType;
                int varShareType =  SelectDirActivity.DEFAULT_SHARE_TYPE;
                Intrinsics.checkNotNullParameter(act, "this$0");
                AppState settings = AppState.Holder.INSTANCE;
                // areEqual against Boolean.TRUE treats both null and FALSE as not limited.
                Object limited = settings.castOnlyState.getValue();
                Boolean trueValue = Boolean.TRUE;
                // When limited, only the later-message toast appears, and none of the later gates
                // run.
                if(Intrinsics.areEqual(limited, trueValue)){
                    String laterText = act.getString(com.selnolix.tool.R.string.screen_limit_later);
                    Intrinsics.checkNotNullExpressionValue(laterText, "getString(R.string.screen_limit_later)");
                    GlUtils.showShortToastText(act, laterText);
                }else{
                    AlivePacketSender sender = AlivePacketSender.INSTANCE;
                    // Any state other than DeviceState.Connected, including null, shows the
                    // connect-fail dialog under the tag ConnectFailDialog.
                    if(!(AlivePacketSender.connectionState.getValue() instanceof DeviceState.Connected)){
                        ConnectFailDialog failDialog = new ConnectFailDialog();
                        FragmentManager fragmentManager = act.getSupportFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
                        int mMySate = ConnectFailDialog.defaultState;
                        failDialog.show(fragmentManager, "ConnectFailDialog");
                    }else if(!Intrinsics.areEqual(settings.castState.getValue(), trueValue)){
                        CharSequence text = act.getResources().getText(com.selnolix.tool.R.string.tv_screen_mirroring_switch_off);
                        Intrinsics.checkNotNullExpressionValue(text, "resources.getText(R.stri\u2026een_mirroring_switch_off)");
                        GlUtils.showShortToastText(act, text);
                    }else if(!act.photoAdapter.getSelectedItems().isEmpty()){
                        Intent intent = new Intent(act, DlnaCastActivity.class);
                        // The keys screenPhoto, screenType and refreshScreen are the names the
                        // started activity must read these values under.
                        intent.putExtra("screenPhoto", act.photoAdapter.getSelectedItems());
                        intent.putExtra("screenType", type);
                        intent.putExtra("refreshScreen", true);
                        act.startActivity(intent);
                    }
                }
                break;
            }
            // Any variant other than 0, for example 1 or -1, lands here.
            default: {
                SelectDirActivity activity = (SelectDirActivity)this.activity;
                int type = this.screenType;
                int varShareType = SelectDirActivity.DEFAULT_SHARE_TYPE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                AppState settings = AppState.Holder.INSTANCE;
                Object limited = settings.castOnlyState.getValue();
                Boolean trueValue = Boolean.TRUE;
                if(Intrinsics.areEqual(limited, trueValue)){
                    // This R is com.dravenor.projectorcontrol.R, the app's resources, looked up by
                    // the same string names as the tool branch.
                    String destination = activity.getString(R.string.screen_limit_later);
                    Intrinsics.checkNotNullExpressionValue(destination, "getString(R.string.screen_limit_later)");
                    GlUtils.showShortToastText(activity, destination);
                }else{
                    AlivePacketSender sender = AlivePacketSender.INSTANCE;
                    if(!(AlivePacketSender.connectionState.getValue() instanceof DeviceState.Connected)){
                        ConnectFailDialog dialog = new ConnectFailDialog();
                        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                        int defaultState = ConnectFailDialog.defaultState;
                        dialog.show(supportFragmentManager, "ConnectFailDialog");
                    }else if(!Intrinsics.areEqual(settings.castState.getValue(), trueValue)){
                        CharSequence offText = activity.getResources().getText(R.string.tv_screen_mirroring_switch_off);
                        Intrinsics.checkNotNullExpressionValue(offText, "resources.getText(R.stri\u2026een_mirroring_switch_off)");
                        GlUtils.showShortToastText(activity, offText);
                    }else if(!activity.photoAdapter.getSelectedItems().isEmpty()){
                        Intent intent = new Intent(activity, DlnaCastActivity.class);
                        intent.putExtra("screenPhoto", activity.photoAdapter.getSelectedItems());
                        intent.putExtra("screenType", type);
                        intent.putExtra("refreshScreen", true);
                        activity.startActivity(intent);
                    }
                }
                break;
            }
        }
    }
}

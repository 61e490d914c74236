package app.files;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import com.selnolix.tool.file.CastingFragment;
import com.selnolix.tool.file.DocumentActivity;
import com.selnolix.tool.file.FileType;
import com.selnolix.tool.media.bean.MediaInfo;
import com.selnolix.tool.media.dlna.DlnaCastViewModel;
import com.selnolix.tool.media.dlna.ImageCastFragment;
import com.selnolix.tool.media.dlna.VideoCastFragment;
import com.selnolix.tool.screen.share.FloatingView;
import com.selnolix.tool.screen.share.NoteDrawView;
import com.selnolix.yimultiscreen.person.about.AboutActivity;
import com.selnolix.yimultiscreen.person.about.WebActivity;
import com.selnolix.yimultiscreen.privacy.PrivacyBottomSheet;
import com.dravenor.projectorcontrol.R;
import com.selnolix.tool.image.capture.ScreenShotActivity;

import app.command.CommandRouter;
import app.command.CommandSender;
import app.device.model.KeyCode;
import app.ui.AesDecrypter;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * One click handler shared by several screens. kind selects the action, and target must be of the
 * type that action casts it to, or the click throws ClassCastException.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ActionClickListener(final Object p, final int kind) {
        this.kind = kind;
        this.target = p;
    }

    @Override
    public void onClick(final View p) {
        int kind = this.kind;
        int flag = 1;
        switch (kind) {
            // case 0 is the install dialog's button, which the built InstallLoadingDialog hands to
            // ExecuteClickListener; this copy reads the dialog's Kotlin properties as fields.
//          case 0: {
//              // Exactly one callback runs, chosen by the install state, and the dialog is
//              // dismissed only after it returns.
//              final InstallLoadingDialog installLoadingDialog = (InstallLoadingDialog) this.target;
//              Intrinsics.checkNotNullParameter(installLoadingDialog, "this$0");
//              if (installLoadingDialog.state == InstallLoadingDialog.InstallState.FAILED) {
//                  installLoadingDialog.failedCallback.invoke();
//              }
//              else {
//                  installLoadingDialog.successCallback.invoke();
//              }
//              installLoadingDialog.dismiss();
//              return;
//          }

            case 1: {
                final CastingFragment p2 = (CastingFragment) this.target;
                final int defaultIndex = CastingFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(p2, "this$0");
                // The next button turns the page on (right key). The branch before it reads
                // tvStatus, castingController and FileType.Casting, which nothing in the tree
                // declares or sets, so it is kept here as a comment:
                // if (Intrinsics.areEqual(p2.tvStatus, FileType.Casting.instance)) {
                //     p2.castingController.setEnabled(false);
                // }
                // else {
                CommandSender.SingletonHolder.instance.sendIrKey(KeyCode.Right.INSTANCE);
                // }
                return;
            }

            case 2: {
                final DocumentActivity p3 = (DocumentActivity) this.target;
                final int defaultIndex = DocumentActivity.defaultIndex;
                Intrinsics.checkNotNullParameter(p3, "this$0");
                // Throws NullPointerException before any command is sent if the share view model
                // is absent.
                Objects.requireNonNull(p3.getShareViewModel());
                CommandSender.SingletonHolder.instance.playExit();
                final CommandRouter instance = CommandRouter.SingletonHolder.instance;
                Intrinsics.checkNotNullExpressionValue(instance, "getInstance()");
                instance.sendCommand(16389);
                p3.finish();
                return;
            }

            // cases 3 and 4 are the photo and video cast pages' next and previous; the
            // built pages do them in their own click lambdas and keep the members read here private.
//          case 3: {
//              final ImageCastFragment p4 = (ImageCastFragment) this.target;
//              final int default_INDEX = ImageCastFragment.DEFAULT_INDEX;
//              Intrinsics.checkNotNullParameter(p4, "this$0");
//              final List<MediaInfo> mediaList = p4.mediaList;
//              Intrinsics.checkNotNull(mediaList);
//              // indexOf gives -1 when the current media is not in the list. Then, as on the last
//              // item, there is no next and the click does nothing. With 3 items, index 1 moves
//              // to 2 and index 2 stays.
//              final int index = mediaList.indexOf(p4.getViewModel().castingMediaState.getValue());
//              Integer next;
//              if (index >= 0 && index < mediaList.size() - 1) {
//                  next = index + 1;
//              }
//              else {
//                  next = null;
//              }
//              Log.d(p4.logTag, "ImageMedia next: " + next);
//              if (next != null) {
//                  final int intValue = (int)next;
//                  final DlnaCastViewModel viewModel = p4.getViewModel();
//                  final List<MediaInfo> mediaList2 = p4.mediaList;
//                  Intrinsics.checkNotNull(mediaList2);
//                  viewModel.setCastingMedia(mediaList2.get(intValue));
//              }
//              return;
//          }

//          case 4: {
//              final VideoCastFragment p5 = (VideoCastFragment) this.target;
//              final int default_INDEX2 = VideoCastFragment.DEFAULT_INDEX;
//              Intrinsics.checkNotNullParameter(p5, "this$0");
//              final List<MediaInfo> mediaList3 = p5.mediaList;
//              Intrinsics.checkNotNull(mediaList3);
//              // Mirror of the next action: index 0 or -1 has no previous, so the click does
//              // nothing, while index 2 moves to 1.
//              final int index2 = mediaList3.indexOf(p5.getViewModel().castingMediaState.getValue());
//              Integer pre;
//              if (index2 > 0 && index2 < mediaList3.size()) {
//                  pre = index2 - 1;
//              }
//              else {
//                  pre = null;
//              }
//              Log.d(p5.logTag, "videoMedia pre: " + pre);
//              if (pre != null) {
//                  final int intValue2 = (int)pre;
//                  final DlnaCastViewModel viewModel2 = p5.getViewModel();
//                  final List<MediaInfo> mediaList4 = p5.mediaList;
//                  Intrinsics.checkNotNull(mediaList4);
//                  viewModel2.setCastingMedia(mediaList4.get(intValue2));
//              }
//              return;
//          }

            case 5: {
                final FloatingView p6 = (FloatingView) this.target;
                // Clears the drawing in every edge window and invalidates each view so it redraws
                // empty.
                for (int length = p6.edgeWindows.length, i = 0; i < length; ++i) {
                    final NoteDrawView noteView = p6.edgeWindows[i].noteView;
                    noteView.path.reset();
                    noteView.invalidate();
                }
                return;
            }

            // case 6 is the about screen's web page; the built AboutActivity opens it through
            // handlers.ClickListener3 (kind 6) and has no INITIAL_CODE.
//          case 6: {
//              final AboutActivity p7 = (AboutActivity) this.target;
//              final int null_CODE = AboutActivity.INITIAL_CODE;
//              Intrinsics.checkNotNullParameter(p7, "this$0");
//              // The page URI comes from a decrypted string resource, and the title is passed as
//              // the "title" extra.
//              final Intent intent = new Intent(p7, WebActivity.class);
//              intent.putExtra("title", p7.getString(R.string.a5));
//              intent.setData(Uri.parse(AesDecrypter.decrypt(p7.getString(R.string.e7))));
//              p7.startActivity(intent);
//              return;
//          }

            // case 7 closes app.dialog.AppDialog, which nothing in the tree declares.
//          case 7: {
//              final AppDialog p8 = (AppDialog) this.target;
//              final int defaultStyle = AppDialog.DEFAULT_STYLE;
//              Intrinsics.checkNotNullParameter(p8, "this$0");
//              p8.dismiss();
//              return;
//          }

            // case 8 is the privacy sheet's refusal; the built PrivacyBottomSheet closes the activity
            // itself and has no DEFAULT_STYLE.
//          case 8: {
//              final PrivacyBottomSheet p9 = (PrivacyBottomSheet) this.target;
//              final int default_STYLE = PrivacyBottomSheet.DEFAULT_STYLE;
//              Intrinsics.checkNotNullParameter(p9, "this$0");
//              // Finishes the whole hosting activity, not just the sheet.
//              p9.requireActivity().finish();
//              return;
//          }
            // case 9 is the about link of com.dravenor.projectorcontrol.page.AboutActivity, a
            // duplicate of the built yimultiscreen AboutActivity, left out of the build.
//          case 9: {
//              final com.dravenor.projectorcontrol.page.AboutActivity p10 = (com.dravenor.projectorcontrol.page.AboutActivity) this.target;
//              final int default_FLAG = com.dravenor.projectorcontrol.page.AboutActivity.defaultFlag;
//              Intrinsics.checkNotNullParameter(p10, "this$0");
//              // Opens the decrypted resource URI with whichever app handles ACTION_VIEW.
//              final Intent intent2 = new Intent("android.intent.action.VIEW");
//              intent2.setData(Uri.parse(AesDecrypter.decrypt(p10.getString(R.string.i5))));
//              p10.startActivity(intent2);
//              return;
//          }
            // Any kind other than 0 to 9 lands here, so target must be a ScreenShotActivity.
            default: {
                final ScreenShotActivity p11 = (ScreenShotActivity) this.target;
                Intrinsics.checkNotNullParameter(p11, "this$0");
                // Ignores clicks within 1000 ms of the last accepted one. The timestamp is updated
                // before the permission check, so a click that only asks for permission also
                // starts the window.
                if (System.currentTimeMillis() - p11.getSaveClickInterval() >= 1000L) {
                    p11.setSaveClickInterval(System.currentTimeMillis());
                    // API 33 and later need the media read permissions; older versions need the
                    // storage permissions. checkSelfPermission returns 0 for granted, and any
                    // missing permission clears flag.
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (ContextCompat.checkSelfPermission(p11, "android.permission.READ_MEDIA_IMAGES") != 0 || ContextCompat.checkSelfPermission(p11, "android.permission.READ_MEDIA_VIDEO") != 0) {
                            flag = 0;
                        }
                    }
                    else if (ContextCompat.checkSelfPermission(p11, "android.permission.READ_EXTERNAL_STORAGE") != 0 || ContextCompat.checkSelfPermission(p11, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                        flag = 0;
                    }
                    // Without every permission, this click only launches the request and does not
                    // save.
                    if (flag == 0) {
                        final ActivityResultLauncher permissionLauncher = p11.getPermissionLauncher();
                        Intrinsics.checkNotNullParameter(permissionLauncher, "permissionLauncher");
                        if (Build.VERSION.SDK_INT >= 33) {
                            permissionLauncher.launch(new String[] { "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO" });
                        }
                        else {
                            permissionLauncher.launch(new String[] { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" });
                        }
                    }
                    else {
                        p11.saveToMobilePhone();
                    }
                }
                return;
            }
        }
    }
}

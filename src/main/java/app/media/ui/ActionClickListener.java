/*
 * Dispatches a view click to one of twelve behaviours chosen by the action code given at
 * construction, casting the stored target to the type that behaviour needs. Codes 0 to 10 each
 * have their own case, and every other code falls to the screenshot-reload case. The behaviours
 * cover player track settings, DLNA casting (stepping back through images, toggling video play and
 * pause, replaying a stopped video), closing overlays and dialogs, opening web pages, a
 * privacy-agreement toggle, a data-clearing confirmation and a screenshot request. A target of the
 * wrong type for its code fails with a ClassCastException only when clicked.
 */
package app.media.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import app.command.CommandSender;
import app.compose.GlUtils;
import app.device.model.AlivePacketSender;
import app.device.model.DeviceState;
import app.ui.AesDecrypter;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.selnolix.tool.databinding.FragmentVideoCastBinding;
import com.selnolix.tool.image.capture.ScreenShotViewModel;
import com.selnolix.tool.media.bean.MediaInfo;
import com.selnolix.tool.media.dlna.DlnaCastViewModel;
import com.selnolix.tool.media.dlna.ImageCastFragment;
import com.selnolix.tool.media.dlna.VideoCastFragment;
import com.selnolix.tool.media.dlna.VideoCastFragment.ProgressVisibilityListener;
import com.selnolix.tool.media.ui.ScreenActivity;
import com.selnolix.tool.screen.share.FloatingView;
import com.selnolix.tool.screen.share.NoteDrawView;
import com.selnolix.tool.screen.share.NoteOverlay;
import com.selnolix.yimultiscreen.databinding.LayoutPrivacyDialogBinding;
import com.selnolix.yimultiscreen.person.about.AboutActivity;
import com.selnolix.yimultiscreen.person.about.WebActivity;
import com.selnolix.yimultiscreen.privacy.PrivacyBottomSheet;
import com.dravenor.projectorcontrol.R;
import com.dravenor.projectorcontrol.page.AboutActivity.ClearUserDataAction;
import com.selnolix.tool.image.capture.ScreenShotActivity;

import confirm.ConfirmDialog;

import dlna.cast.DlnaRepository;
import dlna.cast.MediaPathKt;
import dlna.cast.MediaRenderer;
import dlna.cast.PauseCallback;
import dlna.cast.PauseTask;

import java.util.List;
import java.util.Objects;

import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.model.TransportState;

import player.Player;

import trackselection.TrackSelectionParameters;

/** Runs one of several click actions, chosen by {@code action}, on {@code target}. */
public final class ActionClickListener implements View.OnClickListener {

	/**
	 * The object the chosen case acts on; its runtime type must match what that case casts it to.
	 */
	public final Object target;
	/**
	 * Selects the case in onClick; values outside 0 to 10 run the default case.
	 */
	public final int action;

	@Override
	public final void onClick(View view) {
		switch (action) {
			case 0:
				{
					// Nothing happens when e0_3 of the enclosing control view is null.
					final StyledPlayerControlView.b listener = (StyledPlayerControlView.b) target;
					Player player = listener.this$0$.e0_3;
					if (player != null) {
						TrackSelectionParameters parameters = player.I();
						Player currentPlayer = listener.this$0$.e0_3;
						// Reset the selection for track type 1 and show it as automatic.
						currentPlayer.F(parameters.a().b(1).h(1, false).a());
						// After the player gets the new parameters, entry 1 of x0 is set to the
						// localized auto label and z0 is dismissed.
						StyledPlayerControlView controlView = listener.this$0$;
						StyledPlayerControlView.h_2 settings = controlView.x0;
						String autoText = controlView.getResources()
								.getString(com.google.android.exoplayer2.ui.R.string.exo_track_selection_auto);
						settings.b[1] = autoText;
						listener.this$0$.z0.dismiss();
					}
					return;
				}
			case 1:
				{
					ViewClickHandler.handleClick((ViewClickHandler) target, view);
					return;
				}
			case 2:
				{
					((PopupWindow) target).dismiss();
					return;
				}
			case 3:
				{
					// indexOf returns -1 when the casting item is not in the list and 0 for the
					// first item, and both leave idx null so nothing changes; with the third of
					// five items casting (index 2), idx becomes 1.
					final ImageCastFragment fragment = (ImageCastFragment) target;
					Number idx = null;
					List<MediaInfo> media = fragment.mediaList;
					Objects.requireNonNull(media);
					int index = media.indexOf(fragment.getViewModel().castingMediaState.getValue());
					if (index > 0 && index < media.size()) {
						idx = index - 1;
					}
					// idx is logged as null when there is no earlier item.
					Log.d(fragment.logTag, "ImageMedia pre: " + idx);
					if (idx != null) {
						int previous = idx.intValue();
						DlnaCastViewModel viewModel = fragment.getViewModel();
						List<MediaInfo> currentMedia = fragment.mediaList;
						Objects.requireNonNull(currentMedia);
						// Setting the view model's casting media is what moves to the earlier
						// image; this click changes nothing else directly.
						viewModel.setCastingMedia(currentMedia.get(previous));
					}
					return;
				}
			case 4:
				{
					// The action depends on the fragment's last known transport state; a null
					// state or any state other than the three handled does nothing.
					VideoCastFragment fragment = (VideoCastFragment) target;
					TransportState state = fragment.transportState;
					if (state != null) {
						switch (state) {
							case PAUSED_PLAYBACK:
								// The local state and icon are updated whether or not
								// DlnaRepository.device is set.
								fragment.transportState = TransportState.PLAYING;
								DlnaRepository repository = DlnaRepository.INSTANCE;
								MediaRenderer renderer = DlnaRepository.device;
								if (renderer != null) {
									MediaRenderer.play$default(renderer, null, 1);
								}
								FragmentVideoCastBinding binding = fragment.binding;
								binding.playPauseButton.setImageResource(com.selnolix.tool.R.drawable.ic_pause);
								return;
							case PLAYING:
								fragment.transportState = TransportState.PAUSED_PLAYBACK;
								repository = DlnaRepository.INSTANCE;
								renderer = DlnaRepository.device;
								if (renderer != null) {
									PauseCallback callback = PauseCallback.INSTANCE;
									// Pause goes through the renderer's AVTransport service as a
									// task on its executor, so the click returns before the device
									// answers.
									Service service = renderer.remoteDevice.findService(new UDAServiceType("AVTransport"));
									renderer.executor.execute(new PauseTask(service, callback, renderer));
								}
								binding = fragment.binding;
								binding.playPauseButton.setImageResource(com.selnolix.tool.R.drawable.ic_play);
								return;
							case STOPPED:
								// A stopped video is replayed by pushing the current casting
								// item's path again; it needs a casting item, a path resolved from
								// its URI and a set device, and returns quietly if any is missing.
								MediaInfo info = fragment.getViewModel().castingMediaState.getValue();
								if (info != null) {
									Uri uri = info.getUri();
									Context context = fragment.requireContext();
									String path = MediaPathKt.getPath(uri, context);
									if (path != null) {
										Log.d(fragment.logTag, "again play");
										DlnaRepository dlna = DlnaRepository.INSTANCE;
										MediaRenderer renderer1 = DlnaRepository.device;
										if (renderer1 != null) {
											// The fragment is handed to a
											// ProgressVisibilityListener passed as the push
											// callback.
											renderer1.pushMedia(path, 1, new ProgressVisibilityListener(fragment));
										}
									}
								}
						}

					}
					return;
				}
			case 5:
				{
					((ScreenActivity) target).finish();
					return;
				}
			case 6:
				{
					// Hides the controls and clears every edge overlay: each note view's path is
					// reset and redrawn empty before the overlay hides.
					FloatingView floatingView = (FloatingView) target;
					floatingView.setControlsVisible(false);
					for (final NoteOverlay noteOverlay: floatingView.edgeWindows) {
						final NoteDrawView noteView = noteOverlay.noteView;
						noteView.path.reset();
						noteView.invalidate();
						noteOverlay.hide();
					}
					// Removing all pending callbacks first leaves only the task posted next, so
					// repeated clicks restart the five-second wait instead of stacking tasks.
					floatingView.handler.removeCallbacksAndMessages(null);
					floatingView.handler.postDelayed(new androidx.compose.material.ripple.a_2(floatingView, 8), 5000L);
					break;
				}
			case 7:
				{
					Activity activity = (AboutActivity) target;
					// Opens the in-app web page with a title extra; the link resource goes through
					// AesDecrypter.decrypt before being parsed as the intent's data URI.
					Intent intent = new Intent(activity, WebActivity.class);
					intent.putExtra("title", activity.getString(R.string.web_title));
					intent.setData(Uri.parse(AesDecrypter.decrypt(activity.getString(R.string.web_link))));
					activity.startActivity(intent);
					break;
				}
			case 8:
				{
					ConfirmDialog dialog = (ConfirmDialog) target;
					dialog.dismiss();
					break;
				}
			case 9:
				{
					PrivacyBottomSheet bottomSheet = (PrivacyBottomSheet) target;
					// Flips the agreement flag, and the icon's selected state mirrors it.
					bottomSheet.agreed ^= true;
					LayoutPrivacyDialogBinding binding = bottomSheet.binding;
					binding.icon.setSelected(bottomSheet.agreed);
					// The tip is hidden (8 is View.GONE) once agreed; unticking does not show it
					// again here.
					if (bottomSheet.agreed) {
						binding = bottomSheet.binding;
						binding.privacyTip.getRoot().setVisibility(8);
					}
					break;
				}
			case 10:
				{
					final com.dravenor.projectorcontrol.page.AboutActivity activity = (com.dravenor.projectorcontrol.page.AboutActivity) target;
					// Clearing is deferred: this click only shows a confirmation dialog, and the
					// ClearUserDataAction is reached through its confirm button's listener.
					ConfirmDialog dialog = new ConfirmDialog(activity);
					final ClearUserDataAction listener = new ClearUserDataAction(activity);
					dialog.binding.confirmButton.setOnClickListener(new androidx.navigation.c(listener, 10));
					dialog.show();
					return;
				}
			default:
				{
					final ScreenShotActivity activity = (ScreenShotActivity) target;
					// Clicks within 500 ms of the last accepted one are ignored; last accepted at
					// 10000 ms, a click at 10400 returns and one at 10600 proceeds.
					if (System.currentTimeMillis() - activity.getReloadClickInterval() < 500) {
						return;
					}
					ScreenShotViewModel viewModel = activity.viewModel;
					// A load in progress also blocks the click; because this check precedes the
					// timestamp update, blocked clicks do not extend the 500 ms window.
					if (Objects.equals(viewModel.isLoading.getValue(), Boolean.TRUE)) {
						return;
					}
					activity.setReloadClickInterval(System.currentTimeMillis());
					AlivePacketSender instance = AlivePacketSender.INSTANCE;
					// Any state other than Connected counts as an empty address, as does a
					// Connected device with an empty address; both show the not-connected toast
					// and send nothing.
					DeviceState state = AlivePacketSender.connectionState.getValue();
					if ((state instanceof DeviceState.Connected
							? ((DeviceState.Connected) state).device.getAddress() : "").isEmpty()) {
						String string = activity.getResources().getString(R.string.not_connected_toast);
						GlUtils.showShortToastText(activity, string);
						return;
					}
					// Once sent, isLoading true makes later clicks return at the check above, and
					// isImageReady is reset to false.
					CommandSender.SingletonHolder.instance.requestScreenShot();
					ScreenShotViewModel vm = activity.viewModel;
					vm.isLoading.setValue(Boolean.TRUE);
					vm.isImageReady.setValue(Boolean.FALSE);
					break;
				}
		}
	}

	/**
	 * No checks are made here; a mismatched target is only found when onClick casts it.
	 */
	public ActionClickListener(Object target, int action) {
		this.action = action;
		this.target = target;
	}
}

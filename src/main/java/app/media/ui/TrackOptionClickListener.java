package app.media.ui;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

/** Applies the clicked option unless it is already selected, then closes the popup. */
public final class TrackOptionClickListener implements View.OnClickListener {

	/**
	 * index must be valid for option.b, which supplies the value that is applied.
	 */
	public final StyledPlayerControlView.e_2 option;
	public final int index;

	@Override
	public final void onClick(View v) {
		StyledPlayerControlView.e_2 opt = option;
		int idx = index;
		// Choosing the index already held in c applies nothing; the popup closes either way.
		if (idx != opt.c) {
			StyledPlayerControlView.b(opt.this$0, opt.b[idx]);
		}
		opt.this$0.z0.dismiss();
	}

	public TrackOptionClickListener(StyledPlayerControlView.e_2 option, int index) {
		this.option = option;
		this.index = index;
	}
}

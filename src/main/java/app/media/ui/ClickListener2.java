package app.media.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.command.CommandSender;
import app.device.model.KeyCode;
import app.ui.AesDecrypter;

import com.dravenor.projectorcontrol.R;
import com.selnolix.yimultiscreen.person.about.AboutActivity;

/** Runs the click action chosen by {@code kind} on {@code target}. */
public final class ClickListener2 implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ClickListener2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 3) {
            // kind 3: the document casting page's down button scrolls the page down (down key).
            CommandSender.SingletonHolder.instance.sendIrKey(KeyCode.Down.INSTANCE);
            return;
        }
        // kind 7: the about screen's link, decrypted and opened by whichever app handles
        // ACTION_VIEW.
        final Activity activity = (AboutActivity) target;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(AesDecrypter.decrypt(activity.getString(R.string.about_link))));
        activity.startActivity(intent);
    }
}

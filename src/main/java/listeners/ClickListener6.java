package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui.AesDecrypter;

import com.dravenor.projectorcontrol.R;
import com.selnolix.yimultiscreen.person.about.AboutActivity;
import com.selnolix.yimultiscreen.person.about.WebActivity;

/** Runs the click action chosen by {@code kind} on {@code target}. */
public final class ClickListener6 implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ClickListener6(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // kind 7: opens the web page in WebActivity; the link is decrypted before it is parsed.
        final AboutActivity activity = (AboutActivity) target;
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("title", activity.getString(R.string.web_title));
        intent.setData(Uri.parse(AesDecrypter.decrypt(activity.getString(R.string.web_link))));
        activity.startActivity(intent);
    }
}

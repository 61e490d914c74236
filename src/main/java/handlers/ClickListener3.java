package handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui.AesDecrypter;

import com.dravenor.projectorcontrol.R;
import com.selnolix.yimultiscreen.person.about.AboutActivity;
import com.selnolix.yimultiscreen.person.about.WebActivity;

/** Runs the click action chosen by {@code kind} on {@code target}. */
public final class ClickListener3 implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ClickListener3(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // kind 6: opens the about screen's page in WebActivity, its title as the "title" extra and
        // its decrypted link as the data.
        final AboutActivity activity = (AboutActivity) target;
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("title", activity.getString(R.string.a5));
        intent.setData(Uri.parse(AesDecrypter.decrypt(activity.getString(R.string.e7))));
        activity.startActivity(intent);
    }
}

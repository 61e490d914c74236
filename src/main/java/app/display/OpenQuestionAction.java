/*
 * Zero-argument action holding a MyPageActivity; each invoke starts QuestionActivity from that
 * activity with an explicit intent and returns d6.p_2.a.
 */
package app.display;

import android.content.Intent;

import com.dravenor.projectorcontrol.page.MyPageActivity;
import com.dravenor.projectorcontrol.page.QuestionActivity;

public final class OpenQuestionAction extends q6.n_2 implements p6.a_2 {
    public final MyPageActivity activity;

    public OpenQuestionAction(MyPageActivity myPageActivity) {
        super(0);
        this.activity = myPageActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.startActivity(new Intent(this.activity, QuestionActivity.class));
        return d6.p_2.a;
    }
}

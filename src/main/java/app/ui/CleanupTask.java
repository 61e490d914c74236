/*
 * Runnable that runs one of two actions on a stored Context, chosen by an integer type set at
 * construction.
 */
package app.ui;

import android.content.Context;

import com.selnolix.tool.screen.share.FloatingView;

public  final  class CleanupTask implements Runnable{

    public  final int type;
    public  final Context context;

    public CleanupTask(Context context,int type){
        this.type = type;
        this.context = context;
    }
    @Override
    public void run(){

        // Type 0 runs the Glide call chain; any other value shows the floating view.
        if(type==0){
            Context context = this.context;
            com.bumptech.glide.b.b(context).a();
        }else{
            Context context2 = this.context;
            FloatingView.show2(context2);
        }
    }
}

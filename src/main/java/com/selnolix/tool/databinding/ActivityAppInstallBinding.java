/*
 * Holds the views of the app-install layout that code reaches directly, the status text and the
 * list, plus the bound AppInstallViewModel. The concrete binding supplies the constructor
 * arguments from the inflated view tree and implements setViewModel so the view model's text
 * reaches statusText.
 */
package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolix.common.view.TitleToolbar;
import com.selnolix.tool.app.AppInstallViewModel;

public abstract class ActivityAppInstallBinding extends ViewDataBinding {

    @NonNull
    public final TextView statusText;
    @NonNull
    public final RecyclerView recyclerView;
    @Bindable
    public AppInstallViewModel viewModel;

    public ActivityAppInstallBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TitleToolbar appInstallTitle, ConstraintLayout currentLocation
            , TextView statusText, RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusText = statusText;
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable AppInstallViewModel viewModel);
}

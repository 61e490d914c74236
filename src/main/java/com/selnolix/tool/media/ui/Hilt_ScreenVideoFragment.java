/*
 * Connects the video fragment to Hilt. It wraps the host context so component lookups reach this
 * fragment, injects it once, and routes view-model creation through Hilt's factory. Each onAttach
 * overload calls initContextWrapper and then inject. The null check and the injected flag make
 * later calls do nothing, so the first overload to run performs the setup. getContext and
 * onGetLayoutInflater both expose wrapped contexts, so inflated views resolve against the same
 * component.
 */
package com.selnolix.tool.media.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import app.media.listeners.ScreenVideoFragmentInjector;

public abstract class Hilt_ScreenVideoFragment extends Fragment implements GeneratedComponentManager<Object> {

    public ContextWrapper contextWrapper;

    /**
     * True when the get-context fix flag is disabled. getContext then keeps returning the cached
     * wrapper after the host context goes away.
     */
    public boolean injectedByContext;

    /**
     * Built lazily under componentLock; volatile so the unlocked null check only sees a finished
     * manager.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public Hilt_ScreenVideoFragment() {
        super();
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public final void initContextWrapper() {
        // Built once from the first host context and then reused for the fragment's life.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectedByContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        // Setting the flag before injecting makes a reentrant inject call a no-op rather than a
        // second injection.
        if (!injected) {
            injected = true;
            ((ScreenVideoFragmentInjector) generatedComponent()).inject((ScreenVideoFragment) this);
        }
    }

    @Override
    public Context getContext() {
        // Returns null when detached, unless injectedByContext was recorded as true, in which case
        // the old wrapper is still handed out.
        if (super.getContext() == null && !injectedByContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflation goes through a context wrapping the inflater, so inflated views resolve
        // against this fragment's component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @MainThread
    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Check if the Activity associated with the contextWrapper is the same as the given Activity.
        Context baseContext = contextWrapper;
        // Strips wrappers until an Activity or a plain context is reached, so the check below
        // compares against the activity the wrapper was made for.
        while (baseContext instanceof ContextWrapper && !(baseContext instanceof Activity)) {
            baseContext = ((ContextWrapper) baseContext).getBaseContext();
        }
        // Succeeds on the first attach, when no wrapper exists yet, or on a re-attach to the same
        // activity. Another activity makes this throw.
        Preconditions.checkState(contextWrapper == null
                        || baseContext == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }
}

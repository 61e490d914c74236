package app.control;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

/**
 * Extended by SmartControlViewModelFactory.
 */
public abstract class ViewModelFactoryBase implements
        HiltViewModelFactory.a_2, l5.a_2 {
}

/*
 * Lists the interfaces SmartControlViewModelFactory implements: Hilt's view-model component, its
 * factories entry point and GeneratedComponent.
 */
package app.control;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

public abstract class ViewModelFactoryBase implements
        dagger.hilt.android.components.ViewModelComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.internal.GeneratedComponent {
}

/*
 * Returns the activity's default ViewModelProvider factory each time it is invoked. Because
 * ViewModelLazy calls it only when the view model is first created, the factory is read at that
 * moment rather than when the activity is constructed.
 */
package com.valvora.easytouch.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

public final class FactoryProvider implements Function0<ViewModelProvider.Factory> {
    final ComponentActivity activity;

    public FactoryProvider(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final ViewModelProvider.Factory invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
}

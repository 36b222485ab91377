/*
 * Returns the owning activity's ViewModelStore whenever it is invoked. MainActivity gives it to
 * ViewModelLazy, so the view model is kept in that activity's store.
 */
package com.valvora.easytouch.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;

public final class StoreProvider implements Function0<ViewModelStore> {
    final ComponentActivity activity;

    public StoreProvider(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final ViewModelStore invoke() {
        return this.activity.getViewModelStore();
    }
}

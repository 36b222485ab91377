/*
 * Supplies CreationExtras for ViewModelLazy by calling an optional producer first and falling back
 * to the activity's default creation extras when the producer is null or returns null.
 * MainActivity passes a null producer, so it always receives the activity defaults.
 */
package com.valvora.easytouch.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;

public final class ExtrasProvider implements Function0<CreationExtras> {
    final Function0<? extends CreationExtras> extrasProducer;
    final ComponentActivity activity;

    public ExtrasProvider(Function0<? extends CreationExtras> extrasProducer, ComponentActivity componentActivity) {
        this.extrasProducer = extrasProducer;
        this.activity = componentActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final CreationExtras invoke() {
        CreationExtras extras;
        return (this.extrasProducer == null || (extras = this.extrasProducer.invoke()) == null) ? this.activity.getDefaultViewModelCreationExtras() : extras;
    }
}

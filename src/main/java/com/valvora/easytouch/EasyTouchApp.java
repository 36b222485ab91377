package com.valvora.easytouch;

import android.app.Application;

import com.norbelia.total.utils.ValvoRaParams;
import com.tencent.mmkv.MMKV;

import unnamed.ToastUtils;

/**
 * Sets up what the static helpers need: the key-value store, and the context that toasts and the
 * net params use.
 */
public final class EasyTouchApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        ToastUtils.init(this);
        ValvoRaParams.INSTANCE.init(this);
    }
}

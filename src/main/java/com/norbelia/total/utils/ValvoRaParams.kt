package com.norbelia.total.utils

import android.content.Context
import com.google.gson.Gson
import com.norbelia.total.R
import com.tencent.mmkv.MMKV
import java.io.IOException
import java.net.URL
import kotlin.concurrent.thread

/**
 * The net params: JSON fetched from R.string.net_params_url and kept in MMKV.
 */
object ValvoRaParams {
    private const val KEY_NET_PARAMS = "key_net_params"
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * The stored params read into cls; null while none are stored.
     */
    fun <T> getNetParamsByJson(cls: Class<T>): T? =
        MMKV.defaultMMKV().getString(KEY_NET_PARAMS, null)?.let { Gson().fromJson(it, cls) }

    /**
     * Fetches the params off the main thread and stores them; a failed fetch keeps what is stored.
     */
    fun getNetWorkParams(): Thread = thread {
        try {
            MMKV.defaultMMKV().putString(KEY_NET_PARAMS, URL(context.getString(R.string.net_params_url)).readText())
        } catch (exception: IOException) {
            LL.e("ValvoRaParams", "getNetWorkParams $exception")
        }
    }
}

package unnamed

import com.tencent.mmkv.MMKV

/**
 * The app's settings, kept in MMKV's default instance, where MainActivity and the touch services
 * also read them.
 */
object KvStore {
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = MMKV.defaultMMKV().getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) = MMKV.defaultMMKV().putBoolean(key, value)

    fun put(key: String, value: Int) = MMKV.defaultMMKV().putInt(key, value)
}

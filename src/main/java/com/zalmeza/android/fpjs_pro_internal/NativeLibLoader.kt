/*
 * Loads the native library lazily, on the first query, and caches whether that load succeeded.
 */
package com.zalmeza.android.fpjs_pro_internal

object NativeLibLoader {

    @JvmStatic
    fun isNativeLibraryLoaded(): Boolean = loaded

    /**
     * A failed load is cached as false and is never attempted again.
     */
    private val loaded: Boolean by lazy {
        try {
            System.loadLibrary("fp")
            true
        } catch (ignored: UnsatisfiedLinkError) {
            false
        } catch (ignored: Exception) {
            false
        }
    }
}

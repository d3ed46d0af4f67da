package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Лямбда класса BatteryInfoProvider.
 * Используется для чтения информации о наличии батареи в устройстве.
 *
 * @property outer Внешний экземпляр BatteryInfoProvider.
 */
internal class BatteryPresenceReader(private val outer: BatteryInfoProvider) : Lambda<Boolean>(0), Function0<Boolean> {

    /**
     * Метод invoke(), который возвращает информацию о наличии батареи.
     * Этот метод вызывает isBatteryPresent(), возвращая результат.
     *
     * @return Информация о наличии батареи.
     */
    override fun invoke() = isBatteryPresent()

    /**
     * Метод isBatteryPresent(), который возвращает информацию о наличии батареи.
     * Этот метод читает значение "present" из интента состояния батареи.
     * Если интент недоступен, генерируется исключение "IllegalStateException".
     *
     * @return Информация о наличии батареи.
     * @throws IllegalStateException если интент состояния батареи недоступен.
     */
    fun isBatteryPresent(): Boolean {

        val checkSeed = DispatchSeeds.next()
        // This first dispatch only confirms that an intent is available. If it returns null, the
        // method throws IllegalStateException before any read.
        if (BatteryInfoProvider.dispatch(
                -635737090, arrayOf<Any?>(outer), DispatchSeeds.next(), DispatchSeeds.next(), 635737093, checkSeed,
                DispatchSeeds.next()
            ) as Intent? == null
        ) throw IllegalStateException("Battery intent unavailable")

        // Интент запрашивается повторно после проверки
        val readSeed = DispatchSeeds.next()
        // This second dispatch draws its own seeds, and the !! below throws NullPointerException
        // if it returns null. A missing "present" extra reads as false rather than as an error.
        val intent = BatteryInfoProvider.dispatch(
            -635737090, arrayOf<Any?>(outer), DispatchSeeds.next(), DispatchSeeds.next(), 635737093, readSeed,
            DispatchSeeds.next()
        ) as Intent?

        return intent!!.getBooleanExtra("present", false)
    }
}

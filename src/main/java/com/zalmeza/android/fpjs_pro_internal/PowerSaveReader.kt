package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.os.PowerManager
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Лямбда класса BatteryInfoProvider.
 * Используется для чтения состояния режима энергосбережения.
 *
 * @property outer Внешний экземпляр BatteryInfoProvider.
 */
internal class PowerSaveReader(private val outer: BatteryInfoProvider) : Lambda<Boolean>(0), Function0<Boolean> {

    /**
     * Метод invoke(), который возвращает состояние режима энергосбережения.
     * Этот метод вызывает isPowerSaveMode(), возвращая результат.
     *
     * @return Состояние режима энергосбережения (true или false).
     */
    override fun invoke() = isPowerSaveMode()

    /**
     * Метод isPowerSaveMode(), который проверяет, находится ли устройство в режиме энергосбережения.
     * Этот метод получает системный сервис "power" и проверяет, является ли он экземпляром PowerManager.
     * Если да, метод возвращает значение isPowerSaveMode().
     * Иначе генерируется исключение "IllegalStateException".
     *
     * @return Состояние режима энергосбережения (true или false).
     * @throws IllegalStateException если системный сервис "power" не является экземпляром PowerManager.
     */
    fun isPowerSaveMode(): Boolean {
        // Контекст, полученный через BatteryInfoProvider
        val seed = DispatchSeeds.next()
        // This cast is to non-null Context, so a null result from dispatch throws here. The
        // battery readers instead accept a null Intent.
        val context = BatteryInfoProvider.dispatch(
            2131281830, arrayOf<Any?>(outer), DispatchSeeds.next(), DispatchSeeds.next(), -2131281823, seed,
            DispatchSeeds.next()
        ) as Context
        // "as? PowerManager" turns both a missing service and a service of another type into null,
        // which checkNotNull then turns into IllegalStateException.
        return checkNotNull(
            context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        ) { "Power manager unavailable" }.isPowerSaveMode
    }
}

package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Лямбда класса BatteryInfoProvider.
 * Используется для чтения состояния здоровья батареи устройства.
 *
 * @property outer Внешний экземпляр BatteryInfoProvider.
 */
internal class HealthReader(private val outer: BatteryInfoProvider) : Lambda<Int>(0), Function0<Int> {

    /**
     * Метод invoke(), который возвращает состояние здоровья батареи.
     * Этот метод вызывает getHealth(), возвращая результат.
     *
     * @return Значение здоровья батареи.
     */
    override fun invoke() = getHealth()

    /**
     * Метод getHealth(), который возвращает состояние здоровья батареи.
     * Этот метод читает значение "health" из интента состояния батареи.
     * Если значение больше или равно 0, оно возвращается.
     * Иначе генерируется исключение "IllegalStateException".
     *
     * @return Значение здоровья батареи.
     * @throws IllegalStateException если значение здоровья меньше 0 или интент недоступен.
     */
    fun getHealth(): Int {
        // Интент состояния батареи, полученный через BatteryInfoProvider
        val seed = DispatchSeeds.next()
        // The result is cast with "as Intent?", so a null from dispatch is passed on to the read
        // below instead of failing the cast.
        val intent = BatteryInfoProvider.dispatch(
            -635737090, arrayOf<Any?>(outer), DispatchSeeds.next(), DispatchSeeds.next(), 635737093, seed,
            DispatchSeeds.next()
        ) as Intent?
        val value = intent?.getIntExtra("health", -1) ?: -1
        // A missing "health" extra and a null intent both give -1, so either case throws
        // IllegalStateException here instead of returning a value.
        check(value >= 0) { "Health unavailable" }
        return value
    }
}

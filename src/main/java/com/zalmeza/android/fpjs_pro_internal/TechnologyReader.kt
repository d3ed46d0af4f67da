package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Лямбда класса BatteryInfoProvider.
 * Используется для чтения технологии батареи устройства.
 *
 * @property outer Внешний экземпляр BatteryInfoProvider.
 */
internal class TechnologyReader(private val outer: BatteryInfoProvider) : Lambda<String>(0), Function0<String> {

    /**
     * Метод invoke(), который возвращает технологию батареи.
     * Этот метод вызывает getTechnology(), возвращая результат.
     *
     * @return Технология батареи.
     */
    override fun invoke() = getTechnology()

    /**
     * Метод getTechnology(), который возвращает технологию батареи.
     * Этот метод читает значение "technology" из интента состояния батареи.
     * Если значение не равно null, оно возвращается.
     * Иначе генерируется исключение "IllegalStateException".
     *
     * @return Технология батареи.
     * @throws IllegalStateException если значение технологии равно null.
     */
    fun getTechnology(): String {
        // Интент состояния батареи, полученный через BatteryInfoProvider
        val seed = DispatchSeeds.next()
        // getStringExtra returns null when the extra is absent. That case and a null intent both
        // make checkNotNull throw IllegalStateException, so this method never returns null.
        return checkNotNull(
            (BatteryInfoProvider.dispatch(
                -635737090, arrayOf<Any?>(outer), DispatchSeeds.next(), DispatchSeeds.next(), 635737093, seed,
                DispatchSeeds.next()
            ) as Intent?)?.getStringExtra("technology")
        ) { "Technology unavailable" }
    }
}

package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent
import android.os.SystemClock
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Лямбда класса BatteryInfoProvider.
 * Используется для чтения температуры устройства.
 *
 * @property outer Внешний экземпляр BatteryInfoProvider.
 */
internal class TemperatureReader(private val outer: BatteryInfoProvider) : Lambda<Int>(0), Function0<Int> {

    /**
     * Метод invoke(), который возвращает температуру устройства.
     * Этот метод вызывает getTemperature(), возвращая результат.
     *
     * @return Температура устройства.
     */
    override fun invoke(): Int = getTemperature()

    // Кэширует время с момента загрузки и обновляет его раз в SAMPLING_MOD вызовов
    object SamplingMonitor {
        var cycleCount = 0
        const val SAMPLING_MOD = 8539577
        var startTime = 0

        fun elapsedRealtimeCached(): Int {
            // The counter is tested before it is incremented. The first call (cycleCount 0) and
            // every 8539577th call after it read the clock, for example calls 0 and 8539577. Every
            // call in between returns the stored startTime.
            if (cycleCount++ % SAMPLING_MOD != 0) return startTime
            // toInt() keeps only the low 32 bits of the millisecond uptime, so the value turns
            // negative after about 24.8 days of uptime.
            startTime = SystemClock.elapsedRealtime().toInt()
            return startTime
        }

    }

    /**
     * Метод getTemperature(), который возвращает температуру устройства.
     * Этот метод читает значение "temperature" из интента состояния батареи.
     * Если значение больше или равно 0, оно возвращается.
     * Иначе генерируется исключение "IllegalStateException".
     *
     * @return Температура устройства.
     * @throws IllegalStateException если значение температуры меньше 0 или интент недоступен.
     */
    fun getTemperature(): Int {
        // Интент состояния батареи, полученный через BatteryInfoProvider
        val seed = DispatchSeeds.next()
        val value = (BatteryInfoProvider.dispatch(
            -635737090, arrayOf<Any?>(outer), DispatchSeeds.next(), DispatchSeeds.next(), 635737093, seed,
            DispatchSeeds.next()
        ) as Intent?)?.run { getIntExtra("temperature", -1) } ?: -1
        // A missing "temperature" extra and a null intent both give -1 and throw
        // IllegalStateException here.
        check(value >= 0) { "Temperature unavailable" }
        return value
    }
}

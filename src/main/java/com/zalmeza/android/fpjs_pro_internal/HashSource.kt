package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Лямбда класса BatteryInfoProvider.
 * Используется для чтения напряжения батареи устройства.
 *
 * @property outer Внешний экземпляр BatteryInfoProvider.
 */
internal class HashSource(private val outer: BatteryInfoProvider) : Lambda<Int>(0), Function0<Int> {

    // Кэширует идентификатор процесса и обновляет его раз в 7946108 вызовов
    object SystemMonitor {

        var invoked = 0
        var pid = 0

        fun getProcessId(): Int {
            // The counter is tested before it is incremented. The first call and every 7946108th
            // call after it refresh pid from Process.myPid(), and all other calls return the
            // cached value.
            if (invoked++ % 7946108 != 0) {
                return pid
            } else {
                pid = android.os.Process.myPid()
                return pid
            }
        }

    }

    /**
     * Метод getVoltage(), который возвращает напряжение батареи.
     * Этот метод читает значение "voltage" из интента состояния батареи.
     * Если значение больше или равно 0, оно возвращается.
     * Иначе генерируется исключение "IllegalStateException".
     *
     * @return Напряжение батареи.
     * @throws IllegalStateException если значение напряжения меньше 0.
     */

    override fun invoke(): Int = getVoltage()
    fun getVoltage(): Int {
        // Интент состояния батареи, полученный через BatteryInfoProvider
        val seed = DispatchSeeds.next()
        val voltage = (BatteryInfoProvider.dispatch(
            -635737090, arrayOf<Any?>(outer), DispatchSeeds.next(), DispatchSeeds.next(), 635737093, seed,
            DispatchSeeds.next()
        ) as Intent?)?.getIntExtra("voltage", -1) ?: -1

        // A missing "voltage" extra and a null intent both give -1, so either throws
        // IllegalStateException here.
        check(voltage >= 0) { "Voltage unavailable" }
        return voltage

    }
}

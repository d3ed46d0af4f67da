/*
 * Holds one set of signal data as ten mutable properties: a label, a value, a count, a level, and
 * six timing or limit figures. Callers read and write them through paired getters and setters.
 * Count and start time have only getters, so they can be set only through the constructor.
 * Equality and hashing cover all ten fields, while the string form is always empty.
 */
package com.zalmeza.android.fpjs_pro_internal

/**
 * Every constructor parameter has a default, so `SignalBundle()` is valid. Each field is volatile,
 * so one thread sees another's single write, but a run of setter calls is not atomic as a group.
 */
class SignalBundle (

    @Volatile private var label: String? = null,
    @Volatile private var value: String? = null,
    @Volatile private var count: Int? = null,
    @Volatile private var level: Int = 0,
    @Volatile private var startTime: Long? = null,
    @Volatile private var endTime: Long? = null,
    @Volatile private var duration: Long? = null,
    @Volatile private var offset: Long? = null,
    @Volatile private var limit: Long? = null,
    @Volatile private var budget: Long? = null,

) {
    /**
     * Level is the only non-nullable field and starts at 0.
     */
    fun getLevel(): Int {
        return this.level
    }

    fun setLevel(level: Int) {
        this.level = level
    }

    fun setBudget(budget: Long?) {
        this.budget = budget
    }

    fun setValue(value: String?) {
        this.value = value
    }

    fun getEndTime(): Long? {
        return this.endTime
    }

    fun getLimit(): Long? {
        return this.limit
    }

    fun getStartTimeValue(): Long? {
        return this.startTime
    }

    fun setEndTime(endTime: Long?) {
        this.endTime = endTime
    }

    fun getBudget(): Long? {
        return this.budget
    }

    fun getDuration(): Long? {
        return this.duration
    }

    fun getValue(): String? {
        return this.value
    }

    fun getLabel(): String? {
        return this.label
    }

    fun setDuration(duration: Long?) {
        this.duration = duration
    }

    fun setLimit(limit: Long?) {
        this.limit = limit
    }

    fun setLabel(label: String?) {
        this.label = label
    }

    fun getOffset(): Long? {
        return this.offset
    }

    /**
     * Every setter changes the result of this comparison, so an instance mutated after being put
     * in a hash-based collection may no longer be found there.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SignalBundle) return false

        if (label != other.label) return false
        if (value != other.value) return false
        if (count != other.count) return false
        if (level != other.level) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (duration != other.duration) return false
        if (offset != other.offset) return false
        if (limit != other.limit) return false
        if (budget != other.budget) return false

        return true
    }

    /**
     * For example, with every field null and level 0, each step gives 31*0+0, so the result is 0.
     * With level 1, the value becomes 1 at the level step and is then multiplied by 31 six more
     * times, giving 887503681.
     */
    override fun hashCode(): Int {
        var result = label?.hashCode() ?: 0
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (count?.hashCode() ?: 0)
        result = 31 * result + level.hashCode()
        result = 31 * result + (startTime?.hashCode() ?: 0)
        result = 31 * result + (endTime?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (offset?.hashCode() ?: 0)
        result = 31 * result + (limit?.hashCode() ?: 0)
        result = 31 * result + (budget?.hashCode() ?: 0)
        return result
    }

    /**
     * Field values never appear here, so logging an instance prints nothing.
     */
    override fun toString(): String {
        return ""
    }

    fun getCount(): Int? {
        return this.count
    }

    fun setOffset(offset: Long?) {
        this.offset = offset
    }

}

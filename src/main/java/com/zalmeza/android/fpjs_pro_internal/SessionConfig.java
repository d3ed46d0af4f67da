/*
 * Holds fourteen immutable session settings, all set once by the constructor. equals and hashCode
 * compare and mix every one of them in the same order, so equal configs hash alike. A separate
 * pair of static counters caches the calling thread's id, and getThreadId reads it again from the
 * OS only on some calls. toString gives an empty string whatever the field values.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class SessionConfig {

    /**
     * Last thread id read by getThreadId; shared by all instances and zero until the first call.
     */
    public static int threadId;
    public final long expiry;
    public static int callCount;
    public final int limit;
    public final int level;
    public final boolean verbose;
    /**
     * Package-private, unlike its neighbours, yet still part of equals and hashCode.
     */
    final boolean cached;
    public final long startTime;
    public final long deadline;
    public final boolean strict;
    public final boolean visible;
    public final boolean active;

    public final int retryCount;
    public final int priority;
    public final int batchSize;
    public final boolean isEnabled;

    /**
     * The parameters come in a different order from the field declarations, so callers must follow
     * this list; for example, expiry is the eleventh argument.
     */
    public SessionConfig(
            boolean isEnabled,
            long startTime,
            int retryCount,
            int batchSize,
            boolean verbose,
            long deadline,
            int priority,
            int limit,
            boolean strict,
            boolean visible,
            long expiry,
            int level,
            boolean cached,
            boolean active
    ) {
        this.isEnabled = isEnabled;
        this.startTime = startTime;
        this.retryCount = retryCount;
        this.batchSize = batchSize;
        this.verbose = verbose;
        this.deadline = deadline;
        this.priority = priority;
        this.limit = limit;
        this.strict = strict;
        this.visible = visible;
        this.expiry = expiry;
        this.level = level;
        this.cached = cached;
        this.active = active;
    }

    /**
     * Calls myTid only when callCount is a multiple of 8031685: the first call (count 0) reads and
     * stores it, the next 8031684 calls return the stored value, and call number 8031686 reads it
     * again.
     */
    public static int getThreadId() {
        int count = callCount;
        boolean first = count % 8031685 == 0;
        callCount = count + 1;
        return first ? (threadId = android.os.Process.myTid()) : threadId;
    }

    @Override
    public final String toString() {
        return "";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // instanceof also rejects null, so equals(null) is false.
        if (!(other instanceof SessionConfig)) return false;
        SessionConfig that = (SessionConfig) other;
        if (this.isEnabled != that.isEnabled) return false;
        if (this.startTime != that.startTime) return false;
        if (this.retryCount != that.retryCount) return false;
        if (this.batchSize != that.batchSize) return false;
        if (this.verbose != that.verbose) return false;
        if (this.deadline != that.deadline) return false;
        if (this.priority != that.priority) return false;
        if (this.limit != that.limit) return false;
        if (this.strict != that.strict) return false;
        if (this.visible != that.visible) return false;
        if (this.expiry != that.expiry) return false;
        if (this.level != that.level) return false;
        if (this.cached != that.cached) return false;
        if (this.active != that.active) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from Boolean.hashCode, which gives 1231 for true. With startTime 5 the next step
        // gives 31*1231+5 = 38166, since Long.hashCode of a small positive value is the value
        // itself.
        int result = Boolean.hashCode(isEnabled);
        result = 31 * result + Long.hashCode(startTime);
        result = 31 * result + Integer.hashCode(retryCount);
        result = 31 * result + Integer.hashCode(batchSize);
        result = 31 * result + Boolean.hashCode(verbose);
        result = 31 * result + Long.hashCode(deadline);
        result = 31 * result + Integer.hashCode(priority);
        result = 31 * result + Integer.hashCode(limit);
        result = 31 * result + Boolean.hashCode(strict);
        result = 31 * result + Boolean.hashCode(visible);
        result = 31 * result + Long.hashCode(expiry);
        result = 31 * result + Integer.hashCode(level);
        result = 31 * result + Boolean.hashCode(cached);
        result = 31 * result + Boolean.hashCode(active);
        return result;
    }
}

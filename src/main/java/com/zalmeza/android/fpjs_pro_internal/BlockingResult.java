package com.zalmeza.android.fpjs_pro_internal;

import android.os.Process;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Hands over one value between threads: the first setValue releases every thread blocked in get,
 * and later values are dropped.
 */
public final class BlockingResult<T> implements ResultSink<T> {
    public static int cachedTid;
    public static int tidCallCount;
    private volatile T value;

    public final T get(Long timeout) {
        try {
            // Blocks until setValue has run once, or at most timeout milliseconds when one is given;
            // a wait that runs out fails the check below.
            if (timeout == null) this.latch.await();
            else this.latch.await(timeout, TimeUnit.MILLISECONDS);
            if (this.latch.getCount() != 0L) {
                throw new IllegalStateException("Check failed.".toString());
            }
            return this.value;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void setValue(T value) {
        // Once the latch is open, further values are ignored.
        if (this.latch.getCount() == 0) return;
        // Stored before countDown so a thread woken in get reads this value rather than null.
        this.value = value;
        this.latch.countDown();
    }

    // Refreshes the cached thread id only once every 7499734 calls.
    public static int currentTid() {
        // The counter starts at 0, so the first call reads Process.myTid; after that, calls
        // 7499734, 14999468 and so on refresh the cache.
        int count = BlockingResult.tidCallCount;
        int remainder = count % 7499734;
        BlockingResult.tidCallCount = count + 1;
        if (remainder != 0) {
            return BlockingResult.cachedTid;
        }
        BlockingResult.cachedTid = Process.myTid();
        return BlockingResult.cachedTid;
    }

    // Rethrows any throwable (including checked ones) without declaring it.
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

    private final CountDownLatch latch = new CountDownLatch(1);
    private final Monitor monitor = new Monitor();
}

/*
 * Writes log lines to Logcat when a public flag, a debug system property read once in the
 * background, or a per-call force flag allows it. Each message gets the calling method's name from
 * a stack walk, and tags get a "Garsavan" suffix when that caller is in com.garsavan. info, warn
 * and error also post the final tag and message to registered listeners on the main thread; debug
 * and tlog do not.
 */
package com.garsavan.internal.util

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.concurrent.thread

object GarsavanLogger {
    private const val TAG = "Garsavan"

    @JvmStatic
    var enableLogs = false

    /**
     * Built on the first gating check; its constructor starts the background property read, so
     * calls before that read finishes see the property as off.
     */
    private val adb: Adb by lazy {
        AdbImpl()
    }
    /**
     * Copy-on-write lets listeners be added or removed while fireListeners iterates, and adding
     * the same listener twice keeps one entry.
     */
    private val listeners: MutableSet<LoggerListener> = CopyOnWriteArraySet()
    private val uiHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    @JvmStatic
    fun addListener(loggerListener: LoggerListener) {
        listeners.add(loggerListener)
    }

    @JvmStatic
    fun removeListener(loggerListener: LoggerListener) {
        listeners.remove(loggerListener)
    }

    @JvmStatic
    @JvmOverloads
    fun tlog(msg: String, throwable: Throwable? = null) {
        if (throwable != null) {
            // This replaces the caller's throwable stack trace in place, keeping only com.garsavan
            // frames. tlog ignores the enable switches and listeners.
            throwable.stackTrace = throwable.stackTrace.filter {
                it.className.startsWith("com.garsavan")
            }.toTypedArray()
        }
        Log.i("==tlog==", prefixWithMethodName(msg), throwable)
    }

    fun debug(
        tag: String = TAG,
        msg: String,
        forceLogging: Boolean = false
    ) {
        // forceLogging bypasses both switches for this single call.
        if (!isLoggingEnabled() && !forceLogging) {
            return
        }
        Log.d(postfixWithTagName(tag), prefixWithMethodName(msg))
    }

    @JvmStatic
    @JvmOverloads
    fun info(
        tag: String,
        msg: String,
        forceLogging: Boolean = false
    ) {
        if (!isLoggingEnabled() && !forceLogging) {
            return
        }
        val fullTag = postfixWithTagName(tag)
        val fullMsg = prefixWithMethodName(msg)
        Log.i(fullTag, fullMsg)
        fireListeners(fullTag, fullMsg)
    }

    fun error(
        tag: String = TAG,
        msg: String,
        exception: Throwable? = null,
        forceLogging: Boolean = false
    ) {
        if (!isLoggingEnabled() && !forceLogging) {
            return
        }
        val fullTag = postfixWithTagName(tag)
        val fullMsg = prefixWithMethodName(msg)
        Log.e(fullTag, fullMsg, exception)
        fireListeners(fullTag, fullMsg)
    }

    fun warn(
        tag: String = TAG,
        msg: String,
        exception: Throwable? = null,
        forceLogging: Boolean = false
    ) {
        if (!isLoggingEnabled() && !forceLogging) {
            return
        }
        val fullTag = postfixWithTagName(tag)
        val fullMsg = prefixWithMethodName(msg)
        Log.w(fullTag, fullMsg, exception)
        fireListeners(fullTag, fullMsg)
    }

    private fun postfixWithTagName(name: String): String {
        return if (name.contains("Garsavan", true)) {
            name
        } else {
            // "Garsavan" is appended only when the first frame outside this object belongs to a
            // com.garsavan class, so tags from app code stay unchanged.
            if (findMostRelevantStackTrace(getStackTraceElements()).className.startsWith("com.garsavan")) {
                name + "Garsavan"
            } else {
                name
            }
        }
    }

    private fun prefixWithMethodName(msg: String): String {
        // Any failure while resolving the caller falls back to the bare message. Examples are
        // Class.forName not finding the frame's class, or an emit frame whose class name lacks two
        // "$" signs.
        return try {
            "[${getCallingMethodName()}] $msg"
        } catch (e: java.lang.Exception) {
            msg
        }
    }

    private fun fireListeners(tag: String, msg: String) {
        listeners.forEach {
            // Each listener runs later on the main thread, not on the logging thread, so it may
            // run after the log call has returned.
            uiHandler.post { it.onLog(tag, msg) }
        }
    }

    private fun isLoggingEnabled(): Boolean = adb.isLogsPropertyEnabled() || enableLogs

    /**
     * For invokeSuspend in com.garsavan.Foo$load$1 the result is "load". For emit in
     * com.garsavan.Foo$collect$2 it is "collect". Any other frame gives its own method name.
     */
    private fun getCallingMethodName(): String {
        val stackTrace = getStackTraceElements()
        val stackTraceElement = findMostRelevantStackTrace(stackTrace)
        val className = stackTraceElement.className
        val methodName = stackTraceElement.methodName

        // Obtain the class using reflection
        val callingClass = Class.forName(className)
        val anonymousClassName = callingClass.canonicalName
        val isAnonymousClass = callingClass.isAnonymousClass
        val declaredMethods = callingClass.declaredMethods
        val declaringClass = callingClass.declaringClass
        val enclosingClass = callingClass.enclosingClass

        // Coroutine and flow frames carry the useful name in the class name instead of the method name
        return when (methodName) {
            "invokeSuspend" -> {
                // drop the trailing "$<number>" of the continuation class and keep the last "$" segment
                className.replace(Regex("\\\$\\d+$"), "")
                    .substringAfterLast("$")
            }

            "emit" -> extractBetweenDollars(className)
            else -> methodName
        }
    }

    /**
     * Returns the text between the first and second "$", so "A$b$c" gives "b"; check throws
     * IllegalStateException when either sign is missing.
     */
    private fun extractBetweenDollars(input: String): String {
        val startIndex = input.indexOf('$')
        check(startIndex != -1)

        val endIndex = input.indexOf('$', startIndex + 1)
        check(endIndex != -1)

        return input.substring(startIndex + 1, endIndex)
    }

    private fun getStackTraceElements(): Array<StackTraceElement> {
        // A new Throwable captures the current stack, including this object's own frames, which
        // findMostRelevantStackTrace then skips.
        return Throwable().stackTrace
    }

    /**
     * Only exact matches of this object's class name are skipped. If every frame matches, the
     * first is returned; an empty array makes first() throw.
     */
    private fun findMostRelevantStackTrace(stackTraceArray: Array<StackTraceElement>): StackTraceElement {
        for (stackTraceElement in stackTraceArray) {
            if (stackTraceElement.className != this::class.java.canonicalName) {
                return stackTraceElement
            }
        }
        return stackTraceArray.first()
    }

    interface LoggerListener {
        fun onLog(tag: String, msg: String)
    }

    interface Adb {
        fun setLogsPropertyEnabled(enabled: Boolean)
        fun isLogsPropertyEnabled(): Boolean
    }

    private class AdbImpl : Adb {
        companion object {
            /**
             * adb shell setprop debug.garsavan.internal_logging true
             */
            private const val PROPERTY_GARSAVAN_ENABLE_LOGS = "debug.garsavan.internal_logging"
        }

        @Volatile
        private var isLogsPropertyEnabled: Boolean = false

        init {
            // The lookup runs on a new thread, so the constructor does not wait for it.
            thread {
                setLogsPropertyEnabled(canShowLogs())
            }
        }

        override fun setLogsPropertyEnabled(enabled: Boolean) {
            this.isLogsPropertyEnabled = enabled
        }

        override fun isLogsPropertyEnabled(): Boolean = isLogsPropertyEnabled

        private fun canShowLogs(): Boolean {
            val propertyValue: String? = AndroidHandler.getAndroidSystemProperty(PROPERTY_GARSAVAN_ENABLE_LOGS)
            // True only for "true" in any letter case; null or any other value gives false.
            return propertyValue.toBoolean()
        }
    }
}

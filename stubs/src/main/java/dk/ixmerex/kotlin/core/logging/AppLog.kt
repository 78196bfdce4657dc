// Replaces the maker's logging library (dk.ixmerex.kotlin.core.logging and its other package names
// util.logging, util.log, foundation.logging, util.logging.logger): one facade handing on to slf4j.
package dk.ixmerex.kotlin.core.logging

import org.slf4j.LoggerFactory

/** Receives all facade output once set (DesktopLoggingManager sets one). */
interface AppLogListener {
    fun info(tag: String, message: String)
    fun debug(tag: String, message: String)
    fun debug(t: Throwable, tag: String, message: String)
    fun warn(tag: String, message: String)
    fun warn(t: Throwable, tag: String, message: String)
    fun error(tag: String, message: String)
    fun error(t: Throwable, tag: String, message: String)
}

/** Without a listener, output goes straight to slf4j under the tag as logger name. */
private object Slf4jListener : AppLogListener {
    private fun log(tag: String) = LoggerFactory.getLogger(tag)
    override fun info(tag: String, message: String) = log(tag).info(message)
    override fun debug(tag: String, message: String) = log(tag).debug(message)
    override fun debug(t: Throwable, tag: String, message: String) = log(tag).debug(message, t)
    override fun warn(tag: String, message: String) = log(tag).warn(message)
    override fun warn(t: Throwable, tag: String, message: String) = log(tag).warn(message, t)
    override fun error(tag: String, message: String) = log(tag).error(message)
    override fun error(t: Throwable, tag: String, message: String) = log(tag).error(message, t)
}

@Volatile
private var listener: AppLogListener? = null

private val out: AppLogListener get() = listener ?: Slf4jListener

/** The call forms used under the names AppLog, AppLog.logger, AppLog.Logger2, Logger and SyncLogger. */
open class LogFacade {
    fun log(tag: String, message: String) = out.info(tag, message)
    fun info(tag: String, message: String) = out.info(tag, message)
    fun i(tag: String, message: String) = out.info(tag, message)
    fun debug(tag: String, message: String) = out.debug(tag, message)
    fun d(tag: String, message: String) = out.debug(tag, message)
    fun dOrCrash(tag: String, t: Throwable, message: String) = out.debug(t, tag, message)
    fun warn(tag: String, message: String) = out.warn(tag, message)
    fun warn(tag: String, t: Throwable, message: String) = out.warn(t, tag, message)
    fun error(tag: String, message: String) = out.error(tag, message)
    fun error(tag: String, t: Throwable, message: String) = out.error(t, tag, message)
    fun e(tag: String, message: String) = out.error(tag, message)
    fun e(tag: String, t: Throwable, message: String) = out.error(t, tag, message)
    fun logError(tag: String, message: String) = out.error(tag, message)
    fun logError(tag: String, t: Throwable, message: String) = out.error(t, tag, message)
}

object AppLog : LogFacade() {
    val logger: LogFacade get() = this
    val Logger2: LogFacade get() = this

    fun setListener(appLogListener: AppLogListener?) {
        listener = appLogListener
    }
}

object Logger : LogFacade()

object SyncLogger : LogFacade()

fun getTag(any: Any): String = any.javaClass.simpleName.ifEmpty { any.javaClass.name }

fun logTag(any: Any): String = getTag(any)

fun Any.classForLog(): String = getTag(this)

val Any.tag: String @JvmName("tagProperty") get() = getTag(this)

object LogTagProvider {
    fun tagOf(any: Any): String = getTag(any)
}

object SyncLogTag {
    fun of(any: Any): String = getTag(any)
    fun tag(any: Any): String = getTag(any)
}

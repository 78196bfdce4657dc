/*
 * Configures Logback at runtime for the desktop app and routes the AppLog facade into it. refresh
 * installs a crash handler that logs and exits, removes the root logger's appenders, sets several
 * third-party packages to ERROR, and attaches a size-rolled file appender (plus a console appender
 * in debug builds) that share one encoder. It then forwards every AppLog call to a single SLF4J
 * logger and applies the stored preference through setEnabled, which switches the root and app
 * loggers between TRACE and WARN. Because the old appenders are removed before new ones are added,
 * calling refresh again replaces the output rather than duplicating it.
 */
package dk.ixmerex.foldersync.services

import ch.qos.logback.classic.Level
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.ConsoleAppender
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy
import ch.qos.logback.core.rolling.RollingFileAppender
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy
import ch.qos.logback.core.util.FileSize
import dk.ixmerex.foldersync.configuration.PreferenceManager
import dk.ixmerex.kotlin.core.logging.AppLog
import dk.ixmerex.kotlin.core.logging.AppLogListener
import dk.ixmerex.kotlin.core.logging.getTag
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.File
import java.io.IOException

class DesktopLoggingManager(
    private val applicationFolder: File,
    private val preferenceManager: PreferenceManager,
    private val isDebug: Boolean
) : LoggingManager {

    private val appLogger: Logger = LoggerFactory.getLogger("dk.ixmerex.desktop.foldersync")
    private val rootLogger: Logger = LoggerFactory.getLogger("ROOT")
    /**
     * Captured once at construction, before refresh installs its own handler, so handleCrash
     * passes crashes to the handler that was there before and never to itself, even after repeated
     * refresh calls.
     */
    private var defaultExceptionHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun refresh() {

        try {
            // Every uncaught exception on any thread now goes through handleCrash, which ends the
            // process.
            Thread.setDefaultUncaughtExceptionHandler { t: Thread, e: Throwable ->
                handleCrash(
                    t,
                    e
                )
            }

            try {
                // The casts assume SLF4J is bound to Logback. If this cast fails, nothing has been
                // detached yet and the catch below logs the failure.
                val loggerContext = LoggerFactory.getILoggerFactory() as LoggerContext
                (rootLogger as? ch.qos.logback.classic.Logger)
                    ?.detachAndStopAllAppenders()

                (LoggerFactory.getLogger("org.quartz") as? ch.qos.logback.classic.Logger)?.level =
                    Level.ERROR
                (LoggerFactory.getLogger("org.sqlite.core") as? ch.qos.logback.classic.Logger)?.level =
                    Level.ERROR
                (LoggerFactory.getLogger("org.eclipse.jetty") as? ch.qos.logback.classic.Logger)?.level =
                    Level.ERROR
                (LoggerFactory.getLogger("com.j256.ormlite") as? ch.qos.logback.classic.Logger)?.level =
                    Level.ERROR
                (LoggerFactory.getLogger("net.schmizz.sshj") as? ch.qos.logback.classic.Logger)?.level =
                    Level.ERROR
                (LoggerFactory.getLogger("net.schmizz.concurrent") as? ch.qos.logback.classic.Logger)?.level =
                    Level.ERROR


                // One encoder serves both appenders. The pattern pads or truncates the level to 5
                // characters, the thread name to 20 and the logger name to 35, then prints the
                // message and a stack trace that starts with the root cause.
                val encoder = PatternLayoutEncoder()
                encoder.context = loggerContext
                encoder.pattern =
                    "%d{HH:mm:ss.SSS} | %d{yyyy-MM-dd} | %-5level | %-20.-20thread | %-35.-35logger | %m%n%rEx"
                encoder.start()

                if (isDebug) {
                    val consoleAppender = ConsoleAppender<ILoggingEvent>()
                    consoleAppender.context = loggerContext
                    consoleAppender.name = "CONSOLE"
                    consoleAppender.encoder = encoder
                    consoleAppender.start()
                    (rootLogger as? ch.qos.logback.classic.Logger)?.addAppender(consoleAppender)
                }

                val rfAppender = RollingFileAppender<ILoggingEvent>()
                rfAppender.context = loggerContext
                rfAppender.name = "FILE"
                rfAppender.encoder = encoder
                rfAppender.file = logFilePath

                // Once the active desktop.log grows past 50MB, the appender rolls it over.
                val triggeringPolicy = SizeBasedTriggeringPolicy<ILoggingEvent>()
                triggeringPolicy.setMaxFileSize(
                    FileSize.valueOf("50MB")
                )
                triggeringPolicy.start()

                // Rolled files go to the same folder as desktop.1.log through desktop.3.log, with
                // 1 the newest. A roll past index 3 discards the oldest copy, so at most four
                // files exist.
                val rollingPolicy = FixedWindowRollingPolicy()
                rollingPolicy.context = loggerContext
                rollingPolicy.setParent(rfAppender)
                rollingPolicy.fileNamePattern = File(logFilePath).parent + "/desktop.%i.log"
                rollingPolicy.maxIndex = 3
                rollingPolicy.start();
                rfAppender.rollingPolicy = rollingPolicy
                rfAppender.triggeringPolicy = triggeringPolicy
                rfAppender.start()

                (rootLogger as? ch.qos.logback.classic.Logger)?.addAppender(rfAppender)

            } catch (ex: Exception) {
                appLogger.error("Error configuring file logger", ex)
            }

            // Each call becomes "tag: message" on appLogger, so whether debug and info lines are
            // written depends on the level that setEnabled gives appLogger.
            AppLog.setListener(object : AppLogListener {
                override fun info(tag: String, message: String) {
                    appLogger.info("$tag: $message")
                }

                override fun debug(tag: String, message: String) {
                    appLogger.debug("$tag: $message")
                }

                override fun debug(t: Throwable, tag: String, message: String) {
                    appLogger.debug("$tag: $message", t)
                }

                override fun warn(tag: String, message: String) {
                    appLogger.warn("$tag: $message")
                }

                override fun warn(t: Throwable, tag: String, message: String) {
                    appLogger.warn("$tag: $message", t)
                }

                override fun error(tag: String, message: String) {
                    appLogger.error("$tag: $message")
                }

                override fun error(t: Throwable, tag: String, message: String) {
                    appLogger.error("$tag: $message", t)
                }
            })

            // This runs last so the enabled or disabled banner already goes through the listener
            // and appenders installed above.
            setEnabled(preferenceManager.loggingEnabled)
        } catch (e: IOException) {
            // Only IOException is caught at this level. Failures in appender setup are handled by
            // the inner catch, so the listener and preference are still applied.
            appLogger.error("Error init log", e)
        }
    }

    /**
     * The banner order matters: the enabled banner is logged after the levels rise to TRACE, and
     * the disabled banner before they drop to WARN, so both are written. The return value is the
     * negation of the argument.
     */
    override fun setEnabled(enabled: Boolean): Boolean {

        if (enabled) {
            (rootLogger as? ch.qos.logback.classic.Logger)?.level = Level.TRACE
            (appLogger as? ch.qos.logback.classic.Logger)?.level = Level.TRACE
            logEnabledBanner()
        } else {
            logDisabledBanner()
            (rootLogger as? ch.qos.logback.classic.Logger)?.level = Level.WARN
            (appLogger as? ch.qos.logback.classic.Logger)?.level = Level.WARN
        }
        return !enabled
    }

    override fun getFiles(): List<File> {
        return listOf(File(logFilePath))
    }

    /**
     * Logs the crash, hands it to the earlier default handler if there was one, then exits with
     * status 1.
     */
    private fun handleCrash(t: Thread?, e: Throwable?) {
        AppLog.logError(getTag(this), e!!, "FolderSync crashed")
        defaultExceptionHandler?.uncaughtException(t, e)
        System.exit(1)
    }

    private fun logEnabledBanner() {
        try {
            AppLog.log(
                getTag(this),
                "--------------------------------------------------------"
            )
            AppLog.log(getTag(this), "FolderSync logging enabled")
            AppLog.log(getTag(this), "AppInfo : ${describeApp(preferenceManager.appName)}")
            AppLog.log(
                getTag(this),
                "--------------------------------------------------------"
            )
        } catch (ex: java.lang.Exception) {
            AppLog.logError(
                getTag(this),
                ex,
                "Error"
            )
        }
    }

    private fun logDisabledBanner() {
        try {
            AppLog.log(
                getTag(this),
                "--------------------------------------------------------"
            )
            AppLog.log(getTag(this), "FolderSync logging disabled")
            AppLog.log(
                getTag(this),
                "--------------------------------------------------------"
            )
        } catch (ex: java.lang.Exception) {
            AppLog.logError(
                getTag(this),
                ex,
                "Error"
            )
        }
    }

    /**
     * Produces the app name, a space, the version and ", running on " followed by the host
     * identifier.
     */
    private fun describeApp(appName: String): String {
        var name: String = appName
        name += " " + preferenceManager.appVersion
        return "$name, running on ${org.jetbrains.skiko.hostId}"
    }

    /**
     * Each read creates the logs folder under applicationFolder if needed and returns its absolute
     * path plus /desktop.log. getFiles returns only this active file, not the rolled desktop.N.log
     * copies.
     */
    val logFilePath: String
        get() {
            val file = File(applicationFolder, "logs")
            file.mkdirs()
            return file.absoluteFile.toString() + "/desktop.log"
        }
}

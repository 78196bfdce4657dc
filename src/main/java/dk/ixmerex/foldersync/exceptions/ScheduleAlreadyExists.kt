/*
 * The private cron reaches callers only as the text of the exception message.
 */
package dk.ixmerex.foldersync.exceptions

class ScheduleAlreadyExists(private val cron: String) : Exception(cron)

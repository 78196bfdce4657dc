package dk.ixmerex.kotlin.foldersync.syncengine.util

import dk.ixmerex.foldersync.database.model.SyncRule
import dk.ixmerex.foldersync.database.model.v2.FolderPairFilter
import dk.ixmerex.foldersync.enums.SyncFilterDefinition
import dk.ixmerex.foldersync.sync.FileSyncFilterInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Decides which items of a V2 folder pair take part in a sync, from the pair's filters.
 *
 * File rules are tested on files (FileHidden on folders too). Folder rules are tested on folders,
 * and on a file against each folder above it (so "include folder photos" keeps /photos/2020/a.jpg).
 * An item is excluded when an exclude rule matches it, or when include rules apply to it and none
 * matches. Include rules never exclude a folder itself, only the files under it, so the folders
 * leading to included files are still walked.
 *
 * The path of a FileSyncFilterInfo is taken as relative to the pair's folder ("/a/b.txt"). Names
 * compare without regard to case; regular expressions must match the whole text. Sizes are in
 * bytes, times in milliseconds since 1970, ages in days or minutes before the moment this object
 * was made.
 */
class FileSyncV2Filtering(filters: List<FolderPairFilter>) {

    private val now = System.currentTimeMillis()

    private var rules = filters.map { Rule(it.syncRule, it.stringValue ?: "", it.longValue, it.includeRule) }

    private val regexCache = HashMap<String, Regex>()

    fun isExcluded(info: FileSyncFilterInfo): Boolean {
        val applicable = rules.filter { if (info.isDirectory) it.appliesToFolders else true }
        if (applicable.any { !it.include && matches(it, info) }) {
            return true
        }
        if (info.isDirectory) {
            return false
        }
        // Include rules of one kind (file or folder) must each have at least one match
        val fileIncludes = applicable.filter { it.include && !it.isFolderRule }
        val folderIncludes = applicable.filter { it.include && it.isFolderRule }
        if (fileIncludes.isNotEmpty() && fileIncludes.none { matches(it, info) }) {
            return true
        }
        return folderIncludes.isNotEmpty() && folderIncludes.none { matches(it, info) }
    }

    private fun matches(rule: Rule, info: FileSyncFilterInfo): Boolean {
        if (rule.isFolderRule && !info.isDirectory) {
            // A folder rule on a file: any folder above the file may match
            return parentFolders(info.path).any { (name, path) -> matchesFolder(rule, name, path, null) }
        }
        if (rule.isFolderRule) {
            return matchesFolder(rule, info.name, info.path, info.modifiedMilliseconds)
        }
        val value = rule.value
        return when (rule.definition) {
            SyncFilterDefinition.FileType -> {
                val extension = info.name.substringAfterLast('.', "")
                value.split(',', ';', ' ')
                    .map { it.trim().removePrefix("*").removePrefix(".") }
                    .any { it.isNotEmpty() && it.equals(extension, ignoreCase = true) }
            }
            SyncFilterDefinition.FileSizeLargerThan -> info.size > rule.number
            SyncFilterDefinition.FileSizeSmallerThan -> info.size < rule.number
            SyncFilterDefinition.FileTimeLargerThan -> (info.modifiedMilliseconds ?: return false) > rule.number
            SyncFilterDefinition.FileTimeSmallerThan -> (info.modifiedMilliseconds ?: return false) < rule.number
            SyncFilterDefinition.FileNameContains -> info.name.contains(value, ignoreCase = true)
            SyncFilterDefinition.FileNameEquals -> info.name.equals(value, ignoreCase = true)
            SyncFilterDefinition.FileNameStartsWith -> info.name.startsWith(value, ignoreCase = true)
            SyncFilterDefinition.FileNameEndsWith -> info.name.endsWith(value, ignoreCase = true)
            SyncFilterDefinition.FileRegex -> regex(value).matches(info.name)
            SyncFilterDefinition.FilePathRegex -> regex(value).matches(info.path)
            SyncFilterDefinition.FileAgeOlder -> age(info.modifiedMilliseconds, TimeUnit.DAYS)?.let { it > rule.number } ?: false
            SyncFilterDefinition.FileAgeNewer -> age(info.modifiedMilliseconds, TimeUnit.DAYS)?.let { it < rule.number } ?: false
            SyncFilterDefinition.FileAgeOlderMinutes -> age(info.modifiedMilliseconds, TimeUnit.MINUTES)?.let { it > rule.number } ?: false
            SyncFilterDefinition.FileAgeNewerMinutes -> age(info.modifiedMilliseconds, TimeUnit.MINUTES)?.let { it < rule.number } ?: false
            SyncFilterDefinition.FileReadOnly -> info.isReadOnly
            SyncFilterDefinition.FileHidden -> info.isHidden
            SyncFilterDefinition.FileModifiedTimeRegex -> {
                val modified = info.modifiedMilliseconds ?: return false
                regex(value).matches(SimpleDateFormat(MODIFIED_TIME_FORMAT, Locale.US).format(Date(modified)))
            }
            else -> false
        }
    }

    private fun matchesFolder(rule: Rule, name: String, path: String, modified: Long?): Boolean {
        val value = rule.value
        return when (rule.definition) {
            SyncFilterDefinition.FolderNameContains -> name.contains(value, ignoreCase = true)
            SyncFilterDefinition.FolderNameEquals -> name.equals(value, ignoreCase = true)
            SyncFilterDefinition.FolderNameStartsWith -> name.startsWith(value, ignoreCase = true)
            SyncFilterDefinition.FolderNameEndsWith -> name.endsWith(value, ignoreCase = true)
            SyncFilterDefinition.FolderRegex -> regex(value).matches(name)
            SyncFilterDefinition.FolderPathRegex -> regex(value).matches(path)
            // Folder ages are known only for the folder itself, not for the folders above a file
            SyncFilterDefinition.FolderAgeOlder -> age(modified, TimeUnit.DAYS)?.let { it > rule.number } ?: false
            SyncFilterDefinition.FolderAgeNewer -> age(modified, TimeUnit.DAYS)?.let { it < rule.number } ?: false
            else -> false
        }
    }

    /**
     * "/a/b/c.txt" gives ("a", "/a") and ("b", "/a/b").
     */
    private fun parentFolders(path: String): List<Pair<String, String>> {
        val segments = path.split('/').filter { it.isNotEmpty() }.dropLast(1)
        return segments.indices.map { i -> segments[i] to segments.take(i + 1).joinToString("/", prefix = "/") }
    }

    private fun age(modified: Long?, unit: TimeUnit): Long? {
        return modified?.let { unit.convert(now - it, TimeUnit.MILLISECONDS) }
    }

    private fun regex(pattern: String): Regex {
        return regexCache.getOrPut(pattern) { Regex(pattern, RegexOption.IGNORE_CASE) }
    }

    private class Rule(val definition: SyncFilterDefinition, val value: String, val number: Long, val include: Boolean) {
        val isFolderRule = definition in FOLDER_RULES

        // Hidden folders are left out with hidden files
        val appliesToFolders = isFolderRule || definition == SyncFilterDefinition.FileHidden
    }

    companion object {
        private const val MODIFIED_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"

        /**
         * The same filtering for a V1 folder pair, whose rules (SyncRule) have the same fields.
         */
        fun fromSyncRules(syncRules: List<SyncRule>): FileSyncV2Filtering = FileSyncV2Filtering(emptyList()).apply {
            rules = syncRules.mapNotNull { rule ->
                rule.syncRule?.let { Rule(it, rule.stringValue ?: "", rule.longValue, rule.includeRule) }
            }
        }

        private val FOLDER_RULES = setOf(
            SyncFilterDefinition.FolderNameContains,
            SyncFilterDefinition.FolderNameEquals,
            SyncFilterDefinition.FolderNameStartsWith,
            SyncFilterDefinition.FolderNameEndsWith,
            SyncFilterDefinition.FolderRegex,
            SyncFilterDefinition.FolderPathRegex,
            SyncFilterDefinition.FolderAgeOlder,
            SyncFilterDefinition.FolderAgeNewer,
        )
    }
}

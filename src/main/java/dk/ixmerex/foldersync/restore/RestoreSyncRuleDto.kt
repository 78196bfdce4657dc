package dk.ixmerex.foldersync.restore

import dk.ixmerex.foldersync.database.model.SyncRule
import dk.ixmerex.foldersync.enums.SyncFilterDefinition
import java.io.Serializable

data class RestoreSyncRuleDto(
    var syncRule: SyncFilterDefinition,

    var stringValue: String? = null,

    var longValue: Long = 0,

    var includeRule: Boolean = false,

    ) : Serializable {
    companion object {
        /**
         * Returns null when the rule has no syncRule, because the DTO requires one. The
         * elvis return leaves the whole function, not just the let block.
         */
        fun mapFromDbDto(syncRule: SyncRule): RestoreSyncRuleDto? {
            return syncRule.let {
                RestoreSyncRuleDto(
                    syncRule = it.syncRule ?: return null,
                    stringValue = it.stringValue,
                    longValue = it.longValue,
                    includeRule = it.includeRule
                )
            }
        }

        /**
         * Copies all four fields into a new SyncRule.
         */
        fun mapToDbDto(syncRuleDto: RestoreSyncRuleDto): SyncRule {
            return SyncRule(
                syncRule = syncRuleDto.syncRule,
                stringValue = syncRuleDto.stringValue,
                longValue = syncRuleDto.longValue,
                includeRule = syncRuleDto.includeRule
            )
        }
    }
}

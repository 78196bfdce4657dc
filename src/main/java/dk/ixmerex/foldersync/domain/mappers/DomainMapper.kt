/*
 * Extension functions that turn v1 and v2 database entities (filters, webhooks with their
 * properties, schedules) into UI DTOs. The filter mappers build their display text through
 * getFilterValueText, which picks a formatting by filter definition, so a definition that needs
 * special display must be added to both copies of that when. The v1 webhook types are written
 * fully qualified because the v2 Webhook and WebhookProperty are the imported names.
 */
package dk.ixmerex.foldersync.domain.mappers

import dk.ixmerex.foldersync.database.model.SyncRule
import dk.ixmerex.foldersync.database.model.v2.FolderPairFilter
import dk.ixmerex.foldersync.database.model.v2.FolderPairSchedule
import dk.ixmerex.foldersync.database.model.v2.Webhook
import dk.ixmerex.foldersync.database.model.v2.WebhookProperty
import dk.ixmerex.foldersync.domain.uidto.FilterUiDto
import dk.ixmerex.foldersync.domain.uidto.ScheduleUiDto
import dk.ixmerex.foldersync.domain.uidto.WebhookPropertyUiDto
import dk.ixmerex.foldersync.domain.uidto.WebhookUiDto
import dk.ixmerex.foldersync.enums.SyncFilterDefinition
import dk.ixmerex.foldersync.extensions.formatDateTime
import dk.ixmerex.foldersync.extensions.formatFileSize
import dk.ixmerex.foldersync.extensions.parseScheduleInterval
import java.util.Date

fun SyncRule.toFilterUiDto(): FilterUiDto {
    // A null syncRule is shown as FileType here.
    return FilterUiDto(
        id = id,
        filterRule = syncRule ?: SyncFilterDefinition.FileType,
        stringValue = stringValue,
        longValue = longValue,
        displayValue = getFilterValueText(),
        isIncludeRule = includeRule
    )
}

/**
 * Reads syncRule directly, so a null definition falls to the else branch and shows
 * stringValue rather than the FileType default.
 */
fun SyncRule.getFilterValueText(): String {
    // Size filters show a formatted size, time filters a formatted date, age filters the raw
    // number, and all other definitions the string value.
    return when (syncRule) {
        SyncFilterDefinition.FileSizeLargerThan,
        SyncFilterDefinition.FileSizeSmallerThan -> {
            longValue.formatFileSize()
        }

        SyncFilterDefinition.FileTimeLargerThan, SyncFilterDefinition.FileTimeSmallerThan -> {
            // Value holds milliseconds since the epoch
            Date().apply { time = longValue }.formatDateTime()
        }

        // Age values are printed without a unit, so FileAgeOlder and FileAgeOlderMinutes holding
        // 30 both show "30".
        SyncFilterDefinition.FileAgeOlder, SyncFilterDefinition.FileAgeNewer,
        SyncFilterDefinition.FileAgeOlderMinutes, SyncFilterDefinition.FileAgeNewerMinutes,
        SyncFilterDefinition.FolderAgeOlder, SyncFilterDefinition.FolderAgeNewer -> {
            longValue.toString()
        }

        else -> {
            // A missing string value shows as an empty string, never null.
            stringValue ?: ""
        }
    }
}

/**
 * Each property is mapped in list order into parameters; an empty list gives an empty parameters
 * list.
 */
fun dk.ixmerex.foldersync.database.model.Webhook.toWebhookUiDto(properties: List<dk.ixmerex.foldersync.database.model.WebhookProperty>): WebhookUiDto {
    return WebhookUiDto(
        id = id,
        name = name,
        webhookUrl = webhookUrl,
        httpMethod = httpMethod,
        bodyType = bodyType,
        triggerStatus = triggerStatus,
        lastRun = lastRun,
        lastRunResponseCode = lastRunResponseCode,
        parameters = properties.map { it.toWebhookPropertyUiDto() }
    )
}

/**
 * propName and propValue become name and value.
 */
fun dk.ixmerex.foldersync.database.model.WebhookProperty.toWebhookPropertyUiDto(): WebhookPropertyUiDto {
    return WebhookPropertyUiDto(
        id = id,
        name = propName,
        value = propValue
    )
}

// V2 entities
fun FolderPairFilter.toFilterUiDto(): FilterUiDto {
    // Unlike the v1 mapper, syncRule is passed to filterRule as it is, with no FileType fallback.
    return FilterUiDto(
        id = id,
        filterRule = syncRule,
        stringValue = stringValue,
        longValue = longValue,
        displayValue = getFilterValueText(),
        isIncludeRule = includeRule
    )
}

/**
 * Mirrors the v1 getFilterValueText branch for branch, so both must change together to keep v1 and
 * v2 filters displayed alike.
 */
fun FolderPairFilter.getFilterValueText(): String {
    return when (syncRule) {
        SyncFilterDefinition.FileSizeLargerThan,
        SyncFilterDefinition.FileSizeSmallerThan -> {
            longValue.formatFileSize()
        }

        SyncFilterDefinition.FileTimeLargerThan, SyncFilterDefinition.FileTimeSmallerThan -> {
            // Value holds milliseconds since the epoch
            Date().apply { time = longValue }.formatDateTime()
        }

        SyncFilterDefinition.FileAgeOlder, SyncFilterDefinition.FileAgeNewer,
        SyncFilterDefinition.FileAgeOlderMinutes, SyncFilterDefinition.FileAgeNewerMinutes,
        SyncFilterDefinition.FolderAgeOlder, SyncFilterDefinition.FolderAgeNewer -> {
            longValue.toString()
        }

        else -> {
            stringValue ?: ""
        }
    }
}

/**
 * v2 counterpart of the v1 webhook mapper, with the same field mapping; properties are converted
 * one by one in list order.
 */
fun Webhook.toWebhookUiDto(properties: List<WebhookProperty>): WebhookUiDto {
    return WebhookUiDto(
        id = id,
        name = name,
        webhookUrl = webhookUrl,
        httpMethod = httpMethod,
        bodyType = bodyType,
        triggerStatus = triggerStatus,
        lastRun = lastRun,
        lastRunResponseCode = lastRunResponseCode,
        parameters = properties.map { it.toWebhookPropertyUiDto() }
    )
}

fun WebhookProperty.toWebhookPropertyUiDto(): WebhookPropertyUiDto {
    return WebhookPropertyUiDto(
        id = id,
        name = propName,
        value = propValue
    )
}

/**
 * Only the schedule interval is derived, by parsing cronString; every other field is copied
 * unchanged.
 */
fun FolderPairSchedule.toScheduleUiDto(): ScheduleUiDto {
    return ScheduleUiDto(
        id = id,
        name = name,
        scheduleInterval = cronString.parseScheduleInterval(),
        enabled = enabled,
        requireCharging = requireCharging,
        requireVpn = requireVpn,
        useWifiConnection = useWifiConnection,
        useMobileConnection = useMobileConnection,
        useEthernetConnection = useEthernetConnection,
        useAnyConnection = useAnyConnection,
        allowRoaming = allowRoaming,
        allowedNetworkNames = allowedNetworkNames,
        disallowedNetworkNames = disallowedNetworkNames,
        ignoreConnectionCheckFailure = ignoreConnectionCheckFailure,
        notificationOnSuccess = notificationOnSuccess,
        notificationOnError = notificationOnError,
        notificationOnChanges = notificationOnChanges
    )
}

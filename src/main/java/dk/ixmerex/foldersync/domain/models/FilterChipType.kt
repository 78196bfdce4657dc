/*
 * Flat set of filter chip kinds covering sync results, usage, settings sections, enabled state and
 * added or available items.
 */
package dk.ixmerex.foldersync.domain.models

enum class FilterChipType {
    All,
    Successful,
    Failed,
    Syncing,
    Used,
    NotUsed,
    General,
    Scheduling,
    Advanced,
    Filters,
    Webhooks,
    SyncOptions,
    Connection,
    Notifications,
    Automation,
    Enabled,
    Disabled,
    Added,
    Available
}

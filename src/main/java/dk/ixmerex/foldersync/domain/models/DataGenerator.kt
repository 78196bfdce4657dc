/*
 * Builds fixed sample account and folder-pair UI objects filled with placeholder constants. Each
 * call constructs a new instance. Only the V2 builder takes arguments, so a caller can vary the
 * last sync status and the current state while every other field stays fixed.
 */
package dk.ixmerex.foldersync.domain.models

import dk.ixmerex.android.providers.enums.CloudClientType
import dk.ixmerex.foldersync.database.model.FolderPair
import dk.ixmerex.foldersync.domain.uidto.AccountUiDto
import dk.ixmerex.foldersync.domain.uidto.FolderPairUiCurrentState
import dk.ixmerex.foldersync.domain.uidto.FolderPairUiDto
import dk.ixmerex.foldersync.domain.uidto.FolderPairUiDtoV2
import dk.ixmerex.foldersync.domain.uidto.FolderPairUiLastSyncStatus
import dk.ixmerex.foldersync.enums.SyncConflictRule
import dk.ixmerex.foldersync.enums.SyncDirection
import dk.ixmerex.foldersync.enums.SyncInterval
import dk.ixmerex.foldersync.enums.SyncReplaceFileRule
import dk.ixmerex.foldersync.enums.SyncType

/**
 * Uses the local-storage client type, with -1 and an empty string as the first two values and null
 * as the last.
 */
fun sampleAccount(): AccountUiDto = AccountUiDto(
    -1,
    "",
    CloudClientType.LocalStorage,
    0,
    null,
)

/**
 * Both six-element BooleanArrays start all false. The embedded FolderPair comes from the non-v2
 * database model's createDefault factory.
 */
fun sampleFolderPair(): FolderPairUiDto = FolderPairUiDto(
    0,
    0,
    "",
    CloudClientType.LocalStorage,
    "",
    SyncType.TwoWay,
    "",
    "",
    FolderPairUiLastSyncStatus.Green,
    FolderPairUiCurrentState.None,
    null,
    null,
    true,
    false,
    0L,
    false,
    SyncInterval.Daily,
    BooleanArray(6),
    BooleanArray(6),
    FolderPair.createDefault(),
)


/**
 * Every argument is positional. If FolderPairUiDtoV2's constructor parameters were reordered, the
 * long run of booleans would silently shift meaning, because the compiler checks only types. The
 * two accounts differ in name and client type but share the same folder path, and both date
 * strings are fixed text.
 */
fun sampleFolderPairV2(
    lastSyncStatus: FolderPairUiLastSyncStatus = FolderPairUiLastSyncStatus.Green,
    currentState: FolderPairUiCurrentState = FolderPairUiCurrentState.None,
): FolderPairUiDtoV2 = FolderPairUiDtoV2(
    0,
    "Sync name that can be very long potentially",
    AccountUiDto(
        -1,
        "Dropbox",
        CloudClientType.Dropbox,
        0,
        null,
    ),
    "/test/folder/",
    AccountUiDto(
        -1,
        "Google Drive",
        CloudClientType.GoogleDrive,
        0,
        null,
    ),
    "/test/folder/",
    SyncDirection.TwoWay,
    lastSyncStatus,
    currentState,
    "12.02.2021 14:45",
    "12.02.2021 14:45",
    true,
    false,
    true,
    true,
    true,
    false,
    false,
    SyncReplaceFileRule.IfNewer,
    SyncConflictRule.Skip,
    false,
    null,
    false,
    false,
    false,
    false,
    null,
    false,
    false,
    4L
)

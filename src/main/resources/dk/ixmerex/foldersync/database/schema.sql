-- The database of the program, created on first start (FolderSyncDatabase). Columns carry the
-- model field names; a foreign object is stored as <field>_id. Dates are epoch milliseconds,
-- booleans 0/1, enums their name.

CREATE TABLE account (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT NOT NULL,
    accountType TEXT NOT NULL,
    importKey TEXT,
    loginName TEXT,
    password TEXT,
    consumerKey TEXT,
    consumerSecret TEXT,
    accessKey TEXT,
    accessSecret TEXT,
    loginValidated INTEGER NOT NULL,
    region TEXT,
    serverAddress TEXT,
    initialFolder TEXT,
    keyFileUrl TEXT,
    keyFilePassword TEXT,
    publicKeyUrl TEXT,
    protocol TEXT,
    charset TEXT,
    allowSelfSigned INTEGER NOT NULL,
    port INTEGER NOT NULL,
    domain TEXT,
    disableCompression INTEGER NOT NULL,
    activeMode INTEGER NOT NULL,
    anonymous INTEGER NOT NULL,
    useServerSideEncryption INTEGER NOT NULL,
    convertGoogleDocsFiles INTEGER NOT NULL,
    isLegacy INTEGER NOT NULL,
    useExpectContinue INTEGER NOT NULL,
    authType TEXT,
    sslThumbprint TEXT,
    insecureCiphers INTEGER NOT NULL,
    createdDate INTEGER,
    sortIndex INTEGER NOT NULL,
    groupName TEXT
);

CREATE TABLE account_property (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    account_id INTEGER REFERENCES account(id) ON DELETE CASCADE,
    key TEXT,
    value TEXT
);

CREATE TABLE favorite (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT,
    pathId TEXT,
    displayPath TEXT,
    visible INTEGER NOT NULL,
    account_id INTEGER REFERENCES account(id) ON DELETE CASCADE,
    parentId INTEGER
);

CREATE TABLE setting (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT NOT NULL UNIQUE,
    value TEXT
);

CREATE TABLE folderpair (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT,
    importKey TEXT,
    account_id INTEGER,
    sdFolder TEXT,
    sdFolderReadable TEXT,
    remoteFolder TEXT,
    remoteFolderReadable TEXT,
    currentStatus TEXT,
    syncType TEXT,
    syncInterval TEXT NOT NULL,
    createdDate INTEGER,
    lastRun INTEGER,
    syncSubFolders INTEGER NOT NULL,
    useWifi INTEGER NOT NULL,
    ignoreNetworkState INTEGER NOT NULL,
    use3G INTEGER NOT NULL,
    use2G INTEGER NOT NULL,
    useRoaming INTEGER NOT NULL,
    useEthernet INTEGER NOT NULL,
    useOtherInternet INTEGER NOT NULL,
    onlySyncWhileCharging INTEGER NOT NULL,
    deleteFilesAfterSync INTEGER NOT NULL,
    syncRuleReplaceFile TEXT NOT NULL,
    syncRuleConflict TEXT NOT NULL,
    syncDeletions INTEGER NOT NULL,
    cleanEmptyFolders INTEGER NOT NULL,
    syncHiddenFiles INTEGER NOT NULL,
    active INTEGER NOT NULL,
    batteryThreshold INTEGER NOT NULL,
    fileMasks TEXT,
    allowedNetworks TEXT,
    disallowedNetworks TEXT,
    notificationEmail TEXT,
    notifyOnSync INTEGER NOT NULL,
    notifyOnError INTEGER NOT NULL,
    notifyOnSuccess INTEGER NOT NULL,
    notifyOnChanges INTEGER NOT NULL,
    useMd5Checksum INTEGER NOT NULL,
    instantSync INTEGER NOT NULL,
    turnOnWifi INTEGER NOT NULL,
    rescanMediaLibrary INTEGER NOT NULL,
    excludeSyncAll INTEGER NOT NULL,
    hasPendingChanges INTEGER NOT NULL,
    useMultiThreadedSync INTEGER NOT NULL,
    useTempFiles INTEGER NOT NULL,
    disableFileSizeCheck INTEGER NOT NULL,
    useRecycleBin INTEGER NOT NULL,
    ignoreEmptyFolders INTEGER NOT NULL,
    useBackupScheme INTEGER NOT NULL,
    backupSchemePattern TEXT,
    retrySyncOnFail INTEGER NOT NULL,
    onlySyncChanged INTEGER NOT NULL,
    syncAsHotspot INTEGER NOT NULL,
    sortIndex INTEGER NOT NULL,
    groupName TEXT,
    createDeviceFolderIfMissing INTEGER NOT NULL,
    advancedSyncDefinition BLOB,
    warningThresholdHours INTEGER NOT NULL
);

CREATE TABLE syncrule (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    folderPair_id INTEGER REFERENCES folderpair(id) ON DELETE CASCADE,
    syncRule TEXT,
    stringValue TEXT,
    longValue INTEGER NOT NULL,
    includeRule INTEGER NOT NULL,
    createdDate INTEGER
);

CREATE TABLE syncedfile (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    folderPair_id INTEGER REFERENCES folderpair(id) ON DELETE CASCADE,
    localPath TEXT,
    modifiedTime INTEGER NOT NULL,
    remotePath TEXT,
    remoteModifiedTime INTEGER NOT NULL,
    isFolder INTEGER NOT NULL,
    md5Checksum TEXT,
    remoteChecksum TEXT
);
CREATE INDEX syncedfile_folderpair ON syncedfile(folderPair_id);

CREATE TABLE synclog (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    folderPair_id INTEGER REFERENCES folderpair(id) ON DELETE CASCADE,
    status TEXT NOT NULL,
    createdDate INTEGER,
    endSyncTime INTEGER,
    filesSynced INTEGER NOT NULL,
    filesDeleted INTEGER NOT NULL,
    filesChecked INTEGER NOT NULL,
    dataTransferred INTEGER NOT NULL,
    actions TEXT,
    errors TEXT,
    message TEXT
);

CREATE TABLE synclog_child (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    syncLog_id INTEGER REFERENCES synclog(id) ON DELETE CASCADE,
    logType TEXT,
    text TEXT
);

CREATE TABLE webhook (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    folderPair_id INTEGER REFERENCES folderpair(id) ON DELETE CASCADE,
    name TEXT NOT NULL,
    webhookUrl TEXT NOT NULL,
    httpMethod TEXT NOT NULL,
    bodyType TEXT NOT NULL,
    triggerStatus TEXT NOT NULL,
    lastRun INTEGER,
    lastRunResponseCode TEXT
);

CREATE TABLE webhook_property (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    webhook_id INTEGER REFERENCES webhook(id) ON DELETE CASCADE,
    propName TEXT NOT NULL,
    propValue TEXT NOT NULL
);

CREATE TABLE folderpair_v2 (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT NOT NULL,
    groupName TEXT,
    createdDate INTEGER NOT NULL,
    importKey TEXT,
    isEnabled INTEGER NOT NULL,
    isExcludedFromSyncAll INTEGER NOT NULL,
    sortIndex INTEGER NOT NULL,
    syncCount INTEGER NOT NULL,
    leftAccount_id INTEGER NOT NULL,
    leftFolderId TEXT NOT NULL,
    leftFolderDisplayPath TEXT NOT NULL,
    rightAccount_id INTEGER NOT NULL,
    rightFolderId TEXT NOT NULL,
    rightFolderDisplayPath TEXT NOT NULL,
    syncStatus TEXT NOT NULL,
    syncDirection TEXT NOT NULL,
    syncLastRun INTEGER,
    syncDeletionEnabled INTEGER NOT NULL,
    syncUseRecycleBin INTEGER NOT NULL,
    syncHasPendingChanges INTEGER NOT NULL,
    syncCreateDeviceFolderIfMissing INTEGER NOT NULL,
    syncReplaceFileRule TEXT NOT NULL,
    syncConflictRule TEXT NOT NULL,
    syncDoNotCreateEmptyFolders INTEGER NOT NULL,
    syncDefaultScheduleId INTEGER,
    syncDisableChecksumCalculation INTEGER NOT NULL,
    syncModeChangedFilesOnly INTEGER NOT NULL,
    syncModeMoveFiles INTEGER NOT NULL,
    syncModeBackup INTEGER NOT NULL,
    syncMonitorDeviceFolder INTEGER NOT NULL,
    syncModeBackupPattern TEXT,
    syncAllowDeletionNonSyncedFiles INTEGER NOT NULL
);

CREATE TABLE folderpair_filter (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    folderPair_id INTEGER NOT NULL REFERENCES folderpair_v2(id) ON DELETE CASCADE,
    syncRule TEXT NOT NULL,
    stringValue TEXT,
    longValue INTEGER NOT NULL,
    includeRule INTEGER NOT NULL,
    createdDate INTEGER NOT NULL
);

CREATE TABLE folderpair_schedule (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT NOT NULL,
    folderPair_id INTEGER NOT NULL REFERENCES folderpair_v2(id) ON DELETE CASCADE,
    cronString TEXT NOT NULL,
    enabled INTEGER NOT NULL,
    requireCharging INTEGER NOT NULL,
    requireVpn INTEGER NOT NULL,
    useWifiConnection INTEGER NOT NULL,
    useMobileConnection INTEGER NOT NULL,
    useEthernetConnection INTEGER NOT NULL,
    useAnyConnection INTEGER NOT NULL,
    allowRoaming INTEGER NOT NULL,
    allowedNetworkNames TEXT,
    disallowedNetworkNames TEXT,
    ignoreConnectionCheckFailure INTEGER NOT NULL,
    notificationOnSuccess INTEGER NOT NULL,
    notificationOnError INTEGER NOT NULL,
    notificationOnChanges INTEGER NOT NULL
);

CREATE TABLE folderpair_syncedfile (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    folderPair_id INTEGER NOT NULL REFERENCES folderpair_v2(id) ON DELETE CASCADE,
    itemKey TEXT NOT NULL,
    leftModifiedTime INTEGER NOT NULL,
    leftChecksumMd5 TEXT,
    leftChecksumSha1 TEXT,
    leftSize INTEGER NOT NULL,
    rightModifiedTime INTEGER NOT NULL,
    rightChecksumMd5 TEXT,
    rightChecksumSha1 TEXT,
    rightSize INTEGER NOT NULL,
    UNIQUE (folderPair_id, itemKey)
);

CREATE TABLE synclog_v2 (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    folderPair_id INTEGER REFERENCES folderpair_v2(id) ON DELETE CASCADE,
    status TEXT NOT NULL,
    createdDate INTEGER NOT NULL,
    endSyncTime INTEGER,
    filesChecked INTEGER NOT NULL,
    errors TEXT
);

CREATE TABLE synclog_item (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    syncLog_id INTEGER REFERENCES synclog_v2(id) ON DELETE CASCADE,
    logType TEXT NOT NULL,
    syncSource TEXT NOT NULL,
    itemKey TEXT NOT NULL,
    dataTransferred INTEGER NOT NULL,
    dataTransferTimeMs INTEGER NOT NULL,
    errorMessage TEXT
);

CREATE TABLE webhook_v2 (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    folderPair_id INTEGER NOT NULL REFERENCES folderpair_v2(id) ON DELETE CASCADE,
    name TEXT NOT NULL,
    webhookUrl TEXT NOT NULL,
    httpMethod TEXT NOT NULL,
    bodyType TEXT NOT NULL,
    triggerStatus TEXT NOT NULL,
    lastRun INTEGER,
    lastRunResponseCode TEXT
);

CREATE TABLE webhook_property_v2 (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    webhook_id INTEGER REFERENCES webhook_v2(id) ON DELETE CASCADE,
    propName TEXT NOT NULL,
    propValue TEXT NOT NULL
);

CREATE TABLE automation_event (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT NOT NULL,
    type TEXT NOT NULL,
    cronSchedule TEXT,
    disabled INTEGER NOT NULL
);

CREATE TABLE automation_condition (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT NOT NULL,
    type TEXT NOT NULL,
    value TEXT NOT NULL,
    folderPairId INTEGER
);

CREATE TABLE automation_action (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT NOT NULL,
    type TEXT NOT NULL,
    value TEXT NOT NULL,
    webhookId INTEGER
);

CREATE TABLE automation_event_condition (
    event_id INTEGER NOT NULL REFERENCES automation_event(id) ON DELETE CASCADE,
    condition_id INTEGER NOT NULL REFERENCES automation_condition(id) ON DELETE CASCADE,
    PRIMARY KEY (event_id, condition_id)
);

CREATE TABLE automation_event_action (
    event_id INTEGER NOT NULL REFERENCES automation_event(id) ON DELETE CASCADE,
    action_id INTEGER NOT NULL REFERENCES automation_action(id) ON DELETE CASCADE,
    PRIMARY KEY (event_id, action_id)
);

-- The event log keeps its entries when an event is deleted (the log list shows them without one).
CREATE TABLE automation_event_log (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    time INTEGER NOT NULL,
    eventId INTEGER NOT NULL,
    message TEXT NOT NULL,
    state TEXT NOT NULL
);

PRAGMA user_version = 1;

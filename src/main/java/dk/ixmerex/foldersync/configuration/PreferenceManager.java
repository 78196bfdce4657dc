/*
 * Loads the settings file once, at construction, and serves each setting from memory, falling back
 * to a per-key default when the key is missing. Each setter writes the whole set back to disk at
 * once. The two folder getters also create their folder before returning its path.
 */
package dk.ixmerex.foldersync.configuration;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

/**
 * The program's settings, kept in preferences.properties in the data folder. Java, because callers
 * use both the property form (syncDisabled) and the getter form (getSyncDisabled()).
 */
public class PreferenceManager {

    private final File dataFolder;
    private final File file;
    private final Properties properties = new Properties();

    public PreferenceManager(File dataFolder) {
        this.dataFolder = dataFolder;
        this.file = new File(dataFolder, "preferences.properties");
        // With no file yet, properties stays empty and every getter returns its default. A failed
        // read becomes an IllegalStateException.
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                properties.load(reader);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }

    private String get(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    /**
     * Synchronized, so writes through this instance run one at a time. mkdirs makes the data
     * folder before the first write creates the file.
     */
    private synchronized void set(String key, String value) {
        properties.setProperty(key, value);
        dataFolder.mkdirs();
        try (Writer writer = new FileWriter(file)) {
            properties.store(writer, null);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any letter case, so a stored "yes" reads as
     * false, even where the default is true, as for loggingEnabled.
     */
    private boolean getBoolean(String key, boolean defaultValue) {
        return Boolean.parseBoolean(get(key, String.valueOf(defaultValue)));
    }

    /**
     * A stored path wins over dataFolder/name. mkdirs runs on every call, and its result is
     * ignored.
     */
    private String folder(String key, String name) {
        String path = get(key, new File(dataFolder, name).getAbsolutePath());
        new File(path).mkdirs();
        return path;
    }

    public String getAppName() { return "FolderSync"; }

    public String getAppVersion() { return "1.0"; }

    public boolean getSyncDisabled() { return getBoolean("syncDisabled", false); }

    public void setSyncDisabled(boolean value) { set("syncDisabled", String.valueOf(value)); }

    public String getTempDir() { return folder("tempDir", "temp"); }

    public String getBackupDir() { return folder("backupDir", "backup"); }

    public boolean getUseFullWakeLock() { return getBoolean("useFullWakeLock", false); }

    /** Bytes that must stay free on the target before a sync writes to it. */
    public long getFreeSpaceThreshold() { return Long.parseLong(get("freeSpaceThreshold", "0")); }

    /**
     * Numeric settings go through parseInt or parseLong, so a stored value that isn't a whole
     * number throws NumberFormatException.
     */
    public int getSyncLogRetentionCount() { return Integer.parseInt(get("syncLogRetentionCount", "100")); }

    public boolean getSyncSchedulingUseAlternative() { return getBoolean("syncSchedulingUseAlternative", false); }

    public boolean getLoggingEnabled() { return getBoolean("loggingEnabled", true); }

    public boolean getSendErrorReports() { return getBoolean("sendErrorReports", false); }

    /**
     * Returns null, not an empty string, when no PIN is stored.
     */
    public String getPinCode() { return get("pinCode", null); }

    public boolean getPinCodeEnable() { return getBoolean("pinCodeEnable", false); }

    public int getPinCodeTimeoutSeconds() { return Integer.parseInt(get("pinCodeTimeoutSeconds", "0")); }

    public String getTerminalApp() { return get("terminalApp", ""); }

    public void setTerminalApp(String value) { set("terminalApp", value); }

    public String getLanguage() { return get("language", "default"); }

    public void setLanguage(String value) { set("language", value); }

    /** Hex key of the credential store, made once at first start. */
    public String getEncryptionKey() { return get("encryptionKey", null); }

    public void setEncryptionKey(String value) { set("encryptionKey", value); }
}

// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.file.ProviderFile:
// one file or folder of a storage account. Java, because callers use both getName() and name.
package dk.ixmerex.android.providers.file;

import java.util.Date;

public class ProviderFile {
    private String name = "";
    private String path = "";
    private long size;
    private boolean directory;
    private Date modified;
    private String md5Checksum;
    private String sha1Checksum;
    private String displayPath;
    private ProviderFile parent;
    private boolean readonly;
    private boolean deviceFile;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public long getSize() { return size; }

    public void setSize(long size) { this.size = size; }

    public boolean isDirectory() { return directory; }

    public void setDirectory(boolean directory) { this.directory = directory; }

    public Date getModified() { return modified; }

    public void setModified(Date modified) { this.modified = modified; }

    public String getMd5Checksum() { return md5Checksum; }

    public void setMd5Checksum(String md5Checksum) { this.md5Checksum = md5Checksum; }

    public String getSha1Checksum() { return sha1Checksum; }

    public void setSha1Checksum(String sha1Checksum) { this.sha1Checksum = sha1Checksum; }

    public String getDisplayPath() { return displayPath; }

    public void setDisplayPath(String displayPath) { this.displayPath = displayPath; }

    public ProviderFile getParent() { return parent; }

    public void setParent(ProviderFile parent) { this.parent = parent; }

    public boolean getReadonly() { return readonly; }

    public void setReadonly(boolean readonly) { this.readonly = readonly; }

    /** True for a file of this machine's file system. */
    public boolean isDeviceFile() { return deviceFile; }

    public void setDeviceFile(boolean deviceFile) { this.deviceFile = deviceFile; }

    @Override
    public String toString() { return path; }
}

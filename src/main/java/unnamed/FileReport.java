/*
 * Wraps a single crash-report file as a Java-type CrashReport. The identifier is the file name
 * without its extension, and removal deletes the file. Custom attributes are copied at
 * construction and exposed only as a read-only view.
 */
package unnamed;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class FileReport implements CrashReport
{
    private final Map<String, String> customAttributes;
    private final File file;
    private final File[] files;
    
    public FileReport(final File file) {
        this(file, Collections.emptyMap());
    }
    
    public FileReport(final File file, final Map<String, String> map) {
        this.file = file;
        this.files = new File[] { file };
        this.customAttributes = new HashMap<String, String>(map);
        // An empty file, or one that does not exist since File.length then returns 0, gets the
        // default attributes added, overwriting any same-named keys from the given map.
        if (this.file.length() == 0L) {
            this.customAttributes.putAll(DefaultAttributes.DEFAULTS);
        }
    }
    
    @Override
    public Map<String, String> getCustomAttributes() {
        return Collections.unmodifiableMap(this.customAttributes);
    }
    
    @Override
    public String getFileName() {
        return this.getFile().getName();
    }

    @Override
    public File getFile() {
        return this.file;
    }
    
    @Override
    public File[] getFiles() {
        return this.files;
    }
    
    @Override
    public String getIdentifier() {
        // The name needs a dot: "abc.cls" gives "abc", while a name with no dot makes lastIndexOf
        // return -1 and substring throw.
        final String fileName = this.getFileName();
        // file name without its extension
        return fileName.substring(0, fileName.lastIndexOf('.'));
    }
    
    @Override
    public ReportType getType() {
        return ReportType.JAVA;
    }
    
    @Override
    public void remove() {
        io.fabric.sdk.android.Fabric.getLogger().d("CrashlyticsCore", "Removing report at " + this.file.getPath());
        this.file.delete();
    }
}

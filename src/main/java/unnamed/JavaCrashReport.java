/*
 * Describes a Java crash report made of one or more files, tagged with an identifier and carrying
 * its own copy of the default custom attributes. Its type is always JAVA, and remove deletes every
 * file from disk.
 */
package unnamed;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class JavaCrashReport implements CrashReport {
    private final Map<String, String> customAttributes;
    private final File[] files;
    private final String identifier;

    public JavaCrashReport(String identifier, File[] files) {
        this.files = files;
        // Copies the defaults so per-report changes stay out of the shared map. getCustomAttributes hands
        // out a read-only view.
        this.customAttributes = new HashMap<>(DefaultAttributes.DEFAULTS);
        this.identifier = identifier;
    }

    @Override
    public Map<String, String> getCustomAttributes() {
        return Collections.unmodifiableMap(this.customAttributes);
    }

    @Override
    public String getIdentifier() {
        return this.identifier;
    }

    @Override
    public File getFile() {
        // The first file stands for the whole report; an empty array makes this and getFileName
        // throw ArrayIndexOutOfBoundsException.
        return this.files[0];
    }

    @Override
    public File[] getFiles() {
        return this.files;
    }

    @Override
    public String getFileName() {
        return this.files[0].getName();
    }

    @Override
    public ReportType getType() {
        return ReportType.JAVA;
    }

    @Override
    public void remove() {
        // The boolean result of each delete is ignored, so a file that cannot be deleted stays on
        // disk and no error is reported.
        for (File file : this.files) {
            Fabric.getLogger().d("CrashlyticsCore", "Removing invalid report file at " + file.getPath());
            file.delete();
        }
    }
}

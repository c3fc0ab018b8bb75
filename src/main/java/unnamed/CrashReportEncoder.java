/*
 * Serializes crash-report sections into a protobuf-style stream, each public write method emitting
 * one field of a session record. Every block is a tag with wire type 2, then a length from a
 * matching compute...Size method, then its fields. Each writer and its size method must therefore
 * emit exactly the same fields under the same conditions, or the prefix stops matching the bytes
 * after it. writeSessionEvent nests writeExecution, writeDevice and writeLog, and writeExecution
 * in turn writes threads, the exception chain, a binary-image placeholder and the app identity.
 */
package unnamed;

import android.app.ActivityManager;
import com.google.protobuf.ByteString;

import java.io.IOException;
import java.util.List;
import java.util.Map;

class CrashReportEncoder
{
    /**
     * Placeholder value for the binary image section in writeThreads.
     */
    private static final ByteString ZERO = ByteString.copyFromUtf8("0");
    /**
     * Fixed bytes written as field 8 of the app-info block whenever a Unity version is given;
     * field 9 then carries that version.
     */
    private static final ByteString UNITY = ByteString.copyFromUtf8("Unity");

    /**
     * Writes name, identifier and timestamp as fields 1 to 3 straight into the stream, with no tag
     * or length of its own, so the caller must already have opened the enclosing block.
     */
    public static void writeUserInfo(final CodedOutputStream codedOutputStream, final String identifier, final String name, final long timestamp) throws IOException {
        codedOutputStream.writeBytes(1, ByteString.copyFromUtf8(name));
        codedOutputStream.writeBytes(2, ByteString.copyFromUtf8(identifier));
        codedOutputStream.writeUInt64(3, timestamp);
    }

    /**
     * Size of a string written as field 1; used for the nested innerId block of app info, whose
     * only field is 1.
     */
    private static int computeStringSize(final ByteString byteString) {
        return CodedOutputStream.computeBytesSize(1, byteString);
    }

    /**
     * Writes app info as field 7. The innerId sits in its own nested block under field 5, so the
     * outer length counts field 5's tag, its length prefix and the inner bytes. The Unity fields 8
     * and 9 appear only when unityVersion is non-null; every other string is always written.
     */
    public static void writeAppInfo(final CodedOutputStream codedOutputStream, final String identifier, final String innerId, final String versionCode, final String versionName, final String installerName, final int deliveryMechanism, final String unityVersion) throws IOException {
        final ByteString identifierBytes = ByteString.copyFromUtf8(identifier);
        final ByteString innerIdBytes = ByteString.copyFromUtf8(innerId);
        final ByteString versionCodeBytes = ByteString.copyFromUtf8(versionCode);
        final ByteString versionNameBytes = ByteString.copyFromUtf8(versionName);
        final ByteString installerNameBytes = ByteString.copyFromUtf8(installerName);
        ByteString unityVersionBytes = null;
        if (unityVersion != null) {
            unityVersionBytes = ByteString.copyFromUtf8(unityVersion);
        }
        codedOutputStream.writeTag(7, 2);
        codedOutputStream.writeLength(computeAppInfoSize(identifierBytes, innerIdBytes, versionCodeBytes, versionNameBytes, installerNameBytes, deliveryMechanism, unityVersionBytes));
        codedOutputStream.writeBytes(1, identifierBytes);
        codedOutputStream.writeBytes(2, versionCodeBytes);
        codedOutputStream.writeBytes(3, versionNameBytes);
        codedOutputStream.writeTag(5, 2);
        codedOutputStream.writeLength(computeStringSize(innerIdBytes));
        codedOutputStream.writeBytes(1, innerIdBytes);
        codedOutputStream.writeBytes(6, installerNameBytes);
        if (unityVersionBytes != null) {
            codedOutputStream.writeBytes(8, CrashReportEncoder.UNITY);
            codedOutputStream.writeBytes(9, unityVersionBytes);
        }
        codedOutputStream.writeInt32(10, deliveryMechanism);
    }

    /**
     * Writes OS info as field 8: a constant 3 in field 1, then both version strings and the rooted
     * flag, exactly the four fields computeOsInfoSize counts.
     */
    public static void writeOsInfo(final CodedOutputStream codedOutputStream, final String osVersion, final String buildVersion, final boolean rooted) throws IOException {
        final ByteString osVersionBytes = ByteString.copyFromUtf8(osVersion);
        final ByteString buildVersionBytes = ByteString.copyFromUtf8(buildVersion);
        codedOutputStream.writeTag(8, 2);
        codedOutputStream.writeLength(computeOsInfoSize(osVersionBytes, buildVersionBytes, rooted));
        codedOutputStream.writeInt32(1, 3);
        codedOutputStream.writeBytes(2, osVersionBytes);
        codedOutputStream.writeBytes(3, buildVersionBytes);
        codedOutputStream.writeBool(4, rooted);
    }

    /**
     * Writes device info as field 9. Model, manufacturer and model class are optional and skipped
     * when null. Each identifier entry becomes its own field-11 block holding the key's numeric id
     * and the value. identifiers must be non-null here, since its entries are read without a
     * check.
     */
    public static void writeEvent(final CodedOutputStream codedOutputStream, final int architecture, final String model, final int processorCount, final long totalMemory, final long diskSpace, final boolean emulator, final Map<CrashKeys.CrashKey, String> identifiers, final int state, final String manufacturer, final String modelClass) throws IOException {
        final ByteString modelBytes = toStringValue(model);
        final ByteString modelClassBytes = toStringValue(modelClass);
        final ByteString manufacturerBytes = toStringValue(manufacturer);
        codedOutputStream.writeTag(9, 2);
        codedOutputStream.writeLength(computeEventSize(architecture, modelBytes, processorCount, totalMemory, diskSpace, emulator, identifiers, state, manufacturerBytes, modelClassBytes));
        codedOutputStream.writeInt32(3, architecture);
        if (modelBytes != null) {
            codedOutputStream.writeBytes(4, modelBytes);
        }
        codedOutputStream.writeUInt32(5, processorCount);
        codedOutputStream.writeUInt64(6, totalMemory);
        codedOutputStream.writeUInt64(7, diskSpace);
        codedOutputStream.writeBool(10, emulator);
        // One nested block per entry, so computeEventSize adds the tag, length prefix and body for
        // each entry.
        for (final Map.Entry<CrashKeys.CrashKey, String> entry : identifiers.entrySet()) {
            codedOutputStream.writeTag(11, 2);
            codedOutputStream.writeLength(computeCustomAttributeSize(entry.getKey(), entry.getValue()));
            codedOutputStream.writeInt32(1, entry.getKey().id);
            codedOutputStream.writeBytes(2, ByteString.copyFromUtf8(entry.getValue()));
        }
        codedOutputStream.writeUInt32(12, state);
        if (manufacturerBytes != null) {
            codedOutputStream.writeBytes(13, manufacturerBytes);
        }
        if (modelClassBytes != null) {
            codedOutputStream.writeBytes(14, modelClassBytes);
        }
    }

    /**
     * Writes user identity as field 6. A null identifier becomes an empty string, so field 1 is
     * always present, while a null name or email drops field 2 or 3. The size is summed inline
     * under the same conditions as the writes.
     */
    public static void writeIdentity(final CodedOutputStream codedOutputStream, String identifier, final String name, final String email) throws IOException {
        if (identifier == null) {
            identifier = "";
        }
        final ByteString identifierBytes = ByteString.copyFromUtf8(identifier);
        final ByteString nameBytes = toStringValue(name);
        final ByteString emailBytes = toStringValue(email);
        int size = CodedOutputStream.computeBytesSize(1, identifierBytes);
        if (name != null) {
            size += CodedOutputStream.computeBytesSize(2, nameBytes);
        }
        int totalSize = size;
        if (email != null) {
            totalSize = size + CodedOutputStream.computeBytesSize(3, emailBytes);
        }
        codedOutputStream.writeTag(6, 2);
        codedOutputStream.writeLength(totalSize);
        codedOutputStream.writeBytes(1, identifierBytes);
        if (name != null) {
            codedOutputStream.writeBytes(2, nameBytes);
        }
        if (email != null) {
            codedOutputStream.writeBytes(3, emailBytes);
        }
    }

    /**
     * Writes one session event as field 10: timestamp, type, then the execution, device and log
     * blocks. The size pass and the write pass receive the same arguments, including the chain
     * limit 8, so both walk the same exception chain.
     */
    public static void writeSessionEvent(final CodedOutputStream codedOutputStream, final long timestamp, final String type, final ThrowableInfo throwableInfo, final Thread thread, final StackTraceElement[] stackTrace, final Thread[] otherThreads, final List<StackTraceElement[]> otherStackTraces, final Map<String, String> customAttributes, final LogSource logSource, final ActivityManager.RunningAppProcessInfo runningAppProcessInfo, final int orientation, final String packageName, final String buildId, final Float batteryLevel, final int batteryVelocity, final boolean proximityOn, final long usedMemory, final long usedStorage) throws IOException {
        final ByteString packageNameBytes = ByteString.copyFromUtf8(packageName);
        ByteString buildIdBytes;
        if (buildId == null) {
            buildIdBytes = null;
        }
        else {
            // Hyphens are stripped, e.g. "ab-12-cd" becomes "ab12cd"; the stripped bytes are used
            // for both sizing and writing.
            buildIdBytes = ByteString.copyFromUtf8(buildId.replace("-", ""));
        }
        // The log is captured before clearLog runs, so this event still carries it while the
        // source starts empty for the next event; a null result only drops the log block.
        final ByteString logBytes = logSource.getLogBytes();
        if (logBytes == null) {
            io.fabric.sdk.android.Fabric.getLogger().d("CrashlyticsCore", "No log data to include with this event.");
        }
        logSource.clearLog();
        codedOutputStream.writeTag(10, 2);
        // at most 8 chained causes are encoded
        codedOutputStream.writeLength(computeSessionEventSize(timestamp, type, throwableInfo, thread, stackTrace, otherThreads, otherStackTraces, 8, customAttributes, runningAppProcessInfo, orientation, packageNameBytes, buildIdBytes, batteryLevel, batteryVelocity, proximityOn, usedMemory, usedStorage, logBytes));
        codedOutputStream.writeUInt64(1, timestamp);
        codedOutputStream.writeBytes(2, ByteString.copyFromUtf8(type));
        // This order must match computeSessionEventSize: execution (3), device (5), then the
        // optional log (6).
        writeExecution(codedOutputStream, throwableInfo, thread, stackTrace, otherThreads, otherStackTraces, 8, packageNameBytes, buildIdBytes, customAttributes, runningAppProcessInfo, orientation);
        writeDevice(codedOutputStream, batteryLevel, batteryVelocity, proximityOn, orientation, usedMemory, usedStorage);
        writeLog(codedOutputStream, logBytes);
    }

    /**
     * Writes the execution block as field 3 of the event: the threads block, each custom
     * attribute, the background flag when process info is given, and the orientation.
     */
    private static void writeExecution(final CodedOutputStream codedOutputStream, final ThrowableInfo throwableInfo, final Thread thread, final StackTraceElement[] stackTrace, final Thread[] otherThreads, final List<StackTraceElement[]> otherStackTraces, final int maxChainedExceptions, final ByteString packageNameBytes, final ByteString buildIdBytes, final Map<String, String> customAttributes, final ActivityManager.RunningAppProcessInfo runningAppProcessInfo, final int orientation) throws IOException {
        codedOutputStream.writeTag(3, 2);
        codedOutputStream.writeLength(computeExecutionSize(throwableInfo, thread, stackTrace, otherThreads, otherStackTraces, maxChainedExceptions, packageNameBytes, buildIdBytes, customAttributes, runningAppProcessInfo, orientation));
        writeThreads(codedOutputStream, throwableInfo, thread, stackTrace, otherThreads, otherStackTraces, maxChainedExceptions, packageNameBytes, buildIdBytes);
        // An empty map writes nothing, which matches computeExecutionSize, whose loop then adds
        // zero.
        if (customAttributes != null && !customAttributes.isEmpty()) {
            writeCustomAttributes(codedOutputStream, customAttributes);
        }
        if (runningAppProcessInfo != null) {
            // true unless the process runs in the foreground
            codedOutputStream.writeBool(3, runningAppProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        }
        codedOutputStream.writeUInt32(4, orientation);
    }

    /**
     * Writes the threads block as field 1 of execution: the crashing thread with importance 4,
     * every other thread with importance 0, the exception chain as field 2, then fields 3 and 4.
     * otherStackTraces is read by index alongside otherThreads, so it needs at least as many
     * entries.
     */
    private static void writeThreads(final CodedOutputStream codedOutputStream, final ThrowableInfo throwableInfo, final Thread thread, final StackTraceElement[] stackTrace, final Thread[] otherThreads, final List<StackTraceElement[]> otherStackTraces, final int maxChainedExceptions, final ByteString packageNameBytes, final ByteString buildIdBytes) throws IOException {
        codedOutputStream.writeTag(1, 2);
        codedOutputStream.writeLength(computeThreadsSize(throwableInfo, thread, stackTrace, otherThreads, otherStackTraces, maxChainedExceptions, packageNameBytes, buildIdBytes));
        writeThread(codedOutputStream, thread, stackTrace, 4, true);
        for (int i = 0; i < otherThreads.length; ++i) {
            writeThread(codedOutputStream, otherThreads[i], otherStackTraces.get(i), 0, false);
        }
        writeException(codedOutputStream, throwableInfo, 1, maxChainedExceptions, 2);
        // Binary-image block: ZERO in fields 1 and 2 and zero in field 3, sized by
        // computeBinaryImageSize.
        codedOutputStream.writeTag(3, 2);
        codedOutputStream.writeLength(computeBinaryImageSize());
        codedOutputStream.writeBytes(1, CrashReportEncoder.ZERO);
        codedOutputStream.writeBytes(2, CrashReportEncoder.ZERO);
        codedOutputStream.writeUInt64(3, 0L);
        // Identity block: two zero fields, the package name, and the build id only when one was
        // given.
        codedOutputStream.writeTag(4, 2);
        codedOutputStream.writeLength(computeIdentitySize(packageNameBytes, buildIdBytes));
        codedOutputStream.writeUInt64(1, 0L);
        codedOutputStream.writeUInt64(2, 0L);
        codedOutputStream.writeBytes(3, packageNameBytes);
        if (buildIdBytes != null) {
            codedOutputStream.writeBytes(4, buildIdBytes);
        }
    }

    /**
     * Each entry is its own field-2 block; a null value is written as an empty string, the same
     * substitution computeKeyValueSize makes.
     */
    private static void writeCustomAttributes(final CodedOutputStream codedOutputStream, final Map<String, String> customAttributes) throws IOException {
        for (final Map.Entry<String, String> entry : customAttributes.entrySet()) {
            codedOutputStream.writeTag(2, 2);
            codedOutputStream.writeLength(computeKeyValueSize(entry.getKey(), entry.getValue()));
            codedOutputStream.writeBytes(1, ByteString.copyFromUtf8(entry.getKey()));
            codedOutputStream.writeBytes(2, ByteString.copyFromUtf8((entry.getValue() == null) ? "" : entry.getValue()));
        }
    }

    /**
     * Writes one exception under the given tag (2 for the top exception, 6 for causes) with its
     * name, optional message and frames, every frame marked important. Causes recurse while depth
     * is below maxDepth; past that, only a count of the rest goes into field 7. With maxDepth 8
     * and ten causes, the top is depth 1, causes one to seven nest at depths 2 to 8, and the three
     * left are recorded as 3.
     */
    private static void writeException(final CodedOutputStream codedOutputStream, final ThrowableInfo throwableInfo, final int depth, final int maxDepth, final int tag) throws IOException {
        codedOutputStream.writeTag(tag, 2);
        codedOutputStream.writeLength(computeExceptionSize(throwableInfo, depth, maxDepth));
        codedOutputStream.writeBytes(1, ByteString.copyFromUtf8(throwableInfo.name));
        final String message = throwableInfo.message;
        if (message != null) {
            codedOutputStream.writeBytes(3, ByteString.copyFromUtf8(message));
        }
        for (final StackTraceElement stackTraceElement : throwableInfo.stackTrace) {
            writeFrame(codedOutputStream, 4, stackTraceElement, true);
        }
        final ThrowableInfo cause = throwableInfo.cause;
        if (cause != null) {
            if (depth < maxDepth) {
                writeException(codedOutputStream, cause, depth + 1, maxDepth, 6);
            }
            else {
                // only the number of remaining causes is recorded
                ThrowableInfo current = cause;
                int remaining = 0;
                // Counts the first leftover cause and every one after it, so a single leftover
                // cause gives 1.
                while (current != null) {
                    current = current.cause;
                    ++remaining;
                }
                codedOutputStream.writeUInt32(7, remaining);
            }
        }
    }

    /**
     * Writes one thread as field 1: its name, the given importance, and each frame as field 3
     * carrying the important flag.
     */
    private static void writeThread(final CodedOutputStream codedOutputStream, final Thread thread, final StackTraceElement[] stackTrace, final int importance, final boolean important) throws IOException {
        codedOutputStream.writeTag(1, 2);
        codedOutputStream.writeLength(computeThreadSize(thread, stackTrace, importance, important));
        codedOutputStream.writeBytes(1, ByteString.copyFromUtf8(thread.getName()));
        codedOutputStream.writeUInt32(2, importance);
        for (final StackTraceElement stackTraceElement : stackTrace) {
            writeFrame(codedOutputStream, 3, stackTraceElement, important);
        }
    }

    /**
     * Writes one frame under the given tag. Field 1 holds the line number only for native methods,
     * clamped so a negative value becomes 0, and 0 otherwise. Field 4 holds the line only for
     * non-native frames with a positive line. Field 2 joins class and method, e.g. "a.B" and "run"
     * give "a.B.run". Field 5 is 4 for important frames and 0 otherwise.
     */
    private static void writeFrame(final CodedOutputStream codedOutputStream, final int tag, final StackTraceElement stackTraceElement, final boolean important) throws IOException {
        codedOutputStream.writeTag(tag, 2);
        codedOutputStream.writeLength(computeFrameSize(stackTraceElement, important));
        if (stackTraceElement.isNativeMethod()) {
            codedOutputStream.writeUInt64(1, Math.max(stackTraceElement.getLineNumber(), 0));
        }
        else {
            codedOutputStream.writeUInt64(1, 0L);
        }
        codedOutputStream.writeBytes(2, ByteString.copyFromUtf8(stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName()));
        if (stackTraceElement.getFileName() != null) {
            codedOutputStream.writeBytes(3, ByteString.copyFromUtf8(stackTraceElement.getFileName()));
        }
        if (!stackTraceElement.isNativeMethod() && stackTraceElement.getLineNumber() > 0) {
            codedOutputStream.writeUInt64(4, stackTraceElement.getLineNumber());
        }
        int importance = 0;
        if (important) {
            importance = 4;
        }
        codedOutputStream.writeUInt32(5, importance);
    }

    /**
     * Writes device state as field 5 of the event. Battery level is omitted when null, and
     * velocity uses the signed encoding, so negative values are allowed.
     */
    private static void writeDevice(final CodedOutputStream codedOutputStream, final Float batteryLevel, final int batteryVelocity, final boolean proximityOn, final int orientation, final long usedMemory, final long usedStorage) throws IOException {
        codedOutputStream.writeTag(5, 2);
        codedOutputStream.writeLength(computeDeviceSize(batteryLevel, batteryVelocity, proximityOn, orientation, usedMemory, usedStorage));
        if (batteryLevel != null) {
            codedOutputStream.writeFloat(1, batteryLevel);
        }
        codedOutputStream.writeSInt32(2, batteryVelocity);
        codedOutputStream.writeBool(3, proximityOn);
        codedOutputStream.writeUInt32(4, orientation);
        codedOutputStream.writeUInt64(5, usedMemory);
        codedOutputStream.writeUInt64(6, usedStorage);
    }

    /**
     * Writes the log as field 6 only when there is data; null writes nothing, as
     * computeSessionEventSize assumes.
     */
    private static void writeLog(final CodedOutputStream codedOutputStream, final ByteString logBytes) throws IOException {
        if (logBytes != null) {
            codedOutputStream.writeTag(6, 2);
            codedOutputStream.writeLength(computeLogSize(logBytes));
            codedOutputStream.writeBytes(1, logBytes);
        }
    }

    /**
     * Mirrors writeAppInfo. The nested field 5 counts its tag, the size of its length prefix and
     * its inner size, because a nested block's prefix depends on its length.
     */
    private static int computeAppInfoSize(final ByteString identifierBytes, final ByteString innerIdBytes, final ByteString versionCodeBytes, final ByteString versionNameBytes, final ByteString installerNameBytes, final int deliveryMechanism, final ByteString unityVersionBytes) {
        int size = CodedOutputStream.computeBytesSize(1, identifierBytes) + CodedOutputStream.computeBytesSize(2, versionCodeBytes) + CodedOutputStream.computeBytesSize(3, versionNameBytes);
        final int innerSize = computeStringSize(innerIdBytes);
        int totalSize = size + (CodedOutputStream.computeTagSize(5) + CodedOutputStream.computeLengthSize(innerSize) + innerSize) + CodedOutputStream.computeBytesSize(6, installerNameBytes);
        if (unityVersionBytes != null) {
            totalSize = totalSize + CodedOutputStream.computeBytesSize(8, CrashReportEncoder.UNITY) + CodedOutputStream.computeBytesSize(9, unityVersionBytes);
        }
        return totalSize + CodedOutputStream.computeInt32Size(10, deliveryMechanism);
    }

    private static int computeOsInfoSize(final ByteString osVersionBytes, final ByteString buildVersionBytes, final boolean rooted) {
        return CodedOutputStream.computeInt32Size(1, 3) + CodedOutputStream.computeBytesSize(2, osVersionBytes) + CodedOutputStream.computeBytesSize(3, buildVersionBytes) + CodedOutputStream.computeBoolSize(4, rooted);
    }

    /**
     * Body size of one field-11 identifier block, without its own tag and length prefix, which the
     * caller adds.
     */
    private static int computeCustomAttributeSize(final CrashKeys.CrashKey crashKey, final String value) {
        return CodedOutputStream.computeInt32Size(1, crashKey.id) + CodedOutputStream.computeBytesSize(2, ByteString.copyFromUtf8(value));
    }

    /**
     * Mirrors writeEvent field by field. Optional strings add nothing when null, and a null
     * identifiers map adds no entries.
     */
    private static int computeEventSize(final int architecture, final ByteString modelBytes, final int processorCount, final long totalMemory, final long diskSpace, final boolean emulator, final Map<CrashKeys.CrashKey, String> identifiers, final int state, final ByteString manufacturerBytes, final ByteString modelClassBytes) {
        int size = CodedOutputStream.computeInt32Size(3, architecture) + ((modelBytes == null) ? 0 : CodedOutputStream.computeBytesSize(4, modelBytes)) + CodedOutputStream.computeUInt32Size(5, processorCount) + CodedOutputStream.computeUInt64Size(6, totalMemory) + CodedOutputStream.computeUInt64Size(7, diskSpace) + CodedOutputStream.computeBoolSize(10, emulator);
        if (identifiers != null) {
            for (final Map.Entry<CrashKeys.CrashKey, String> entry : identifiers.entrySet()) {
                final int attributeSize = computeCustomAttributeSize(entry.getKey(), entry.getValue());
                size = size + CodedOutputStream.computeTagSize(11) + CodedOutputStream.computeLengthSize(attributeSize) + attributeSize;
            }
        }
        return size + CodedOutputStream.computeUInt32Size(12, state) + ((manufacturerBytes == null) ? 0 : CodedOutputStream.computeBytesSize(13, manufacturerBytes)) + ((modelClassBytes == null) ? 0 : CodedOutputStream.computeBytesSize(14, modelClassBytes));
    }

    /**
     * Body size of the identity block written at the end of writeThreads.
     */
    private static int computeIdentitySize(final ByteString packageNameBytes, final ByteString buildIdBytes) {
        int size = CodedOutputStream.computeUInt64Size(1, 0L) + CodedOutputStream.computeUInt64Size(2, 0L) + CodedOutputStream.computeBytesSize(3, packageNameBytes);
        if (buildIdBytes != null) {
            size += CodedOutputStream.computeBytesSize(4, buildIdBytes);
        }
        return size;
    }

    /**
     * Body size of the event block: timestamp and type, then the execution and device blocks, each
     * counted as tag plus length prefix plus body. The log block counts only when logBytes is
     * non-null.
     */
    private static int computeSessionEventSize(final long timestamp, final String type, final ThrowableInfo throwableInfo, final Thread thread, final StackTraceElement[] stackTrace, final Thread[] otherThreads, final List<StackTraceElement[]> otherStackTraces, final int maxChainedExceptions, final Map<String, String> customAttributes, final ActivityManager.RunningAppProcessInfo runningAppProcessInfo, final int orientation, final ByteString packageNameBytes, final ByteString buildIdBytes, final Float batteryLevel, final int batteryVelocity, final boolean proximityOn, final long usedMemory, final long usedStorage, final ByteString logBytes) {
        int size = CodedOutputStream.computeUInt64Size(1, timestamp) + CodedOutputStream.computeBytesSize(2, ByteString.copyFromUtf8(type));
        final int executionSize = computeExecutionSize(throwableInfo, thread, stackTrace, otherThreads, otherStackTraces, maxChainedExceptions, packageNameBytes, buildIdBytes, customAttributes, runningAppProcessInfo, orientation);
        size += CodedOutputStream.computeTagSize(3) + CodedOutputStream.computeLengthSize(executionSize) + executionSize;
        final int deviceSize = computeDeviceSize(batteryLevel, batteryVelocity, proximityOn, orientation, usedMemory, usedStorage);
        int totalSize = size + (CodedOutputStream.computeTagSize(5) + CodedOutputStream.computeLengthSize(deviceSize) + deviceSize);
        if (logBytes != null) {
            final int logSize = computeLogSize(logBytes);
            totalSize += CodedOutputStream.computeTagSize(6) + CodedOutputStream.computeLengthSize(logSize) + logSize;
        }
        return totalSize;
    }

    /**
     * Body size of the execution block, mirroring writeExecution: threads, one block per custom
     * attribute, the background flag when process info is present, and orientation.
     */
    private static int computeExecutionSize(final ThrowableInfo throwableInfo, final Thread thread, final StackTraceElement[] stackTrace, final Thread[] otherThreads, final List<StackTraceElement[]> otherStackTraces, final int maxChainedExceptions, final ByteString packageNameBytes, final ByteString buildIdBytes, final Map<String, String> customAttributes, final ActivityManager.RunningAppProcessInfo runningAppProcessInfo, final int orientation) {
        final int threadsSize = computeThreadsSize(throwableInfo, thread, stackTrace, otherThreads, otherStackTraces, maxChainedExceptions, packageNameBytes, buildIdBytes);
        int size = CodedOutputStream.computeTagSize(1) + CodedOutputStream.computeLengthSize(threadsSize) + threadsSize;
        if (customAttributes != null) {
            for (final Map.Entry<String, String> entry : customAttributes.entrySet()) {
                final int keyValueSize = computeKeyValueSize(entry.getKey(), entry.getValue());
                size = size + CodedOutputStream.computeTagSize(2) + CodedOutputStream.computeLengthSize(keyValueSize) + keyValueSize;
            }
        }
        int totalSize = size;
        if (runningAppProcessInfo != null) {
            totalSize = size + CodedOutputStream.computeBoolSize(3, runningAppProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        }
        return totalSize + CodedOutputStream.computeUInt32Size(4, orientation);
    }

    /**
     * Mirrors writeThreads; it must walk otherThreads and otherStackTraces in the same index order
     * as the writer and use the same importance values.
     */
    private static int computeThreadsSize(final ThrowableInfo throwableInfo, final Thread thread, final StackTraceElement[] stackTrace, final Thread[] otherThreads, final List<StackTraceElement[]> otherStackTraces, final int maxChainedExceptions, final ByteString packageNameBytes, final ByteString buildIdBytes) {
        final int threadSize = computeThreadSize(thread, stackTrace, 4, true);
        int size = CodedOutputStream.computeTagSize(1) + CodedOutputStream.computeLengthSize(threadSize) + threadSize;
        for (int i = 0; i < otherThreads.length; ++i) {
            final int otherThreadSize = computeThreadSize(otherThreads[i], otherStackTraces.get(i), 0, false);
            size = size + CodedOutputStream.computeTagSize(1) + CodedOutputStream.computeLengthSize(otherThreadSize) + otherThreadSize;
        }
        final int exceptionSize = computeExceptionSize(throwableInfo, 1, maxChainedExceptions);
        final int withException = size + (CodedOutputStream.computeTagSize(2) + CodedOutputStream.computeLengthSize(exceptionSize) + exceptionSize);
        final int binaryImageSize = computeBinaryImageSize();
        final int withBinaryImage = withException + (CodedOutputStream.computeTagSize(3) + CodedOutputStream.computeLengthSize(binaryImageSize) + binaryImageSize);
        final int identitySize = computeIdentitySize(packageNameBytes, buildIdBytes);
        return withBinaryImage + (CodedOutputStream.computeTagSize(4) + CodedOutputStream.computeLengthSize(identitySize) + identitySize);
    }

    /**
     * A null value counts as an empty string, as in writeCustomAttributes.
     */
    private static int computeKeyValueSize(final String key, final String value) {
        return CodedOutputStream.computeBytesSize(1, ByteString.copyFromUtf8(key)) + CodedOutputStream.computeBytesSize(2, ByteString.copyFromUtf8((value == null) ? "" : value));
    }

    /**
     * Battery level counts only when non-null, matching writeDevice.
     */
    private static int computeDeviceSize(final Float batteryLevel, final int batteryVelocity, final boolean proximityOn, final int orientation, final long usedMemory, final long usedStorage) {
        int size = 0;
        if (batteryLevel != null) {
            size = CodedOutputStream.computeFloatSize(1, batteryLevel);
        }
        return size + CodedOutputStream.computeSInt32Size(2, batteryVelocity) + CodedOutputStream.computeBoolSize(3, proximityOn) + CodedOutputStream.computeUInt32Size(4, orientation) + CodedOutputStream.computeUInt64Size(5, usedMemory) + CodedOutputStream.computeUInt64Size(6, usedStorage);
    }

    private static int computeLogSize(final ByteString value) {
        return CodedOutputStream.computeBytesSize(1, value);
    }

    /**
     * Recursive size of an exception block. It follows the same depth rule as writeException, so
     * the nested causes and the field-7 count agree with what gets written.
     */
    private static int computeExceptionSize(final ThrowableInfo throwableInfo, final int depth, final int maxDepth) {
        int size = CodedOutputStream.computeBytesSize(1, ByteString.copyFromUtf8(throwableInfo.name));
        final String message = throwableInfo.message;
        int withMessage = size;
        if (message != null) {
            withMessage = size + CodedOutputStream.computeBytesSize(3, ByteString.copyFromUtf8(message));
        }
        for (final StackTraceElement stackTraceElement : throwableInfo.stackTrace) {
            final int frameSize = computeFrameSize(stackTraceElement, true);
            withMessage = withMessage + CodedOutputStream.computeTagSize(4) + CodedOutputStream.computeLengthSize(frameSize) + frameSize;
        }
        final ThrowableInfo cause = throwableInfo.cause;
        int totalSize = withMessage;
        if (cause != null) {
            if (depth < maxDepth) {
                final int causeSize = computeExceptionSize(cause, depth + 1, maxDepth);
                totalSize = withMessage + (CodedOutputStream.computeTagSize(6) + CodedOutputStream.computeLengthSize(causeSize) + causeSize);
            }
            else {
                ThrowableInfo current = cause;
                int remaining = 0;
                while (current != null) {
                    current = current.cause;
                    ++remaining;
                }
                totalSize = withMessage + CodedOutputStream.computeUInt32Size(7, remaining);
            }
        }
        return totalSize;
    }

    /**
     * Constant size of the binary-image placeholder; it depends only on ZERO and a zero value.
     */
    private static int computeBinaryImageSize() {
        return CodedOutputStream.computeBytesSize(1, CrashReportEncoder.ZERO) + CodedOutputStream.computeBytesSize(2, CrashReportEncoder.ZERO) + CodedOutputStream.computeUInt64Size(3, 0L);
    }

    /**
     * Mirrors writeFrame's conditions exactly. Native frames size field 1 from the clamped line
     * number, and non-native frames add field 4 only for a positive line.
     */
    private static int computeFrameSize(final StackTraceElement stackTraceElement, final boolean important) {
        int size;
        if (stackTraceElement.isNativeMethod()) {
            size = CodedOutputStream.computeUInt64Size(1, Math.max(stackTraceElement.getLineNumber(), 0));
        }
        else {
            size = CodedOutputStream.computeUInt64Size(1, 0L);
        }
        int withFile = size + CodedOutputStream.computeBytesSize(2, ByteString.copyFromUtf8(stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName()));
        if (stackTraceElement.getFileName() != null) {
            withFile = withFile + CodedOutputStream.computeBytesSize(3, ByteString.copyFromUtf8(stackTraceElement.getFileName()));
        }
        int withLine = withFile;
        if (!stackTraceElement.isNativeMethod()) {
            if (stackTraceElement.getLineNumber() > 0) {
                withLine = withFile + CodedOutputStream.computeUInt64Size(4, stackTraceElement.getLineNumber());
            }
        }
        int importance = 0;
        if (important) {
            importance = 4;
        }
        return CodedOutputStream.computeUInt32Size(5, importance) + withLine;
    }

    /**
     * Thread body size: name, importance, and each frame as a field-3 block with its tag and
     * length prefix.
     */
    private static int computeThreadSize(final Thread thread, final StackTraceElement[] stackTrace, final int importance, final boolean important) {
        int size = CodedOutputStream.computeBytesSize(1, ByteString.copyFromUtf8(thread.getName())) + CodedOutputStream.computeUInt32Size(2, importance);
        for (final StackTraceElement stackTraceElement : stackTrace) {
            final int frameSize = computeFrameSize(stackTraceElement, important);
            size = size + CodedOutputStream.computeTagSize(3) + CodedOutputStream.computeLengthSize(frameSize) + frameSize;
        }
        return size;
    }

    /**
     * Returns null for null input so callers can skip optional fields in both the size pass and
     * the write pass.
     */
    private static ByteString toStringValue(final String value) {
        ByteString bytes;
        if (value == null) {
            bytes = null;
        }
        else {
            bytes = ByteString.copyFromUtf8(value);
        }
        return bytes;
    }
}

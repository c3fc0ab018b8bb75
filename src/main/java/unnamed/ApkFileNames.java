package unnamed;

/**
 * Classe responsável por construir nomes de arquivos a partir das informações de um aplicativo.
 */
public class ApkFileNames {

    /**
     * Fornece o nome do apk, formado pelo nome e pela versão do aplicativo. Usa "-" no lugar do
     * nome ou da versão do aplicativo que estiver sem informação.
     *
     * @param appInfo Informações do aplicativo que se quer utilizar para montar o nome do apk.
     * @return o nome construído a partir do nome e versão do aplicativo ou null, caso appInfo seja
     * null.
     */
    public static String apkFileName(AppInfo appInfo) {
        // Example: name "Foo" and version "1.2" give "Foo 1.2.apk". A null version gives "Foo
        // -.apk".
        if (appInfo != null)
            return String.format("%s %s.apk", appNameOrDash(appInfo), versionOrDash(appInfo));
        return null;
    }

    /**
     * Fornece o nome do apk do aplicativo acrescido de sua versão.
     *
     * @param appInfo Informações do aplicativo que se quer utilizar para montar o nome do apk.
     * @return o nome do apk acrescido da versão ou null, caso appInfo seja null.
     */
    public static String apkFileNameWithVersion(AppInfo appInfo) {
        // Every ".apk" in getApkFileName() is replaced. For example, "foo.apk" with version "1.2"
        // becomes "foo_v1.2.apk".
        if (appInfo != null)
            return appInfo.getApkFileName().replace(".apk", "_v" + versionOrDash(appInfo) + ".apk");
        return null;
    }

    public static String zipFileName(AppInfo appInfo) {
        if (appInfo != null)
            return String.format("%s %s.zip", appNameOrDash(appInfo), versionOrDash(appInfo));
        return null;
    }

    public static String zipFileNameWithVersion(AppInfo appInfo) {
        // This works like apkFileNameWithVersion, but the suffix is ".apk.zip", giving for example
        // "foo_v1.2.apk.zip".
        if (appInfo != null)
            return appInfo.getApkFileName().replace(".apk", "_v" + versionOrDash(appInfo) + ".apk.zip");
        return null;
    }

    private static String appNameOrDash(AppInfo appInfo) {
        return (appInfo != null && appInfo.getAppName() != null) ? appInfo.getAppName() : "-";
    }

    private static String versionOrDash(AppInfo appInfo) {
        return (appInfo != null && appInfo.getVersionName() != null) ? appInfo.getVersionName() : "-";
    }

}

package app.storage;

/** A config value kept as a file under a path of the device's storage (e.g. .SystemConfig/key). */
final class SystemConfigPath {
    private SystemConfigPath() {
    }

    /** The file's text, or "" when there is none. */
    static String resolve(String relativePath) {
        try {
            return FileConfigReader.readFile(relativePath);
        } catch (Exception e) {
            return "";
        }
    }
}

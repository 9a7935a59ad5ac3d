package app.storage;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads a config value kept as a file (named by its key) at the top of the device's storage. */
final class FileConfigReader {
    private FileConfigReader() {
    }

    static String readFile(String key) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), key);
        if (!file.isFile()) {
            return "";
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
    }
}

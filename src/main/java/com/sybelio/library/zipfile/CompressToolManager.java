package com.sybelio.library.zipfile;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;

/**
 * Zips files for upload or sharing, optionally under a password (AES-256).
 */
public class CompressToolManager {

    /**
     * Adds a file, or a folder with its contents, to the zip at destPath (created if absent).
     * An empty password leaves the entries unencrypted.
     */
    public static void compressFileWithSecret(String srcPath, String destPath, String password) throws Exception {
        File src = new File(srcPath);
        if (!src.exists()) {
            throw new IllegalArgumentException("no such file: " + srcPath);
        }
        boolean encrypt = password != null && !password.isEmpty();
        ZipParameters params = new ZipParameters();
        if (encrypt) {
            params.setEncryptFiles(true);
            params.setEncryptionMethod(EncryptionMethod.AES);
            params.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
        }
        try (ZipFile zip = encrypt ? new ZipFile(destPath, password.toCharArray()) : new ZipFile(destPath)) {
            if (src.isDirectory()) {
                zip.addFolder(src, params);
            } else {
                zip.addFile(src, params);
            }
        }
    }
}

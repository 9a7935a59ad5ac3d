// Stand-in for the in-house com.cloud.permission library's FileProvider, written for this app: AndroidX's
// FileProvider under the library's name (content URIs for the app's files).
package com.cloud.permission.library;

public class FileProvider extends androidx.core.content.FileProvider {
}

/*
 * Turns a local file into a content URI through the FileProvider whose authority is the package
 * name plus ".fileprovider". The file must lie in a path that provider is set up to share, or
 * getUriForFile throws IllegalArgumentException.
 */
package com.selmelia.android.powersdk.component.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 文件对外共享的content uri(FileProvider，authority为"包名.fileprovider")
 */
public class PWRProviderUtil {
    public static Uri file2Uri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}

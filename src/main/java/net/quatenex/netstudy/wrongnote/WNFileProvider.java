/*
 * When the provider starts, stores the parent of the app's external cache directory, or of its
 * internal one if that is null, in WrongNote as the cache path.
 */
package net.quatenex.netstudy.wrongnote;

import androidx.core.content.FileProvider;

import java.io.File;

public class WNFileProvider extends FileProvider {
    @Override
    public boolean onCreate() {
        File cacheDir = getContext().getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = getContext().getCacheDir();
        }
        WrongNote.getInstance().setCacheDirPath(cacheDir.getParent());
        return true;
    }
}

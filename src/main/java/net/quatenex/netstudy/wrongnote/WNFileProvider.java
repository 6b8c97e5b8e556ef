package net.quatenex.netstudy.wrongnote;

import androidx.core.content.FileProvider;

public class WNFileProvider extends FileProvider {
    @Override
    public boolean onCreate() {
        // Provider creation sets the cache root that WrongNote paths build on.
        WrongNote.getInstance().setCacheDirPath(getContext().getExternalCacheDir().getParent());
        return true;
    }
}

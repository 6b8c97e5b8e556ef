package com.selmelia.android.powesdk.album;

/**
 * The data binding mapper of this module (what the data binding compiler writes for it): the
 * module has no data binding layout, so it binds none.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}

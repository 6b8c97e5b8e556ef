package androidx.databinding;

/**
 * The app's mapper (what the data binding compiler writes for the app module): the mappers of its
 * modules. Modules whose bindings are not built yet are added by name and skipped when absent.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.selmelia.android.powersdk.page.DataBinderMapperImpl());
    addMapper("com.selmelia.android.powersdk.im.DataBinderMapperImpl");
    addMapper("com.selmelia.android.powersdk.login.DataBinderMapperImpl");
    addMapper("com.selmelia.android.powersdk.contact.DataBinderMapperImpl");
  }
}

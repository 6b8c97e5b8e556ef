// Stand-in for the data binding mapper this library ships (the library is not served with it): the library binds no layout of the app.
package me.tatarka.bindingcollectionadapter2.viewpager2;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}

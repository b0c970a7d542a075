package androidx.databinding;

/**
 * DataBindingUtil's static initializer runs {@code new androidx.databinding.DataBinderMapperImpl()}:
 * the runtime AAR leaves this class out and every app must supply it (the data binding compiler
 * normally writes it). Until the app module's mapper is in the build, it merges the ads library's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new ixbezo.bananaone.view.DataBinderMapperImpl());
  }
}

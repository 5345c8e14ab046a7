/*
 * The app-level mapper that DataBindingUtil uses. It seeds MergedDataBinderMapper with the lb
 * module's mapper and collects the rest from there.
 */
package androidx.databinding;

/**
 * The app's mapper: the lb module mapper, whose collectDependencies reaches every other module
 * mapper. DataBindingUtil asks this one.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.daldania.lb.DataBinderMapperImpl());
  }
}

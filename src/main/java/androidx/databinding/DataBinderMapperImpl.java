/*
 * Merges the app's own mapper in at construction, so its layouts are found through this one.
 */
package androidx.databinding;

// Generated per app by the data-binding compiler: the mapper DataBindingUtil loads by name.
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.beltevel.topten10.DataBinderMapperImpl());
  }
}

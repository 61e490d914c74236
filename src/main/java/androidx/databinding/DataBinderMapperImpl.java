package androidx.databinding;

/**
 * The app's mapper, the class DataBindingUtil creates. A data-binding build generates it; here it is
 * written by hand. It merges the mapper of each module that has binding layouts, and
 * MergedDataBinderMapper also adds the mappers each one lists in collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.selnolix.yimultiscreen.DataBinderMapperImpl());
    // The screen-control page's layout under the name its page code gives it (a_).
    addMapper(new com.selnolix.tool.BuiltLayoutsMapper());
  }
}

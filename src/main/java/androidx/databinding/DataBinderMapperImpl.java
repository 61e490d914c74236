package androidx.databinding;

/**
 * The app's mapper, the class DataBindingUtil creates. A data-binding build generates it; here it is
 * written by hand. It merges the mapper of each module that has binding layouts, and
 * MergedDataBinderMapper also adds the mappers each one lists in collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.selnolix.yimultiscreen.DataBinderMapperImpl());
    // The tool module's mapper builds once its bindings do; until then it is looked up by name,
    // and BuiltBindingsMapper maps the tool layouts whose bindings are built.
    addMapper("com.selnolix.tool");
    addMapper(new com.selnolix.tool.BuiltBindingsMapper());
    // The tool layouts that are built, until the tool module's mapper builds.
    addMapper(new com.selnolix.tool.BuiltLayoutsMapper());
  }
}

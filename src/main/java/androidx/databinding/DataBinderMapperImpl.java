package androidx.databinding;

/**
 * What the data-binding compiler generates for the app module: DataBindingUtil finds the app's
 * layout-to-binding mapper through this class.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.zennomex.zennomex.DataBinderMapperImpl());
    }
}

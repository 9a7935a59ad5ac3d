package androidx.databinding;

/**
 * The mapper DataBindingUtil creates (androidx.databinding.DataBinderMapperImpl, generated per
 * app in an Android build): it hands every lookup to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.sybenor.sybenor.DataBinderMapperImpl());
    }
}

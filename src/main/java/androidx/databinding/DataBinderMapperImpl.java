package androidx.databinding;

/** The app's merged data-binding mapper (generated glue): the app's own mapper and its dependencies. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.melnetro.app.wifitool.DataBinderMapperImpl());
    }
}

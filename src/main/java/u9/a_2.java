package u9;

import com.google.gson.internal.sql.SqlTypesSupport;

/**
 * The type-adapter factories of java.sql.Date ({@link #c}), java.sql.Time ({@link #d}) and
 * java.sql.Timestamp ({@link #e}).
 */
public final class a_2 {
    public static final r9.a_2 c = SqlTypesSupport.DATE_FACTORY::create;
    public static final r9.a_2 d = SqlTypesSupport.TIME_FACTORY::create;
    public static final r9.a_2 e = SqlTypesSupport.TIMESTAMP_FACTORY::create;

    private a_2() {}
}

package u9;

import java.sql.Date;
import java.sql.Timestamp;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.sql.SqlTypesSupport;

import r9.e_2;

public abstract class b_2 {
  public static final boolean a;
  public static TypeAdapterFactory b;
  public static TypeAdapterFactory c;
  public static TypeAdapterFactory d;

  static {
    // a stays false when java.sql cannot be loaded; b, c and d are then null, so callers must
    // check a first.
    boolean sqlAvailable = false;

    try {
      // Try to load one of the classes in the java.sql module.
      Class.forName("java.sql.Date");
      sqlAvailable = true;
    } catch (ClassNotFoundException ignored) {
      // The SQL module is not available.
    }

    a = sqlAvailable;
    // Date and Timestamp are referenced only in this branch, after their class has loaded.
    if (sqlAvailable) {
      new e_2(Date.class);
      new e_2(Timestamp.class);
      b = SqlTypesSupport.DATE_FACTORY;
      c = SqlTypesSupport.TIME_FACTORY;
      d = SqlTypesSupport.TIMESTAMP_FACTORY;
    } else {
      b = null;
      c = null;
      d = null;
    }
  }
}

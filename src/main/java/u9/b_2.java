package u9;

import java.sql.Date;
import java.sql.Timestamp;

import r9.e_2;

public abstract class b_2 {
  public static final boolean a;
  public static r9.a_2 b;
  public static r9.a_2 c;
  public static r9.a_2 d;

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
      b = a_2.c;
      c = a_2.d;
      d = a_2.e;
    } else {
      b = null;
      c = null;
      d = null;
    }
  }
}

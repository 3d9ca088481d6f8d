package oracle.adf.share;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Oracle ADF's context, which is part of the ADF runtime and not available here.
 * <p>
 * It holds only what this project calls: a locale and a page-flow scope, current per thread.
 * The host (or a test) creates one and makes it current with {@link #setCurrent(ADFContext)}.
 * </p>
 */
public class ADFContext {
  private static final ThreadLocal<ADFContext> current = new ThreadLocal<ADFContext>();

  private final Locale locale;
  private final Map<String,Object> pageFlowScope = new HashMap<String,Object>();

  /**
   * @param locale the locale of the current request, or null when none is known
   */
  public ADFContext(Locale locale) {
    this.locale = locale;
  }

  /**
   * Makes the context current for this thread; null clears it.
   */
  public static void setCurrent(ADFContext context) {
    if (context == null)
      current.remove();
    else
      current.set(context);
  }

  public static boolean hasCurrent() {
    return current.get() != null;
  }

  /**
   * Returns null when none is current, unlike ADF, which creates a default one.
   */
  public static ADFContext getCurrent() {
    return current.get();
  }

  public static ADFContext findCurrent() {
    return current.get();
  }

  public Locale getLocale() {
    return locale;
  }

  public Map<String,Object> getPageFlowScope() {
    return pageFlowScope;
  }
}

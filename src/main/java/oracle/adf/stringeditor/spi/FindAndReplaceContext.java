package oracle.adf.stringeditor.spi;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adf.share.ADFContext;

/**
 * Model that persists across taskflow activities and contains input parameters
 * and internal state for the Find and Replace functionality. The internal state
 * maintained as well as exposed in the user interface is
 *
 * <ul>
 * <li>locale - The Locale in which the search is performed</li>
 * <li>singularSearch - The non-plural form of the search string</li>
 * <li>singularReplace - The non-plural form of the replace string</li>
 * <li>pluralSearch - An optional pluralized form of the search string</li>
 * <li>pluralReplace - An optional pluralized form of the replace string</li>
 * <li>matchCase - If true, perform a case sensitive search, else perform a case
 * insensitive search</li>
 * <li>matchCompletePhrase - If true, match only complete phrases, else match
 * partial phrases as well</li>
 * <li>updatedCount - The number of bindings updated</li>
 * <li>createdBy - An username for the user who created the result set</li>
 * <li>createdOn - The number of milliseconds since January 1, 1970, 00:00:00 GMT
 * that represents the created on date</li>
 * <li>sandboxName - A string that contains the name and timestamp of the sandbox
 * associated with this results</li>
 * <li>displayLocale - The locale the ADF UI messages are displayed in, or if
 * null, the default locale is use</li>
 * <li>uiVersion - The UI version to use, or null to use the default UI version</li>
 * </ul>
 *
 */
public abstract class FindAndReplaceContext implements Serializable {
  private static final Logger logger =
    Logger.getLogger(FindAndReplaceContext.class.getName());
  private static final long serialVersionUID = 1L;
  /**
   * A counter shared by all instances. Each new instance takes the next value, starting at 0. A
   * deserialized instance keeps the number it was written with.
   */
  private static final AtomicLong atomicSeq = new AtomicLong(0);

  /**
   * Instance sequence number, shown by {@link #toString} for diagnostics.
   */
  private Long mySeq = atomicSeq.getAndIncrement();

  protected Locale locale = null;
  protected String singularSearch = "";
  protected String singularReplace = "";
  protected String pluralSearch = "";
  protected String pluralReplace = "";
  protected Boolean matchCase = Boolean.FALSE;
  protected Boolean matchCompletePhrase = Boolean.FALSE;
  protected String sandboxName = null;
  protected Locale displayLocale = Locale.getDefault();
  protected String uiVersion = null;

  /**
   * True if the preview was cancelled.
   */
  protected Boolean previewCancelled = Boolean.FALSE;

  /**
   * Number of bindings updated.
   */
  protected int updatedCount = 0;
  protected String createdBy;
  protected long createdOn;
  protected String generatedName;
  protected String initTaskflowError = Constants.RESULT_SUCCESS;
  /**
   * Category plugins by id; null until {@link #setPlugins} is called.
   */
  protected Map<String,CategoryPlugin> plugins = null;

  public void setPlugins(Map<String,CategoryPlugin> plugins) {
    this.plugins = plugins;
  }

  /**
   * Looks under "FindAndReplaceContext" first, then "FindAndReplaceBean". Throws
   * IllegalArgumentException naming this class when neither is present, including when there is no
   * ADFContext.
   */
  public static FindAndReplaceContext getInstanceForTaskflow() {
    Map<String,Object> scopeMap = ADFContext.hasCurrent()
                                ? ADFContext.findCurrent().getPageFlowScope()
                                : Collections.EMPTY_MAP;
    FindAndReplaceContext farContext =
      (FindAndReplaceContext)scopeMap.get("FindAndReplaceContext");
    if (farContext == null) {
      farContext =
        (FindAndReplaceContext)scopeMap.get("FindAndReplaceBean");
    }
    if (farContext == null) {
      if (logger.isLoggable(Level.FINE))
        if (Collections.EMPTY_MAP == scopeMap) {
          logger.fine("emptyMap");
        } else {
          StringBuilder buf = new StringBuilder();
          for (Map.Entry<String, Object> ent : scopeMap.entrySet())
            buf.append(ent.getKey()).append("=").append(ent.getValue()).append("\n");
          logger.fine(buf.toString());
        }
      throw new IllegalArgumentException(FindAndReplaceContext.class.getName());
    }
    return farContext;
  }

  /**
   * Copies field references, not deep copies. plugins is left null, so isItemIncluded on the copy
   * includes every item until setPlugins is called. The copy gets its own sequence number.
   */
  protected FindAndReplaceContext(FindAndReplaceContext rhs) {
    locale = rhs.locale;
    singularSearch = rhs.singularSearch;
    singularReplace = rhs.singularReplace;
    pluralSearch = rhs.pluralSearch;
    pluralReplace = rhs.pluralReplace;
    matchCase = rhs.matchCase;
    matchCompletePhrase = rhs.matchCompletePhrase;
    updatedCount = rhs.updatedCount;
    createdBy = rhs.createdBy;
    createdOn = rhs.createdOn;
    generatedName = rhs.generatedName;
    sandboxName = rhs.sandboxName;
    initTaskflowError = rhs.initTaskflowError;
    previewCancelled = rhs.previewCancelled;
    displayLocale = rhs.displayLocale;
    uiVersion = rhs.uiVersion;
    // plugins are not copied
  }

  protected FindAndReplaceContext() {
  }

  public String toString() {
    StringBuilder buf = new StringBuilder();
    buf.append((locale != null) ? locale.getDisplayName() : "<null locale>");
    buf.append(", " + singularSearch + "/" + singularReplace);
    buf.append(", " + pluralSearch + "/" + pluralReplace);
    buf.append(", matchCase=" + matchCase);
    buf.append(", matchCompletePhrase=" + matchCompletePhrase);
    buf.append(", sandboxName=" + sandboxName);
    buf.append(", previewCancelled=" + previewCancelled);
    buf.append(", displayLocale=" + displayLocale);
    buf.append(", uiVersion=" + uiVersion);

    buf.append(" (" + getClass().getName() + ") @ " + mySeq);

    return buf.toString();
  }

  /**
   * Resets the search parameters entered by the user to their defaults.
   */
  public void resetUserEnteredParams() {
    matchCase = Boolean.FALSE;
    matchCompletePhrase = Boolean.FALSE;
    singularSearch = "";
    singularReplace = "";
    pluralSearch = "";
    pluralReplace = "";
    // The locale is reset to the ADFContext locale, or the JVM default, rather than to null.
    locale = initSearchLocale();
  }

  /**
   * Returns the ADFContext locale, or the default locale if none is available.
   * @return
   */
  protected Locale initSearchLocale() {
    String src = "";
    Locale loc = null;
    if (ADFContext.hasCurrent()) {
      loc = ADFContext.getCurrent().getLocale();
      src = "ADFContext";
    }
    if (loc == null) {
      loc = Locale.getDefault();
      src = "Locale.getDefault";
    }
    if (logger.isLoggable(Level.FINE))
      logger.fine("Returning " + loc + " from " + src);
    return loc;
  }

  /**
   * Parses language_country_variant. The split limit of 3 keeps any further underscores in the
   * variant. Example: "en_US" gives language "en", country "US", variant ""; "de_DE_x_y" gives
   * variant "x_y". A null or empty value throws.
   */
  public void setLocale(String loc) {
    if (loc == null || loc.length() == 0)
      throw new IllegalArgumentException(loc);
    String[] arr = loc.split("_", 3);
    Locale l = new Locale(arr[0], (arr.length > 1) ? arr[1] : "",
                          (arr.length > 2) ? arr[2] : "");
    this.locale = l;
   }

  public Locale getLocale() {
    // An unset locale reads as the JVM default at call time rather than being fixed at
    // construction.
    return (locale != null) ? locale : Locale.getDefault();
  }

  public void setSingularSearch(String singularSearch) {
    // Like the other search and replace setters, null is stored as "" and surrounding whitespace
    // is trimmed.
    this.singularSearch = (singularSearch != null) ? singularSearch.trim() : "";
  }

  public String getSingularSearch() {
    return singularSearch;
  }

  public void setSingularReplace(String singularReplace) {
    this.singularReplace = (singularReplace != null) ? singularReplace.trim() : "";
  }

  public String getSingularReplace() {
    return singularReplace;
  }

  public void setPluralSearch(String pluralSearch) {
    this.pluralSearch = (pluralSearch != null) ? pluralSearch.trim() : "";
  }

  public String getPluralSearch() {
    return pluralSearch;
  }

  public void setPluralReplace(String pluralReplace) {
    this.pluralReplace = (pluralReplace != null) ? pluralReplace.trim() : "";
  }

  public String getPluralReplace() {
    return pluralReplace;
  }

  public void setMatchCase(Boolean matchCase) {
    this.matchCase = matchCase;
  }

  /**
   * Returns true if case sensitive matching was specified.
   * @return
   */
  public Boolean getMatchCase() {
    return matchCase;
  }

  public void setMatchCompletePhrase(Boolean matchCompletePhrase) {
    this.matchCompletePhrase = matchCompletePhrase;
  }

  /**
   * Returns true if complete phrase matching was specified.
   * @return
   */
  public Boolean getMatchCompletePhrase() {
    return matchCompletePhrase;
  }

  public void setPreviewCancelled(Boolean previewCancelled) {
    this.previewCancelled = previewCancelled;
  }

  public Boolean getPreviewCancelled() {
    return previewCancelled;
  }

  /**
   * Adds to the updated count.
   * @param updatedCount
   */
  public void incrementUpdatedCount(int updatedCount)    {
    // The message is built only when FINE is enabled. At FINEST a Throwable is attached to record
    // the caller's stack.
    if (logger.isLoggable(Level.FINE)) {
      String msg = "" +
                    this.updatedCount + "+" +
                    updatedCount + "=" +
                   (this.updatedCount+updatedCount);
      if (logger.isLoggable(Level.FINEST))
        logger.log(Level.FINEST,
                   msg,
                   new Throwable("DIAGNOSTIC AID, NOT AN ERROR"));
      else
        logger.fine(msg);
    }
    this.updatedCount += updatedCount;
  }

  public String getName(){
    return generatedName;
  }

  /**
   * Returns the name specified for the sandbox containing the results.
   * @return
   */
  public String getSandboxName() {
    return sandboxName;
  }

  public String getInitTaskflowError() {
    return initTaskflowError;
  }

  /**
   * Retrieve a string from the specified bundle id using the specified key.
   * @param bundleId
   * @param key
   * @return
   */
  public String getBundleString(String bundleId, String key) {
    // Uses the display locale, not the search locale. Any failure, including a missing bundle or
    // key, returns the key.
    try {
      ResourceBundle bundle = ResourceBundle.getBundle(bundleId,
                                                       getDisplayLocale(),
                                                       Thread.currentThread().getContextClassLoader());
      return bundle.getString(key);
    } catch (Exception e) {
      return key;
    }
  }

  public Locale getDisplayLocale() {
    // Selects the language of UI text, independent of getLocale, which is the locale being
    // searched.
    return (displayLocale != null) ? displayLocale : Locale.getDefault();
  }

  public String getUiVersion() {
    return uiVersion;
  }
  
  public Boolean getV2uiEnabled() {
    // Only the exact string "v2" enables it; null or any other value means the default UI.
    return "v2".equals(uiVersion);
  }

  /**
   * Acts as a facade to {@link #plugins}.
   * <p>Returns true unless a filter binding of the plugin that supports the action scope
   * gives a definitive answer; the first definitive answer is returned.</p>
   * @param actionScope
   * @param pluginId The plugin to test.
   * @param item The item to test.
   * @return
   */
  public boolean isItemIncluded(String actionScope, String pluginId, String item) {
    // A missing plugins map, an unknown plugin id or a plugin with no bindings all include the
    // item.
    if (plugins == null) {
      if (logger.isLoggable(Level.WARNING))
        logger.log(Level.WARNING, "No plugins in context");
      return true;
    }
    CategoryPlugin plugin = plugins.get(pluginId);
    if (plugin == null) {
      if (logger.isLoggable(Level.FINE))
        logger.log(Level.FINE, "Category plugin not found: " + pluginId);
      return true;
    }
    Collection<FilterBinding> pluginFilterBindings = plugin.getFilterBindings();
    if (pluginFilterBindings.isEmpty()) {
      if (logger.isLoggable(Level.FINE))
        logger.log(Level.FINE, "No FilterBinding for: " + pluginId);
      return true;
    }
    // Bindings are asked in sorted order, so catch-all bindings come last, and the first non-null
    // answer wins. Example: A answers null and B answers false, so the result is false. If every
    // answer is null, the item is included.
    for (FilterBinding binding : pluginFilterBindings) {
      if (! binding.isActionScopeSupported(actionScope))
        continue; // for specific action scope not applicable
      Boolean knownFate = binding.isItemIncluded(actionScope, item);
      if (knownFate != null) { // true or false
        if (logger.isLoggable(Level.FINE))
          logger.log(Level.FINE, knownFate + ": " + binding);
        return knownFate;
      }
      // null is not definitive, ask the next binding
    }
    return true; // not definitive, allow
  }

}

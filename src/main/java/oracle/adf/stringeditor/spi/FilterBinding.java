package oracle.adf.stringeditor.spi;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adf.share.ADFContext;

/**
 * Baseline FilterBinding definition.
 *
 * Extension developers must extend this class, the instances can be referenced from an XML descriptor.
 * The concrete subclass must implement {@link oracle.adf.stringeditor.spi.FilterBinding#isItemIncluded}
 * Selection state is kept per action scope; a scope without an explicit selection counts as selected.
 *
 * The result of isItemIncluded has two branches:
 * <ul>
 *   <li>This binding has uniquely determined acceptance/rejection (true or false)</li>
 *   <li>This binding is neutral (null) and therefore sibling bindings must determine inclusion status.</li>
 * </ul>
 *
 */
public abstract class FilterBinding implements Serializable, Constants {
  private static final long serialVersionUID = 1L;
  protected static final Logger logger = Logger.getLogger(FilterBinding.class.getName());

  protected final Filter filter;
  protected CategoryPlugin owner;
  protected String pluginId;
  protected String pluginScope;
  protected String bundleId;
  protected String descriptionKey;
  protected String tooltipKey;
  protected Boolean testMode;
  /**
   * Selection per action scope string. A missing entry reads as selected. Sized for the two
   * scopes, search and export.
   */
  protected Map<String,Boolean> selections = new HashMap<String, Boolean>(2);

  public FilterBinding(Filter filter) {
    this.filter = filter;
  }
  
  public void loadDefinition(Map<String,String> values) {
    this.pluginId = values.get(FILTER_PLUGIN_ID);
    this.pluginScope = values.get(FILTER_USAGE_SCOPE);
    this.bundleId = values.get(FILTER_BUNDLE_ID);
    this.descriptionKey = values.get(FILTER_DESCRIPTION_KEY);
    this.tooltipKey = values.get(FILTER_TOOLTIP_KEY);
    // Boolean.parseBoolean yields false for a missing value or anything but "true", so testMode is
    // never null after loading.
    this.testMode = Boolean.parseBoolean(values.get(FILTER_TEST_MODE));
  }

  public void addOwner(CategoryPlugin owner) {
    this.owner = owner;
  }

  public String toString() {
    return pluginId + " - " + descriptionKey;
  }

  /**
   * Determines if that given 'item' works with this binding.
   *
   * @param actionScope Encodes a key that identifies the user activity that is being performed,
   *                    search|export.
   * @param item The item to test.
   * @return true|false|null
   */
  public abstract Boolean isItemIncluded(String actionScope, String item);

  /**
   * Indicates a catch-all binding for items not covered by its siblings; such bindings are sorted last.
   * @return
   */
  public abstract boolean isEverythingElse();

  /**
   * Indicates whether the operation for the specified at runtime is supported by the binding.
   * @param actionScope
   * @return
   */
  public boolean isActionScopeSupported(String actionScope) {
    // Matching is substring containment, so a pluginScope of "search export" supports both scopes,
    // and a null scope supports none.
    return (pluginScope == null) ? false : pluginScope.contains(actionScope);
  }

  /**
   * This method controls the whether the binding for the specified action scope is included the processing.
   * @param actionScope
   * @return
   */
  public Boolean getSelectedForAction(String actionScope) {
    // caveat: we should always have an answer, but there have been cases where
    // testing occurs without defaults applied. Default is true.
    Boolean ret = selections.get(actionScope);
    // Absent and true both read as true; only an explicit false deselects.
    return (ret == null || ret);
  }
  
public void setSelectedForAction(String actionScope, Boolean selected) {
    // The check compares against the effective value, so storing true for a scope with no entry is
    // skipped and the owner is not told. The owner is notified after the value is stored, so its
    // count already includes the change.
    Boolean oldSelected = getSelectedForAction(actionScope);
    if (!oldSelected.equals(selected)) {
      selections.put(actionScope, selected);
      if (owner != null)
        // alert category plugin that child binding selection has changed
        owner.notifyChildSelectionChange(this, actionScope, selected);
    }
  }

  /**
   * Returns the display label for the binding that is rendered in the user interface.
   */
  public String getDescription() {
    return getBundleValue(descriptionKey);
  }

  /**
   * Returns the tool tip information for the binding that is rendered in the user interface.
   */
  public String getTooltip() {
    return getBundleValue(tooltipKey);
  }

  private String getBundleValue(final String key) {
    if (ADFContext.hasCurrent()) {
      try {
          // Prefers the context stored in page-flow scope under "FindAndReplaceBean", so labels
          // follow its display locale. Any failure there is logged at FINE and falls through to
          // loading the bundle directly.
          Map<String,Object> scopeMap = ADFContext.getCurrent().getPageFlowScope();
          FindAndReplaceContext fc =
            (scopeMap == null)
              ? null
              : (FindAndReplaceContext)scopeMap.get("FindAndReplaceBean");
          if (fc != null) {
              return fc.getBundleString(bundleId,
                                        key);
          }
          if (logger.isLoggable(Level.FINE))
              logger.fine("Falling back, scopeMap=" + scopeMap);
      } catch (Exception e) {
          if (logger.isLoggable(Level.FINE))
              logger.log(Level.FINE, key + " in " + bundleId, e);
      }
    } else {
        if (logger.isLoggable(Level.FINE))
            logger.log(Level.FINE,
                       "No ADFContext setup on " + Thread.currentThread());
    }
    // no context available, load the bundle directly
    return getBundleValueFallback(key);
  }

  private String getBundleValueFallback(final String key) {
    // Any failure, including a missing bundle or key, returns the key itself so the UI shows it
    // instead of failing. The caller's class loader is used here, unlike the context class loader
    // used elsewhere.
    Locale loc = ADFContext.hasCurrent()
                 ? ADFContext.getCurrent().getLocale()
                 : Locale.getDefault();
    try {
      ResourceBundle bundle = ResourceBundle.getBundle(bundleId, loc);
      return bundle.getString(key);
    } catch (Exception e) {
      if (logger.isLoggable(Level.FINE))
        logger.log(Level.FINE, key + " in " + bundleId, e);
      return key;
    }
  }

  public String getPluginId() {
    return pluginId;
  }

  public String getPluginScope() {
    return pluginScope;
  }

  /**
   * Test attribute. An author can control their custom filter and binding
   * via the test-mode attribute.
   * @return
   */
  public Boolean isTestMode() {
    return testMode;
  }

  /*------------------------------------------------
   * search/export selection accessors
   *----------------------------------------------*/
  public Boolean getSearchSelected() {
    return getSelectedForAction(Constants.FILTER_SCOPE_SEARCH);
  }

  public void setSearchSelected(Boolean searchSelected) {
    setSelectedForAction(Constants.FILTER_SCOPE_SEARCH, searchSelected);
  }

  public Boolean getExportSelected() {
    return getSelectedForAction(Constants.FILTER_SCOPE_EXPORT);
  }

  public void setExportSelected(Boolean exportSelected) {
    setSelectedForAction(Constants.FILTER_SCOPE_EXPORT, exportSelected);
  }
}

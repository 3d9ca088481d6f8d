package oracle.adf.stringeditor.spi;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import oracle.adf.share.ADFContext;

/**
 * The central register for {@link FilterBinding filter-bindings}.
 * <p>
 * A category plugin is identified by an id and a taskflow-id; label, tab and description
 * are read from a resource bundle. Without settings the plugin is constructed on the
 * default id ('defaultId') - without a FilterBinding.
 * </p>
 */
public class CategoryPlugin implements Serializable {
  private static final long serialVersionUID = 1L;

  private String id;
  private String taskFlowId;
  private Boolean sandboxAware;
  private String bundleId = null;
  private String labelKey;
  private String tabKey;
  private String descriptionKey;
  private Boolean selected;
  private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
  private static final String DEFAULT_ID_SER = "defaultId";
  private static final String DEFAULT_TF_SER = "/WEB-INF/foo/bar.xml#nonbar";
  private String sandboxFeature;


  /**
   * Builds the plugin from parsed plugin attributes keyed by the Constants names. A missing id or
   * taskflow-id fails at once in the delegated constructor. Missing bundle keys fail only later,
   * when a label, tab or description is read.
   */
  public CategoryPlugin(Map<String,String> settings) {
    this(settings.get(Constants.PLUGIN_ID),
         settings.get(Constants.PLUGIN_TASKFLOW_ID),
         settings.get(Constants.PLUGIN_SELECTED),
         settings.get(Constants.PLUGIN_SANDBOX_AWARE));
    // Bundle parameters and the sandbox feature are applied after delegation because the
    // four-argument constructor leaves them unset.
    setBundleParams(settings.get(Constants.PLUGIN_BUNDLE_ID), settings.get(Constants.PLUGIN_LABEL_KEY),
                    settings.get(Constants.PLUGIN_TAB_KEY), settings.get(Constants.PLUGIN_DESCRIPTION_KEY));
    setSandboxFeature(settings.get(Constants.PLUGIN_SANDBOX_FEATURE));
  }

  // default constructor, uses placeholder id and taskflow-id
  public CategoryPlugin() {
    this(DEFAULT_ID_SER, DEFAULT_TF_SER, null, null);
  }

  @Deprecated
  public CategoryPlugin(String id, String taskFlowId, String selected) {
    this(id, taskFlowId, selected, null);
  }

  /**
   * id and taskFlowId must be non-empty. selected and sandboxAware are read loosely: null or
   * anything other than a trimmed, case-insensitive "false" yields true, so "no" or "0" still
   * count as true.
   */
  public CategoryPlugin(String id, String taskFlowId, String selected, String sandboxAware) {
    if (id ==null || id.length() == 0)
      throw new IllegalArgumentException("id " + id);
    if (taskFlowId == null || taskFlowId.length() == 0)
      throw new IllegalArgumentException("taskflow-id " + taskFlowId);
    this.id = id;
    this.taskFlowId = taskFlowId;
    String FALSE = Boolean.toString(false);
    // sandbox aware unless specifically not
    this.sandboxAware = (sandboxAware == null || !sandboxAware.trim().equalsIgnoreCase(FALSE))
                         ? Boolean.TRUE
                         : Boolean.FALSE;
    // selected assume true unless specifically not
    this.selected = (selected == null || !selected.trim().equalsIgnoreCase(FALSE)) ? true : false;
    // The list is created lazily by addFilterBinding, and getFilterBindings maps null to an empty
    // list.
    this.filterBindings = null;
  }

  protected void setBundleParams(String bundleId, String labelKey,
                                 String tabKey, String descriptionKey) {
    this.bundleId = bundleId;
    this.labelKey = labelKey;
    this.tabKey = tabKey;
    this.descriptionKey = descriptionKey;
  }

  protected void setSandboxFeature(String sandboxFeature) {
    // Blank or whitespace-only values are stored as null, so getSandboxFeature never returns an
    // empty or padded string.
    this.sandboxFeature = (sandboxFeature == null || sandboxFeature.trim().length() == 0) ?
                          null : sandboxFeature.trim();
  }

  protected String getBundleId() {
    return bundleId;
  }

  public String getId() {
    return id;
  }

  public String getTaskFlowId() {
    return taskFlowId;
  }

  public String getLabel() {
    if (bundleId == null || labelKey == null)
      throw new IllegalStateException("Either, call setBundleParams, override this method, or declare it in adf-settings.xml\n" +
        "  id=" + bundleId + " labelKey=" + labelKey);
    // The bundle is looked up on every call rather than cached. A missing key surfaces as
    // MissingResourceException from ResourceBundle.getString.
    return getPluginBundle().getString(labelKey);
  }

  public String getTab() {
    if (bundleId == null || tabKey == null)
      throw new IllegalStateException("Either, call setBundleParams, override this method, or declare it in adf-settings.xml\n" +
        "  id=" + bundleId + " tabKey=" + tabKey);
    return getPluginBundle().getString(tabKey);
  }

  public String getDescription() {
    if (bundleId == null || descriptionKey == null)
      throw new IllegalStateException("Either, call setBundleParams, override this method, or declare it in adf-settings.xml\n" +
        "  id=" + bundleId + " descriptionKey=" + descriptionKey);
    return getPluginBundle().getString(descriptionKey);
  }

  protected ResourceBundle getPluginBundle() {
    // The locale comes from the current ADFContext, then the JVM default. The context class loader
    // is used so bundles packaged with the application are found.
    Locale loc = (ADFContext.hasCurrent())
                 ? ADFContext.getCurrent().getLocale()
                 : null;
    if (loc == null)
      loc = Locale.getDefault();
    return ResourceBundle.getBundle(bundleId,
                                    loc,
                                    Thread.currentThread().getContextClassLoader());
  }

  public Boolean isSandboxAware() {
    return sandboxAware;
  }

  public void setSelected(boolean selected) {
    // Events and the cascade fire only on a real change, so setting the same value does nothing.
    // The cascade pushes the search selection to every binding. Each binding calls back into
    // notifyChildSelectionChange, which returns early because selected already holds that value.
    boolean oldSelected = this.selected;
    this.selected = selected;
    if (oldSelected != selected) {
      propertyChangeSupport.firePropertyChange("selected", oldSelected, selected);
      // selected functions as the master switch for the search selection of all bindings
      for (FilterBinding b : getFilterBindings())
       b.setSearchSelected(selected);
    }
  }

  /**
   * Keeps this plugin's flag in step with its bindings for one scope. The binding has already
   * stored its new value, so the count includes it. A selection raises the parent only while at
   * most one binding is selected, i.e. the first one. A deselection clears the parent only once
   * none remain. Example: with three selected bindings cleared one by one, the parent stays
   * selected until the count reaches 0.
   */
  public void notifyChildSelectionChange(FilterBinding binding, String actionScope, Boolean childSelected) {
    // only care about case where selected != childSelected
    if (selected.equals(childSelected))
      return;

    // need to update count of bindings in this action scope selected
    int childSelCount = getSelectedBindingCount(actionScope);

    // if children selected and there is only one selected, then select the parent
    // if no children selected then de-select the parent on the transition of the last to not selected
    // else could be 2 to n already selected, so do not select
    if (childSelected) {
      // if the current is selected, the count will include it
      if (childSelCount < 2) {
        // Written to the field directly rather than through setSelected, so the change is not
        // cascaded back down to the bindings.
        selected = childSelected;
        propertyChangeSupport.firePropertyChange("selected", !selected.booleanValue(), selected.booleanValue());
      }
    } else {
      // if current unselected and count is 0 then this 'childSelected' is the last remaining
      // deselect the parent
      if (childSelCount == 0) {
        selected = childSelected;
        propertyChangeSupport.firePropertyChange("selected", !selected.booleanValue(), selected.booleanValue());
      }
    }
  }


  public void addPropertyChangeListener(PropertyChangeListener l) {
    propertyChangeSupport.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    propertyChangeSupport.removePropertyChangeListener(l);
  }

  public boolean isSelected() {
    return selected;
  }

  /**
   * Returns the sandbox feature, or null if not specified.
   * @return
   */
  public String getSandboxFeature() {
    return sandboxFeature;
  }

  /*------------------------------------------------
   * filter-bindings
   *----------------------------------------------*/
  protected List<FilterBinding> filterBindings = null;
  protected boolean sorted = false;


  /**
   * Such bindings that are listed result from a filter-binding having a plugin-id pointing to this category.
   */
  public void addFilterBinding(FilterBinding binding) {
    if (filterBindings == null)
      filterBindings = new ArrayList<FilterBinding>();
    // A binding holds a single owner, so one added to a second plugin reports selection changes
    // only to the last plugin.
    binding.addOwner(this);
    filterBindings.add(binding);
    sorted = false; // bindings can arrive out of order
  }

  /**
   * Returns all filter bindings that were added using {@link #addFilterBinding(FilterBinding)}.
   * @return list of filter bindings
   */
  public List<FilterBinding> getFilterBindings() {
    return (filterBindings != null)
           ? getSortedBindings()
           : Collections.<FilterBinding>emptyList();
  }

  protected List<FilterBinding> getSortedBindings() {
    if (!sorted) {
      // The sort is redone only after an add. Catch-all bindings go last and the rest are ordered
      // by description, ignoring case. Descriptions come from bundles, so the order can vary with
      // the display locale.
      Collections.sort(filterBindings, new Comparator<FilterBinding>() {
        public int compare(FilterBinding o1, FilterBinding o2) {
          return o1.isEverythingElse()
                 ? 1 // push to the end
                 : o2.isEverythingElse()
                   ? -1
                   : o1.getDescription().compareToIgnoreCase(o2.getDescription());
        }
      });
      sorted = true;
    }
    return (filterBindings.size() > 0)
           ? filterBindings
           : Collections.<FilterBinding>emptyList();
  }

  /**
   * Indicates if the filter bindings are used within the "search" context.
   * @return
   */
  public Boolean getIsSearchFiltered() {
    return getIsFiltered(Constants.FILTER_SCOPE_SEARCH);
  }

  /**
  * Indicates if the filter bindings are used within the "export" context.
  * @return
  */
 public Boolean getIsExportFiltered() {
   return getIsFiltered(Constants.FILTER_SCOPE_EXPORT);
 }

 /**
  * True as soon as any binding's scope text contains the given scope.
  */
 private boolean getIsFiltered(String usageScope) {
   for (FilterBinding binding : getFilterBindings())
     if (binding.isActionScopeSupported(usageScope))
       return true;
   return false;
 }

  /**
   * Number of selected child items.
   *
   * Seeks action scope selections for "search".
   * @return
   */
  public Integer getSelectedSearchBindingCount() {
    return getSelectedBindingCount(Constants.FILTER_SCOPE_SEARCH);
  }

  /**
   * Bindings with no stored selection for the scope count as selected, so a fresh plugin reports
   * all of its bindings. A plugin without bindings reports 0.
   */
  public Integer getSelectedBindingCount(String scope) {
    int ret = 0;
    for (FilterBinding binding : getFilterBindings())
      if (binding.getSelectedForAction(scope)) {
        ++ret;
      }
    return ret;
  }

}

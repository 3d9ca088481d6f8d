package oracle.adf.stringeditor.spi;

/**
 * Catalog of constants for this extension, primarily XML element/attribute names.
 */
public interface Constants {
  /**
   * FilterBinding implements this interface, so these names are used unqualified there.
   */
  String STRINGEDITOR_SETTINGS_NS = "http://xmlns.oracle.com/adf/stringeditor/settings";
  /**
   * The deprecated PLUGIN_SETTINGS_NS and PLUGIN_ELEMENT hold the same strings, so either pair of
   * names matches the same document.
   */
  String STRINGEDITOR_ELEMENT = "adf-stringeditor-settings";
  /**
   * @deprecated use STRINGEDITOR_SETTINGS_NS
   */
  @Deprecated
  String PLUGIN_SETTINGS_NS = "http://xmlns.oracle.com/adf/stringeditor/settings";
  /**
   * @deprecated use STRINGEDITOR_ELEMENT
   */
  @Deprecated
  String PLUGIN_ELEMENT = "adf-stringeditor-settings";

  /*------------------------------------------------
   * plugin-list
   *----------------------------------------------*/
  /**
   * &lt;plugin-list&gt; XML element
   */
  public static final String PLUGIN_LIST = "plugin-list";
  /**
   * &lt;plugin&gt; XML element
   */
  public static final String PLUGIN = "plugin";
  /**
   * <code>class</code> XML attribute
   */
  public static final String PLUGIN_CLASS = "class";
  /**
   * <code>id</code> XML attribute
   */
  public static final String PLUGIN_ID = "id";
  /**
   * <code>taskflow-id</code> XML attribute
   */
  public static final String PLUGIN_TASKFLOW_ID = "taskflow-id";
  /**
   * <code>bundle-id</code> XML attribute
   */
  public static final String PLUGIN_BUNDLE_ID = "bundle-id";
  /**
   * <code>label-key</code> XML attribute
   */
  public static final String PLUGIN_LABEL_KEY = "label-key";
  /**
   * <code>tab-key</code> XML attribute
   */
  public static final String PLUGIN_TAB_KEY = "tab-key";
  /**
   * <code>description-key</code> XML attribute
   */
  public static final String PLUGIN_DESCRIPTION_KEY = "description-key";
  /**
   * <code>selected</code> XML attribute
   */
  public static final String PLUGIN_SELECTED = "selected";
  /**
   * <code>sandbox-aware</code> XML attribute
   */
  public static final String PLUGIN_SANDBOX_AWARE = "sandbox-aware";
  /**
   * Further plugin settings keys. CategoryPlugin trims the sandbox-feature value and turns a blank
   * one into null.
   */
  public static final String PLUGIN_HIDDEN_PROPERTY_NAME = "hidden-property-name";
  public static final String PLUGIN_HIDDEN_PROPERTY_VALUE = "hidden-property-value";
  public static final String PLUGIN_SANDBOX_FEATURE = "sandbox-feature";
  /**
   * taskflow exit parameter
   */
  public static final String RESULT_SUCCESS = "success";
  /**
   * Alternative taskflow outcome. FindAndReplaceContext starts with initTaskflowError set to
   * RESULT_SUCCESS.
   */
  public static final String RESULT_NO_SANDBOX = "no-sandbox";

  /*------------------------------------------------
   * filter-list
   *----------------------------------------------*/
  /**
   * &lt;filter-list&gt; XML element
   */
  public static final String FILTER_LIST = "filter-list";
  /**
   * &lt;filter&gt; XML element
   */
  public static final String FILTER = "filter";
  /**
   * <code>class</code> XML attribute
   */
  public static final String FILTER_CLASS = "class";
  /**
   * <code>filter-type</code> XML attribute
   */
  public static final String FILTER_TYPE = "filter-type";
  /**
   * <code>usage-scope</code> XML attribute
   * Indicates the operation the filter is used with. Defined values
   *    are "search" and "export".
   */
  public static final String FILTER_USAGE_SCOPE = "usage-scope";
  /**
   * Applies to bindings. A binding that supports search.
   */
  public static final String FILTER_SCOPE_SEARCH = "search";
  /**
   * Applies to bindings. A binding that supports export.
   */
  public static final String FILTER_SCOPE_EXPORT = "export";
  /**
   * Applied to bindings. A binding that support both search and export.
   */
  public static final String FILTER_SCOPE_SEARCH_OR_EXPORT = "search export";
  /**
   * <code>order</code> XML attribute.
   * Optional; if not specified, the default is considered to be 500 (FILTER_DEFAULT_ORDER).
   */
  public static final String FILTER_ORDER = "order";
  /**
   * Default ordinal for Filter and FilterBinding.
   */
  public static final int FILTER_DEFAULT_ORDER = 500;

  /*------------------------------------------------
   * filter-binding-list
   *----------------------------------------------*/
  /**
   * &lt;filter-binding-list&gt; XML element
   */
  public static final String FILTER_BINDING_LIST = "filter-binding-list";
  /**
   * &lt;filter-binding&gt; XML element
   */
  public static final String FILTER_BINDING = "filter-binding";
  /**
   * <code>plugin-id</code> XML attribute
   */
  public static final String FILTER_PLUGIN_ID = "plugin-id";
  /**
   * <code>bundle-id</code> XML attribute
   */
  public static final String FILTER_BUNDLE_ID = PLUGIN_BUNDLE_ID;
  /**
   * <code>description-key</code> XML attribute
   */
  public static final String FILTER_DESCRIPTION_KEY = PLUGIN_DESCRIPTION_KEY;
  /**
   * <code>tooltip-key</code> XML attribute
   */
  public static final String FILTER_TOOLTIP_KEY = "tooltip-key";
  /**
   * <code>test-mode</code> XML attribute
   */
  public static final String FILTER_TEST_MODE = "test-mode";
  
  /**
   * &lt;filter-data&gt; XML element
   */
  public static final String FILTER_DATA = "filter-data";

  /*------------------------------------------------
   * filter pkg name-attributes
   *----------------------------------------------*/
  public static final String PACKAGE_FILTER_PACKAGES = "packages";
  /*------------------------------------------------
   * Version constants or use markers.
   *----------------------------------------------*/
  // toggle for the v2 UI
  public static final String V2UI_CONFIG_PROPERTY = "ORACLE.ADF.USERINTERFACETEXT.V2";
  
  // v2 UI taskflow
  public static final String V2UI_TASKFLOW_ID = "/WEB-INF/oracle/adf/stringeditor/view/v2/find-replace-flow.xml";
}

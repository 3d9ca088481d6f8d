/*
 * Wires up a plugin, a package filter and three bindings the way a host would, then makes a
 * find-and-replace model reachable through the current thread's context. Settings maps flow into
 * CategoryPlugin and PackageFilter, and every binding made by the filter is also registered on the
 * plugin. The model reaches the plugin through its plugin map. The model is put into the page-flow
 * scope before the context is made current, and only then is it looked up. Each command-line
 * argument is printed with the model's search and export verdicts.
 */
package oracle.adf.stringeditor.example;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import oracle.adf.share.ADFContext;
import oracle.adf.stringeditor.spi.CategoryPlugin;
import oracle.adf.stringeditor.spi.Constants;
import oracle.adf.stringeditor.spi.FilterBinding;
import oracle.adf.stringeditor.spi.FindAndReplaceContext;
import oracle.adfinternal.stringeditor.filters.PackageFilter;

/**
 * Plays the host's part, as the String Editor does from its adf-settings.xml: declares a plugin,
 * a package filter and its bindings, puts the find-and-replace model into the page-flow scope,
 * then tells for each item named on the command line whether it is included for search and export.
 */
public class FindAndReplaceExample {
  /**
   * The same id keys the plugin map and is written into every binding, so the bindings and the
   * later isItemIncluded calls all refer to this one plugin.
   */
  private static final String PLUGIN_ID = "resources";

  public static void main(String[] args) {
    // CategoryPlugin requires an id and a taskflow id, and it throws IllegalArgumentException
    // without them; the bundle and key entries are what let getLabel, getTab and getDescription
    // resolve texts.
    Map<String,String> settings = new HashMap<String,String>();
    settings.put(Constants.PLUGIN_ID, PLUGIN_ID);
    settings.put(Constants.PLUGIN_TASKFLOW_ID, "/WEB-INF/resources-flow.xml#resources-flow");
    settings.put(Constants.PLUGIN_BUNDLE_ID, ExampleBundle.class.getName());
    settings.put(Constants.PLUGIN_LABEL_KEY, "plugin.label");
    settings.put(Constants.PLUGIN_TAB_KEY, "plugin.tab");
    settings.put(Constants.PLUGIN_DESCRIPTION_KEY, "plugin.description");
    CategoryPlugin plugin = new CategoryPlugin(settings);

    // The filter definition only names the filter type and usage scope; the package lists live on
    // each binding instead.
    Map<String,String> definition = new HashMap<String,String>();
    definition.put(Constants.FILTER_TYPE, "package");
    definition.put(Constants.FILTER_USAGE_SCOPE, Constants.FILTER_SCOPE_SEARCH_OR_EXPORT);
    PackageFilter filter = new PackageFilter();
    filter.loadDefinition(definition);
    // The leading minus excludes a subpackage, so an item under oracle.apps.fin.gl gets no answer
    // from this binding and falls through to the bindings after it. The binding is kept so that
    // its selection can be changed below.
    FilterBinding financials = addBinding(plugin, filter, "binding.fin", "oracle.apps.fin -oracle.apps.fin.gl");
    addBinding(plugin, filter, "binding.hcm", "oracle.apps.hcm");
    // With no package list the binding is the everything-else one, which the plugin always lists
    // last.
    addBinding(plugin, filter, "binding.other", null);

    Map<String,CategoryPlugin> plugins = new HashMap<String,CategoryPlugin>();
    plugins.put(plugin.getId(), plugin);
    // The model is used as an empty anonymous subclass, as the tests do too; it finds plugins only
    // through the map given here.
    FindAndReplaceContext bean = new FindAndReplaceContext() { };
    bean.setPlugins(plugins);
    ADFContext adfContext = new ADFContext(Locale.getDefault());
    // getInstanceForTaskflow looks the model up under this key in the current context's page-flow
    // scope, and it throws IllegalArgumentException when no model is there.
    adfContext.getPageFlowScope().put("FindAndReplaceBean", bean);
    // The context must be current before the lookup below, since the lookup reads the thread's
    // current context.
    ADFContext.setCurrent(adfContext);
    try {
      FindAndReplaceContext context = FindAndReplaceContext.getInstanceForTaskflow();
      System.out.println(plugin.getLabel() + " (tab " + plugin.getTab() + ")");
      for (FilterBinding binding : plugin.getFilterBindings())
        System.out.println("  filter: " + binding.getDescription());

      // Only the search selection changes; export stays selected. An item such as
      // oracle.apps.fin.ap.Invoice is matched first by the financials binding, so it prints
      // search=false and export=true.
      financials.setSearchSelected(false);
      System.out.println("unticked for search: " + financials.getDescription());
      // Each item is checked twice, once per scope. A binding answers only in the scopes it
      // supports, and the first binding with a definite answer decides.
      for (String item : args)
        System.out.println(item + ": search=" +
                           context.isItemIncluded(Constants.FILTER_SCOPE_SEARCH, PLUGIN_ID, item) +
                           " export=" +
                           context.isItemIncluded(Constants.FILTER_SCOPE_EXPORT, PLUGIN_ID, item));
    } finally {
      // Clearing in finally stops the context from staying attached to the thread after main ends,
      // even when a lookup throws.
      ADFContext.setCurrent(null);
    }
  }

  /**
   * Builds the values map that the host would read from adf-settings.xml, has the filter create a
   * binding from it, and registers that binding on the plugin. Skipping the registration would
   * leave the binding out of getFilterBindings and out of every inclusion check.
   */
  private static FilterBinding addBinding(CategoryPlugin plugin, PackageFilter filter,
                                          String key, String packages) {
    Map<String,String> values = new HashMap<String,String>();
    values.put(Constants.FILTER_PLUGIN_ID, PLUGIN_ID);
    values.put(Constants.FILTER_USAGE_SCOPE, Constants.FILTER_SCOPE_SEARCH_OR_EXPORT);
    values.put(Constants.FILTER_BUNDLE_ID, ExampleBundle.class.getName());
    values.put(Constants.FILTER_DESCRIPTION_KEY, key);
    // The tooltip key is derived, so "binding.fin" looks up "binding.fin.tip" in ExampleBundle.
    values.put(Constants.FILTER_TOOLTIP_KEY, key + ".tip");
    if (packages != null)
      values.put(Constants.PACKAGE_FILTER_PACKAGES, packages);
    // The filter creates the binding; the plugin then orders it among the others by description.
    FilterBinding binding = filter.addBinding(values);
    plugin.addFilterBinding(binding);
    return binding;
  }
}

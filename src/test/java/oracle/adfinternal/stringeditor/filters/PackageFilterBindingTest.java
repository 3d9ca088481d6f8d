/*
 * Checks PackageFilter and the bindings it creates. A filter reads its type, scope and order from
 * a definition map. Each binding reads its plugin id, scope, bundle, text keys, test mode and
 * package list from a values map. The binding() helper and BUNDLE are shared with the spi tests,
 * so their keys and texts underpin those tests too.
 */
package oracle.adfinternal.stringeditor.filters;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.stringeditor.spi.Constants;
import oracle.adf.stringeditor.spi.FilterBinding;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 3, defining a filter and its bindings, and the package binding's inclusion rules.
 */
public class PackageFilterBindingTest {
  /**
   * The bundle supplies "alpha", "alpha.tip" and the plugin texts in root and French versions, and
   * the tests across the spi package assert on those values.
   */
  public static final String BUNDLE = "oracle.adf.stringeditor.spi.TestBundle";

  /**
   * A binding of plugin "strings" made by a package filter, as the host makes it from adf-settings.xml.
   */
  public static FilterBinding binding(String usageScope, String key, String packages) {
    // Each call uses a fresh filter, so bindings made here share no filter state with each other.
    Map<String,String> values = new HashMap<String,String>();
    values.put(Constants.FILTER_PLUGIN_ID, "strings");
    values.put(Constants.FILTER_USAGE_SCOPE, usageScope);
    values.put(Constants.FILTER_BUNDLE_ID, BUNDLE);
    values.put(Constants.FILTER_DESCRIPTION_KEY, key);
    values.put(Constants.FILTER_TOOLTIP_KEY, key + ".tip");
    // Every helper binding is marked as being in test mode, which the definition test asserts
    // through isTestMode.
    values.put(Constants.FILTER_TEST_MODE, "true");
    // Leaving out the package list is what makes a binding the everything-else one.
    if (packages != null)
      values.put(Constants.PACKAGE_FILTER_PACKAGES, packages);
    return new PackageFilter().addBinding(values);
  }

  @Test
  public void definesFilterAndLoadsBinding() {
    PackageFilter filter = new PackageFilter();
    Map<String,String> definition = new HashMap<String,String>();
    definition.put(Constants.FILTER_TYPE, "package");
    definition.put(Constants.FILTER_USAGE_SCOPE, Constants.FILTER_SCOPE_SEARCH);
    filter.loadDefinition(definition);
    assertEquals(Constants.FILTER_DEFAULT_ORDER, (int) filter.getOrder());
    definition.put(Constants.FILTER_ORDER, "10");
    filter.loadDefinition(definition);
    assertEquals(10, (int) filter.getOrder());

    FilterBinding binding = binding(Constants.FILTER_SCOPE_SEARCH_OR_EXPORT, "alpha", "oracle.apps -oracle.apps.fin");
    assertTrue(binding instanceof PackageFilterBinding);
    assertEquals("strings", binding.getPluginId());
    assertTrue(binding.isActionScopeSupported(Constants.FILTER_SCOPE_EXPORT));
    assertTrue(binding.isTestMode());
    assertEquals("alpha", binding.getDescription());
    assertEquals("Alpha packages", binding.getTooltip());
    assertFalse(binding.isEverythingElse());
    assertTrue(binding(Constants.FILTER_SCOPE_SEARCH, "other", null).isEverythingElse());
  }

  @Test
  public void answersByPrefixMaskOrEverythingElseWithItsSelection() {
    FilterBinding apps = binding(Constants.FILTER_SCOPE_SEARCH, "alpha", "oracle.apps -oracle.apps.fin");
    assertTrue(apps.isItemIncluded(Constants.FILTER_SCOPE_SEARCH, "oracle.apps.hcm.Person"));
    apps.setSearchSelected(false);
    assertFalse(apps.isItemIncluded(Constants.FILTER_SCOPE_SEARCH, "oracle.apps.hcm.Person"));
    assertNull(apps.isItemIncluded(Constants.FILTER_SCOPE_SEARCH, "oracle.apps.fin.Invoice"));
    assertNull(apps.isItemIncluded(Constants.FILTER_SCOPE_SEARCH, "com.acme.Widget"));

    FilterBinding other = binding(Constants.FILTER_SCOPE_SEARCH, "other", null);
    assertTrue(other.isItemIncluded(Constants.FILTER_SCOPE_SEARCH, "com.acme.Widget"));
    other.setSearchSelected(false);
    assertFalse(other.isItemIncluded(Constants.FILTER_SCOPE_SEARCH, "com.acme.Widget"));
  }
}

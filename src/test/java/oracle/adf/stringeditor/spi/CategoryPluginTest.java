/*
 * Checks the declaration side of CategoryPlugin. A plugin is built either from a settings map or
 * from four constructor arguments, and its texts are resolved from its bundle in the current
 * context's locale. Its bindings are listed in a fixed order, and its own selected flag is kept in
 * step with the search selections of its bindings. The shared settings() helper is reused by
 * FindAndReplaceContextTest, so changes to it affect both tests.
 */
package oracle.adf.stringeditor.spi;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.adf.share.ADFContext;

import org.junit.After;
import org.junit.Test;

import static oracle.adfinternal.stringeditor.filters.PackageFilterBindingTest.BUNDLE;
import static oracle.adfinternal.stringeditor.filters.PackageFilterBindingTest.binding;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Jobs 1, 2, 4 and 5: declaring a plugin, its bundle texts, its bindings and their selection.
 */
public class CategoryPluginTest {

  /**
   * Resetting the thread's context after each test keeps a locale set by one test from changing
   * the texts another test resolves.
   */
  @After
  public void clearContext() {
    ADFContext.setCurrent(null);
  }

  /**
   * Holds the minimum for a usable plugin, meaning the required id and taskflow id plus bundle and
   * text keys, with no selection or sandbox entries so their defaults apply.
   */
  static Map<String,String> settings() {
    Map<String,String> settings = new HashMap<String,String>();
    settings.put(Constants.PLUGIN_ID, "strings");
    settings.put(Constants.PLUGIN_TASKFLOW_ID, "/WEB-INF/strings.xml#strings");
    settings.put(Constants.PLUGIN_BUNDLE_ID, BUNDLE);
    settings.put(Constants.PLUGIN_LABEL_KEY, "label");
    settings.put(Constants.PLUGIN_TAB_KEY, "tab");
    settings.put(Constants.PLUGIN_DESCRIPTION_KEY, "description");
    return settings;
  }

  @Test
  public void declaresPluginFromSettings() {
    Map<String,String> settings = settings();
    // Flag values are read loosely: " FALSE " is trimmed and matched without case, so the plugin
    // is unselected. "no" is not "false", so sandbox awareness stays true, and a blank feature
    // name becomes null.
    settings.put(Constants.PLUGIN_SELECTED, " FALSE ");
    settings.put(Constants.PLUGIN_SANDBOX_AWARE, "no");
    settings.put(Constants.PLUGIN_SANDBOX_FEATURE, "  ");
    CategoryPlugin plugin = new CategoryPlugin(settings);
    assertEquals("strings", plugin.getId());
    assertEquals("/WEB-INF/strings.xml#strings", plugin.getTaskFlowId());
    assertFalse(plugin.isSelected());
    assertTrue(plugin.isSandboxAware());
    assertNull(plugin.getSandboxFeature());
  }

  @Test
  public void requiresIdAndTaskflowIdAndKeepsFlagsTrueUnlessFalse() {
    try {
      new CategoryPlugin("", "/WEB-INF/strings.xml#strings", null, null);
      fail("empty id");
    } catch (IllegalArgumentException expected) {
    }
    try {
      new CategoryPlugin("strings", null, null, null);
      fail("no taskflow-id");
    } catch (IllegalArgumentException expected) {
    }
    // With a null third argument and "false" as the fourth, the plugin is still selected but is
    // not sandbox aware.
    CategoryPlugin plugin = new CategoryPlugin("strings", "/WEB-INF/strings.xml#strings", null, "false");
    assertTrue(plugin.isSelected());
    assertFalse(plugin.isSandboxAware());
  }

  @Test
  public void showsTextsInContextLocaleElseDefaultLocale() {
    CategoryPlugin plugin = new CategoryPlugin(settings());
    // No context is current yet, so the default locale's bundle answers.
    assertEquals("Strings", plugin.getLabel());
    ADFContext.setCurrent(new ADFContext(Locale.FRENCH));
    assertEquals("Chaines", plugin.getLabel());
    assertEquals("Rechercher", plugin.getTab());
    assertEquals("Chaines de ressources", plugin.getDescription());
    // A context whose locale is null falls back to the default locale rather than keeping the
    // French texts.
    ADFContext.setCurrent(new ADFContext(null));
    assertEquals("Find", plugin.getTab());
  }

  /**
   * A plugin made without a bundle id or text keys cannot resolve a label, so getLabel throws
   * IllegalStateException instead of returning null.
   */
  @Test(expected = IllegalStateException.class)
  public void labelWithoutBundleParamsIsIllegalState() {
    new CategoryPlugin("strings", "/WEB-INF/strings.xml#strings", null, null).getLabel();
  }

  @Test
  public void listsBindingsByDescriptionWithEverythingElseLast() {
    CategoryPlugin plugin = new CategoryPlugin(settings());
    FilterBinding other = binding(Constants.FILTER_SCOPE_SEARCH, "other", null);
    FilterBinding beta = binding(Constants.FILTER_SCOPE_SEARCH, "beta", "com.beta");
    FilterBinding alpha = binding(Constants.FILTER_SCOPE_SEARCH, "alpha", "com.alpha");
    plugin.addFilterBinding(other);
    plugin.addFilterBinding(beta);
    plugin.addFilterBinding(alpha);
    assertEquals(Arrays.asList(alpha, beta, other), plugin.getFilterBindings());
    // The plugin counts as search-filtered because it has search-scoped bindings, but it has none
    // for export.
    assertTrue(plugin.getIsSearchFiltered());
    assertFalse(plugin.getIsExportFiltered());
    // A binding with no usage scope does not make the plugin export-filtered.
    plugin.addFilterBinding(binding(null, "delta", "com.delta"));
    assertFalse(plugin.getIsExportFiltered());
  }

  @Test
  public void pluginAndBindingSelectionsFollowEachOther() {
    CategoryPlugin plugin = new CategoryPlugin(settings());
    FilterBinding alpha = binding(Constants.FILTER_SCOPE_SEARCH_OR_EXPORT, "alpha", "com.alpha");
    FilterBinding beta = binding(Constants.FILTER_SCOPE_SEARCH_OR_EXPORT, "beta", "com.beta");
    plugin.addFilterBinding(alpha);
    plugin.addFilterBinding(beta);
    final List<Object> events = new ArrayList<Object>();
    plugin.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        events.add(evt.getPropertyName() + "=" + evt.getNewValue());
      }
    });

    beta.setSearchSelected(false);
    assertTrue(plugin.isSelected());
    // Unticking beta leaves one search-selected binding, alpha, so the plugin is still selected
    // and no event is fired.
    assertEquals(1, (int) plugin.getSelectedBindingCount(Constants.FILTER_SCOPE_SEARCH));
    // setSelectedForAction with the search scope acts like setSearchSelected. Unticking the last
    // binding flips the plugin to unselected and fires "selected=false".
    alpha.setSelectedForAction(Constants.FILTER_SCOPE_SEARCH, false);
    assertFalse(plugin.isSelected());
    alpha.setSearchSelected(true);
    assertTrue(plugin.isSelected());
    assertEquals(Arrays.asList("selected=false", "selected=true"), events);

    plugin.setSelected(false);
    assertFalse(alpha.getSearchSelected());
    // Export selection is left alone when the plugin is unselected.
    assertTrue(alpha.getExportSelected());
    assertEquals(Arrays.asList("selected=false", "selected=true", "selected=false"), events);
  }
}

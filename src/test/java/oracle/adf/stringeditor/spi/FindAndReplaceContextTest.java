/*
 * Checks FindAndReplaceContext as the model a taskflow reads. Binding texts are resolved through a
 * model found in the page-flow scope. Item inclusion is decided by walking a plugin's bindings,
 * and the search parameters are normalised by the setters. Each test builds its own ADFContext
 * with current() and models with withPlugin(), and the @After hook clears the thread's context so
 * locales don't carry over.
 */
package oracle.adf.stringeditor.spi;

import java.util.Collections;
import java.util.Locale;

import oracle.adf.share.ADFContext;

import org.junit.After;
import org.junit.Test;

import static oracle.adfinternal.stringeditor.filters.PackageFilterBindingTest.BUNDLE;
import static oracle.adfinternal.stringeditor.filters.PackageFilterBindingTest.binding;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Jobs 6, 7 and 8: binding texts, item inclusion and the parameters held by the find-and-replace model.
 */
public class FindAndReplaceContextTest {

  @After
  public void clearContext() {
    ADFContext.setCurrent(null);
  }

  /**
   * Makes the new context current before returning it, so a test can then put models into its
   * page-flow scope and have lookups see them.
   */
  private static ADFContext current(Locale locale) {
    ADFContext context = new ADFContext(locale);
    ADFContext.setCurrent(context);
    return context;
  }

  /**
   * Uses the shared "strings" plugin settings and adds the bindings in the given order. The plugin
   * then re-sorts them, so the order of the arguments does not set the order in which they are
   * checked.
   */
  private static FindAndReplaceContext withPlugin(FilterBinding... bindings) {
    CategoryPlugin plugin = new CategoryPlugin(CategoryPluginTest.settings());
    for (FilterBinding binding : bindings)
      plugin.addFilterBinding(binding);
    FindAndReplaceContext context = new FindAndReplaceContext() { };
    context.setPlugins(Collections.singletonMap(plugin.getId(), plugin));
    return context;
  }

  @Test
  public void bindingTextsFromBeanInScopeElseBundleElseKey() {
    FilterBinding alpha = binding(Constants.FILTER_SCOPE_SEARCH, "alpha", "com.alpha");
    ADFContext adf = current(Locale.FRENCH);
    assertEquals("alpha (fr)", alpha.getDescription());
    FindAndReplaceContext bean = new FindAndReplaceContext() {
      { displayLocale = Locale.ROOT; }
    };
    adf.getPageFlowScope().put("FindAndReplaceBean", bean);
    assertEquals("alpha", alpha.getDescription());
    assertEquals("Alpha packages", alpha.getTooltip());
    assertEquals("unknown", binding(Constants.FILTER_SCOPE_SEARCH, "unknown", null).getDescription());
  }

  @Test
  public void itemIncludedByFirstDefiniteBindingAnswer() {
    FilterBinding apps = binding(Constants.FILTER_SCOPE_SEARCH, "alpha", "oracle.apps -oracle.apps.fin");
    FilterBinding fin = binding(Constants.FILTER_SCOPE_SEARCH, "beta", "oracle.apps.fin");
    FilterBinding other = binding(Constants.FILTER_SCOPE_SEARCH, "other", null);
    FindAndReplaceContext context = withPlugin(other, fin, apps);
    fin.setSearchSelected(false);
    other.setSearchSelected(false);
    assertTrue(context.isItemIncluded(Constants.FILTER_SCOPE_SEARCH, "strings", "oracle.apps.hcm.Person"));
    assertFalse(context.isItemIncluded(Constants.FILTER_SCOPE_SEARCH, "strings", "oracle.apps.fin.Invoice"));
    assertFalse(context.isItemIncluded(Constants.FILTER_SCOPE_SEARCH, "strings", "com.acme.Widget"));
    // An unticked binding that matches is enough to exclude the item even when it is the plugin's
    // only binding.
    FilterBinding only = binding(Constants.FILTER_SCOPE_SEARCH, "beta", "oracle.apps.fin");
    only.setSearchSelected(false);
    assertFalse(withPlugin(only).isItemIncluded(Constants.FILTER_SCOPE_SEARCH, "strings", "oracle.apps.fin.Invoice"));
  }

  @Test
  public void itemIncludedSkipsOtherScopesAndAllowsUnknownPlugins() {
    FilterBinding exportOnly = binding(Constants.FILTER_SCOPE_EXPORT, "alpha", "oracle.apps");
    FilterBinding search = binding(Constants.FILTER_SCOPE_SEARCH, "beta", "oracle");
    FindAndReplaceContext context = withPlugin(exportOnly, search);
    exportOnly.setSearchSelected(false);
    assertTrue(context.isItemIncluded(Constants.FILTER_SCOPE_SEARCH, "strings", "oracle.apps.X"));
    assertTrue(context.isItemIncluded(Constants.FILTER_SCOPE_SEARCH, "unknown", "oracle.apps.X"));
    assertTrue(new FindAndReplaceContext() { }.isItemIncluded(Constants.FILTER_SCOPE_SEARCH, "strings", "oracle.apps.X"));
  }

  @Test
  public void holdsParametersOfTheTaskflow() {
    FindAndReplaceContext bean = new FindAndReplaceContext() {
      { uiVersion = "v2"; }
    };
    current(Locale.GERMAN).getPageFlowScope().put("FindAndReplaceContext", bean);
    FindAndReplaceContext context = FindAndReplaceContext.getInstanceForTaskflow();
    assertSame(bean, context);
    context.setSingularSearch("  colour ");
    context.setSingularReplace(null);
    context.setPluralSearch(" colours");
    context.setPluralReplace("hues ");
    context.setLocale("fr_CA_VAR");
    context.incrementUpdatedCount(2);
    context.incrementUpdatedCount(3);
    assertEquals("colour", context.getSingularSearch());
    assertEquals("", context.getSingularReplace());
    assertEquals(new Locale("fr", "CA", "VAR"), context.getLocale());
    assertEquals(5, context.updatedCount);
    assertTrue(context.getV2uiEnabled());
    assertEquals("Strings", context.getBundleString(BUNDLE, "label"));
    assertEquals("missing", context.getBundleString(BUNDLE, "missing"));
    assertTrue(context.toString().contains(", colour/, colours/hues, matchCase=false"));
  }

  @Test
  public void rejectsMissingInstanceAndEmptyLocale() {
    FindAndReplaceContext bean = new FindAndReplaceContext() { };
    ADFContext adf = current(null);
    adf.getPageFlowScope().put("FindAndReplaceBean", bean);
    assertSame(bean, FindAndReplaceContext.getInstanceForTaskflow());
    adf.getPageFlowScope().clear();
    try {
      FindAndReplaceContext.getInstanceForTaskflow();
      fail("no instance in scope");
    } catch (IllegalArgumentException expected) {
    }
    try {
      bean.setLocale("");
      fail("empty locale");
    } catch (IllegalArgumentException expected) {
    }
    bean.setLocale("fr_CA");
    assertEquals(Locale.CANADA_FRENCH, bean.getLocale());
  }

  @Test
  public void resetRestoresDefaultsAndCopyLeavesPlugins() {
    current(Locale.GERMAN);
    FindAndReplaceContext context = withPlugin();
    context.setSingularSearch("colour");
    context.setMatchCase(Boolean.TRUE);
    context.setLocale("fr_CA");
    context.incrementUpdatedCount(4);
    context.uiVersion = "v2";
    FindAndReplaceContext copy = new FindAndReplaceContext(context) { };
    assertTrue(copy.getV2uiEnabled());
    assertEquals("colour", copy.getSingularSearch());
    assertTrue(copy.getMatchCase());
    assertEquals(Locale.CANADA_FRENCH, copy.getLocale());
    assertEquals(4, copy.updatedCount);
    assertNull(copy.plugins);

    context.resetUserEnteredParams();
    assertEquals("", context.getSingularSearch());
    assertFalse(context.getMatchCase());
    assertEquals(Locale.GERMAN, context.getLocale());
  }
}

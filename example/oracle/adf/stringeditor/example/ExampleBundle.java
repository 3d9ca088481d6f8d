/*
 * Supplies the example's English texts as a list resource bundle. They cover the plugin's label,
 * tab name and description, and a description and tooltip for each of the three package-filter
 * bindings.
 */
package oracle.adf.stringeditor.example;

import java.util.ListResourceBundle;

/**
 * Labels and descriptions of the example's plugin and filter bindings.
 */
public class ExampleBundle extends ListResourceBundle {
  /**
   * Each binding key has a matching "<key>.tip" entry, because the example's addBinding builds the
   * tooltip key by appending ".tip" to the description key.
   */
  protected Object[][] getContents() {
    return new Object[][] {
      { "plugin.label", "Resource Strings" },
      { "plugin.tab", "Strings" },
      { "plugin.description", "Strings of the application's resource bundles" },
      { "binding.fin", "Financials, except General Ledger" },
      { "binding.fin.tip", "Packages under oracle.apps.fin, but not oracle.apps.fin.gl" },
      { "binding.hcm", "Human Capital Management" },
      { "binding.hcm.tip", "Packages under oracle.apps.hcm" },
      { "binding.other", "Everything else" },
      { "binding.other.tip", "Packages that no other filter names" }
    };
  }
}

/*
 * Abstract filter definition: loadDefinition fills type, usage scope and order from a settings
 * map, and each subclass turns further settings maps into FilterBinding instances through
 * addBinding.
 */
package oracle.adf.stringeditor.spi;

import java.io.Serializable;
import java.util.Map;

/**
 * Baseline Filter definition.
 *
 * Extension developers implement addBinding.
 */
public abstract class Filter implements Serializable {
  private static final long serialVersionUID = 1L;

  protected String type;
  protected String scope;
  protected Integer order;

  public Filter() {
  }

  /**
   * Optional filter-definitions can specify a priority indicator
   * @return
   */
  public Integer getOrder() {
    return order;
  }

  public void loadDefinition(Map<String,String> values) {
    this.type = values.get(Constants.FILTER_TYPE);
    this.scope = values.get(Constants.FILTER_USAGE_SCOPE);

    String ord = values.get(Constants.FILTER_ORDER);
    // A missing order key falls back to 500, while "10" gives 10; a non-numeric value makes
    // Integer.parseInt throw NumberFormatException.
    this.order = (ord != null)
                 ? Integer.parseInt(ord)
                 : Constants.FILTER_DEFAULT_ORDER;
  }

  public abstract FilterBinding addBinding(Map<String,String> values);

}

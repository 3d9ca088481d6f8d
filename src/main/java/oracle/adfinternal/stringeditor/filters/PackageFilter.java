package oracle.adfinternal.stringeditor.filters;

import java.io.Serializable;
import java.util.Map;

import oracle.adf.stringeditor.spi.Filter;
import oracle.adf.stringeditor.spi.FilterBinding;

/** 
 * Filter that allows to differentiate default and custom selection behaviour
 * based on classes / packages.
 */
public class PackageFilter extends Filter implements Serializable
{
    @Override
    public void loadDefinition(Map<String, String> props)
    {
        super.loadDefinition(props);
    }

    /**
     * Each call makes a new binding tied to this filter and configured from the given properties.
     */
    @Override
    public FilterBinding addBinding(Map<String, String> props) {
        PackageFilterBinding b = new PackageFilterBinding(this);
        b.loadDefinition(props);
        return b;
    }
}

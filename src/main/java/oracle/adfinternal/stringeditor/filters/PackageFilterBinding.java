/*
 * Decides whether a named item matches this binding by prefix-matching it against package names
 * read from the definition map. loadDefinition feeds the space-separated packages value to
 * loadPackages, which splits it into plain prefixes and '-'-marked masked prefixes. isItemIncluded
 * then returns the action's selection for a match, or null when the item is masked or unmatched.
 */
package oracle.adfinternal.stringeditor.filters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;

import oracle.adf.stringeditor.spi.Filter;
import oracle.adf.stringeditor.spi.FilterBinding;

public class PackageFilterBinding extends FilterBinding implements Serializable
{
    private static final long serialVersionUID = 1L;

    private List<String> maskedPackages = Collections.emptyList();
    private List<String> packages = Collections.emptyList();


    public PackageFilterBinding(Filter filter) {
        super(filter);
    }


    /**
     * @return true if this item is configured to match any item not present in {@link #packages}
     */
    @Override
    public boolean isEverythingElse() {
        // Identity test: true only while loadPackages has replaced neither shared empty list, e.g.
        // when the value is missing or all blanks.
        return packages == Collections.<String>emptyList()
                && maskedPackages == Collections.<String>emptyList();
    }

    @Override
    public Boolean isItemIncluded(String action, String item) {
        if (isEverythingElse()) return getSelectedForAction(action);

        // Masked prefixes win: with "-com.a.b com.a", com.a.b.X yields null while com.a.Y yields
        // the selection.
        Iterator<String> si = maskedPackages.iterator();
        while(si.hasNext()) {
            if (item.startsWith(si.next()))
                return null;
        }

        si = packages.iterator();
        while(si.hasNext()) {
            if (item.startsWith(si.next()))
                return getSelectedForAction(action);
        }

        return null;
    }

    @Override
    public void loadDefinition(Map<String, String> pmap)
    {
        super.loadDefinition(pmap);

        String p = pmap.get(PACKAGE_FILTER_PACKAGES);
        if (p != null) {
            loadPackages(p);
        } else if (logger.isLoggable(Level.FINE)) {
            logger.fine("'packages' NOT FOUND: " + pmap);
        }
    }

    private void loadPackages(String packs) {
        StringTokenizer tok = new StringTokenizer(packs, " ");
        if (! tok.hasMoreTokens()) return;

        // Replaced even if every token is masked, so such a binding no longer counts as
        // everything-else.
        packages = new ArrayList<String>(2);

        while (tok.hasMoreTokens()) {
            String t = tok.nextToken();
            // StringTokenizer never returns empty tokens, so index 0 always exists.
            if (t.charAt(0) == '-') {
                if (maskedPackages.equals(Collections.emptyList())) {
                    maskedPackages = new ArrayList<String>(2);
                }
                maskedPackages.add(t.substring(1));
                continue;
            }
            packages.add(t);
        }
    }
}

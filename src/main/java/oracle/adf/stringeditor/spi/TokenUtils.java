package oracle.adf.stringeditor.spi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

/**
 * Generic utiility to test validity of a (sub)tokenized string
 */
public class TokenUtils
{
    private static final Logger logger = Logger.getLogger(TokenUtils.class.getName());
    private TokenUtils() {}

    /**
     * This method verifies that {started tokens} and left untouched
     * tokens make up the same set of 'tokens' that was the original one, i.e.
     * it answers the question 'Has any token that existed in the original
     * String disappeared'.
     * @param expected the original String, assumed to be valid
     * @return true if all the original tokens are now present, false otherwise
     */
    public static Boolean validateTokens(String expected, String presented) {
        return validateTokens(expected, presented, false);
    }

    /**
     * Tokens are compared by count and membership only, so "{a}{a}{b}" against "{b}{a}{b}" passes.
     * Presented is always parsed without escapes, and a syntax error on either side gives false.
     */
    public static Boolean validateTokens(String expected, String presented, boolean escapeChanges) {
        List<String> tExp = getTokens(expected, escapeChanges);
        if (tExp == null) return false;
        List<String> tPre = getTokens(presented, /* XXX would it be true if escapeChanges in previous tests? */ false);
        if (tPre == null) return false;

        // for listed issues of tokenchange in settings, simply check we have the same
        // set/number of 'tokens'
        return tExp.size() == tPre.size() && tExp.containsAll(tPre);
    }

    /**
     * Parses a potentially valid String (in <code>{token-style}</code>), returning the token list
     * <p>The method also validates the String syntax, returning null when it is found invalid.
     */
    private static List<String> getTokens(String in, boolean handleEscape) {
        // Null and empty input give an empty token list, not a syntax error.
        if (in == null || in.length() == 0) return Collections.emptyList();

        List<String> ret = new ArrayList<String>();
        boolean inTok = false;
        StringBuilder tmpTok = new StringBuilder();
        char escState = 0;
        int cp, nextCP;
        int maxCP = in.codePointCount(0, in.length());

        // i counts code points, so it is mapped to a char offset before each lookup
        for (int i = 0; i < maxCP; ++i) {
            cp = in.codePointAt(in.offsetByCodePoints(0, i));
            // With escapes on, \Q...\E quotes, \\ is a literal backslash, and \{ and \} still act
            // as braces. Other backslashes are dropped outside tokens but kept inside them.
            if (handleEscape && cp == '\\') {
                // A backslash as the last code point has nothing to escape, so the string is
                // invalid.
                if (i == maxCP - 1)
                    return null; /* dangling escape */
                nextCP = in.codePointAt(in.offsetByCodePoints(0, i + 1));
                if (escState == 0) {
                    if (nextCP == 'Q') {
                        escState = 'Q';
                        ++i;
                        continue;

                    } else if (nextCP == '\\') {
                        cp = nextCP;
                        ++i;
                    } else if (nextCP == 'E') {
                        /* unbalanced escape */
                        return null;
                    } else if (nextCP == '{' || nextCP == '}') {
                        /* it is an escape and an escaped insertion point */
                        cp = nextCP;
                        ++i;
                        /* Fall through */
                    } else if (! inTok) {
                        continue;
                    }
                } else { /* inside Q - E-scaped area */
                    if (nextCP == 'E') {
                        escState = 0;
                        ++i;
                        continue;
                    } else if (! inTok) {
                        continue;
                    }
                }
            }
            // Braces do not nest: a second "{" before "}", or a "}" with no open token, makes the
            // string invalid.
            if (cp == '{') {
                if (inTok) {
                    return null;
                }
                inTok = true;
                tmpTok = new StringBuilder();
            } else if (cp == '}') {
                if (! inTok) {
                    return null;
                }
                inTok = false;
                ret.add(tmpTok.toString());
                tmpTok = new StringBuilder();
            } else if (inTok) {
                tmpTok.appendCodePoint(cp);
            }
        }

        // A token still open at the end makes the string invalid.
        if (inTok)
            return null;

        return ret;
    }
}

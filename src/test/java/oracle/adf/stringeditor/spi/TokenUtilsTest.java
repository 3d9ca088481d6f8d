/*
 * Checks validateTokens, which compares the brace tokens of an original with those of a
 * translation and, when asked, also checks backslash escapes.
 */
package oracle.adf.stringeditor.spi;

import org.junit.Test;

import static oracle.adf.stringeditor.spi.TokenUtils.validateTokens;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 9: a translation keeps the tokens of its original.
 */
public class TokenUtilsTest {

  @Test
  public void sameTokensInAnyOrderAreValid() {
    // Token order may change, and a surrogate-pair character next to the tokens does not upset the
    // comparison.
    assertTrue(validateTokens("\uD83D\uDE00 {0} of {name}", "{name} \uD83D\uDE00 {0}"));
  }

  @Test
  public void droppedRenamedOrUnbalancedTokensAreInvalid() {
    assertFalse(validateTokens("{0} of {1}", "{0} sur"));
    assertFalse(validateTokens("{0} of {1}", "{0} sur {2}"));
    assertFalse(validateTokens("{0} of {1}", "{0} sur {1"));
    assertFalse(validateTokens("{0} of {1}", "{0} sur 1} {1}"));
  }

  @Test
  public void escapeChangesRejectDanglingOrUnbalancedEscapes() {
    // With the escape check on, a balanced quoted section is accepted, while a trailing backslash
    // or a lone closing escape is rejected. Without the check, the trailing backslash passes.
    assertTrue(validateTokens("\\Qa\\E {0}", "b {0}", true));
    assertTrue(validateTokens("{0} \\", "{0}"));
    assertFalse(validateTokens("{0} \\", "{0}", true));
    assertFalse(validateTokens("a\\E {0}", "{0}", true));
  }
}

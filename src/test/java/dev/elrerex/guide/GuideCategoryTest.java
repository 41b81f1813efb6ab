/*
 * GuideCategory.detect tries its rules in a fixed order over the trigger and the content; the
 * first rule that matches wins, and CUSTOM is returned when none do.
 */
package dev.elrerex.guide;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GuideCategoryTest {
    @Test
    void theFirstMatchingRuleWinsAndCustomIsTheFallback() {
        // The content's "Claim" beats the ":bend:" trigger, so the claims rule runs before bending
        // and also reads the content.
        assertEquals(GuideCategory.CLAIMS, GuideCategory.detect(":bend:", "Claim your land"));
        assertEquals(GuideCategory.BENDING, GuideCategory.detect(":shop:", "bending moves"));
        // ":lotusshop:" gives ECONOMY, so the shop rule comes before lotus; ":LOTUS:" shows that
        // case is ignored.
        assertEquals(GuideCategory.ECONOMY, GuideCategory.detect(":lotusshop:", "x"));
        assertEquals(GuideCategory.LOTUS, GuideCategory.detect(":LOTUS:", "x"));
        assertEquals(GuideCategory.WARPS_HOMES, GuideCategory.detect(":warps:", "x"));
        assertEquals(GuideCategory.RANKS, GuideCategory.detect(":ranks:", "x"));
        assertEquals(GuideCategory.QOL, GuideCategory.detect(":skin:", "x"));
        assertEquals(GuideCategory.CUSTOM, GuideCategory.detect(":hello:", "x"));
    }
}

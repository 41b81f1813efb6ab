/*
 * Lists the tabs a guide browser can show, each with a display label, and picks a tab for a guide
 * from keywords in its trigger and text.
 */
package dev.elrerex.guide;

public enum GuideCategory {
    ALL("All Guides"),
    FAVORITES("⭐ Favorites"),
    RECENT("🕐 Recent"),
    CLAIMS("Claims & Trust"),
    BENDING("Bending & Moves"),
    ECONOMY("Economy & Shops"),
    LOTUS("Lotus"),
    WARPS_HOMES("Warps & Homes"),
    RANKS("Ranks"),
    QOL("Quality of Life"),
    CUSTOM("Custom Guides");

    private final String displayName;

    GuideCategory(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * The checks run in a fixed order and the first hit wins. ":rankbending:" lands in BENDING
     * before the rank test, ":lotusshop:" in ECONOMY through "shop" before LOTUS, and ":start:" in
     * CLAIMS because its text contains "claim". Only the first two checks look at the content.
     * Anything unmatched becomes CUSTOM, never ALL, FAVORITES or RECENT.
     */
    public static GuideCategory detect(String trigger, String content) {
        String lowerTrigger = trigger.toLowerCase();
        String lowerContent = content.toLowerCase();

        if (lowerTrigger.contains("claim") || lowerTrigger.contains("trust") || lowerContent.contains("claim")) {
            return CLAIMS;
        }
        if (lowerTrigger.contains("bend") || lowerTrigger.contains("preset") || lowerContent.contains("bending")) {
            return BENDING;
        }
        if (lowerTrigger.contains("shop") || lowerTrigger.contains("sell") || lowerTrigger.contains("buy") || lowerTrigger.contains("ah") || lowerTrigger.contains("econ")) {
            return ECONOMY;
        }
        if (lowerTrigger.contains("lotus")) {
            return LOTUS;
        }
        if (lowerTrigger.contains("pwarp") || lowerTrigger.contains("home") || lowerTrigger.contains("tpa") || lowerTrigger.contains("warp")) {
            return WARPS_HOMES;
        }
        if (lowerTrigger.contains("rank")) {
            return RANKS;
        }
        if (lowerTrigger.contains("qol") || lowerTrigger.contains("skin") || lowerTrigger.contains("duel")) {
            return QOL;
        }
        return CUSTOM;
    }
}

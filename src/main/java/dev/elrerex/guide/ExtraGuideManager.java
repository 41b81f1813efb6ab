/*
 * Builds and searches one list of chat guides, each a trigger such as ":claim:" mapped to
 * formatted text. The list draws on three sources in turn: a built-in table, the entries
 * EmojiManager reports, and CustomEmojiManager's custom map. getAllGuides rebuilds the list on
 * every call, and getFilteredGuides and findGuide search that fresh copy, so nothing is cached and
 * edits show up in the next query. saveCustomGuide, deleteCustomGuide and importCustomGuidesJson
 * write to both emoji managers, while export reads only the custom map. Favorites and recent
 * triggers come from ExtraConfig.
 */
package dev.elrerex.guide;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import dev.elrerex.config.ExtraConfig;

import fr.Chance.emoji.CustomEmojiManager;
import fr.Chance.emoji.EmojiManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExtraGuideManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("ElreRex");
    /**
     * Pretty printing makes the exported JSON indented, one entry per line, and parsing ignores
     * the whitespace.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Built-in guides keyed by trigger. Because this is a LinkedHashMap, its insertion order
     * becomes the order getAllGuides lists them in, ahead of triggers that only the emoji managers
     * supply. Values use &-style codes and <newline> markers that GuideEntry turns into formatting
     * and line breaks.
     */
    private static final Map<String, String> DEFAULT_FALLBACK_GUIDES = new LinkedHashMap<>();
    static {
        DEFAULT_FALLBACK_GUIDES.put(":claim:", "<newline>&2&lClaims<newline>&r&fUse a &eGolden Shovel&f, select two corners to claim<newline>&eExtend Claim<newline>&fClick a corner, then a new corner<newline>&e/claim &f- protects the area<newline>&e/subdivideclaim &f- divides a claim                        --------------------------Claims Guide-------------------------");
        DEFAULT_FALLBACK_GUIDES.put(":trust:", "<newline>&2&lClaim Trust!<newline>&e/trust &7(&2player&7) &f- Full trust<newline>&e/containertrust &f- Containers<newline>&e/accesstrust &f- Buttons/levers<newline>&e/permissiontrust &f- manage claim trust<newline>&e/untrust &7(&2player&7) &f- Remove Trust    --------------------------Trust Guide--------------------------");
        DEFAULT_FALLBACK_GUIDES.put(":bend:", "<newline>&2&lHow to Bend!<newline>&fUse &e/b choose &7(&2element&7) &fto pick an element<newline>Do &e/b d &7(&2element&7) &fto view moves<newline>Use &e/b b &7(&2move&7) (&b1-9&7) &fto bind a move<newline>Use &e/b h &7(&2move&7) &fto get info on a move        -------------------------Bending Guide------------------------");
        DEFAULT_FALLBACK_GUIDES.put(":presets:", "<newline>&2&lBENDING PRESETS<newline>&fUse &e/b p c &7(&2name&7) &fto Create a Preset<newline> Type &e/b p b &7(&2name&7) &fto Bind a Preset<newline> Run &e/b p l &f to List your Presets<newline>Finally, &e/b p d &7(&2name&7) &fwill Delete a Preset          --------------------------Bending Preset Guide-----------------");
        DEFAULT_FALLBACK_GUIDES.put(":chestshop:", "<newline>&2&lCHEST SHOPS<newline>&e1.&f Place chest, add items<newline>&e2.&f Add sign and write:<newline>&7Line 1:&f leave blank<newline>&7Line 2:&e(amount)<newline>&7Line 3:&2 S(cost)&7/&bB(cost) &7(use &2S:B&7 for both types)<newline>&7Line 4:&e ?      --------------------------ChestShop Guide----------------------");
        DEFAULT_FALLBACK_GUIDES.put(":lotus:", "<newline>&2&lLotus Coins!<newline>&fEarn &e2 coins/hour&f of playtime and &e5/day&f from voting<newline>&eNeed more?<newline>&6Buy them&f at &6shop·mcserver·example&f!<newline>To spend coins, do &e/shop&f and click the &ecoin icon&f at the top!                    --------------------------Lotus Guide--------------------------");
        DEFAULT_FALLBACK_GUIDES.put(":lotusshop:", "<newline>&2&lLotus Shop!<newline>&fUse &e/lotusshop &ffor the new Lotus Shop or visit the NPC at spawn!<newline><newline>&fBuy &2Claim Blocks, Keys, Furniture, Plushies, Ranks &fand &2more with &eLotus Coins&f!<newline><newline>&fEarn coins by playtime!   --------------------------Lotus Shop Guide---------------------");
        DEFAULT_FALLBACK_GUIDES.put(":pwarp:", "<newline>&2&lPw Help<newline>&e/pw go &7(&2name&7) &f– Teleport to a pwarp<newline>&e/pw edit &7(&2name&7) &f- Edit a pwarp<newline>&e/pw set &7(&2name&7) &f– Create a pwarp &7(&cLimit: 1, Ranks = More&7)<newline>&e/pw delete &7(&2name&7) &f– Delete a pwarp    -------------------------Pwarp Guide--------------------------");
        DEFAULT_FALLBACK_GUIDES.put(":ranks:", "<newline>&2&lBuying Ranks!<newline>&fGet extra perks from ranks starting at &2$1.20&f up to &2TITAN&f!<newline>You can also get &dFOUNDER&f for &2$20&f with even better perks!<newline>&6Buy ranks &fat &6shop·mcserver·example&3!                                      -------------------------Ranks Guide--------------------------");
        DEFAULT_FALLBACK_GUIDES.put(":rankbending:", "<newline>&2&lRank Bending<newline>&2Expert:&f 2 elements<newline>&4Master: &2Expert &f+ &3Spirit<newline>&b&lAvatar:&r &eAll elements, &f& &3Spirit<newline>&2&lTitan:&r &bAvatar + &9Blue Fire<newline>&5&lFounder: &r&2Titan &f+ &2Green Fire               --------------------------Ranked Bending Guide-----------------");
        DEFAULT_FALLBACK_GUIDES.put(":sell:", "<newline>&2&lSelling Help<newline>&2The Sell Menu &fis the main way<newline>Use &e/sellgui&f, put items in and close it<newline>The &cAuction House&f lets you &esell for higher prices&f<newline>Hold the item and do &e/ah sell &7(&2price&7) (&2amount&7)         --------------------------Sell Guide---------------------------");
        DEFAULT_FALLBACK_GUIDES.put(":buy:", "<newline>&2&lBuying Help<newline>&2The Shop&r is the main way<newline>Use&e /sellgui&r, pick the items you want<newline>The&c Auction House&r lets you &ebuy all sorts of items from other players&r do&e /shop&r and click on what you want                          --------------------------Buy Guide----------------------------");
        DEFAULT_FALLBACK_GUIDES.put(":ah:", "<newline>&2&lAuction House<newline>&e/ah &f- Open Menu<newline>&e/ah sell &7(&2item&7) (&2value&7) (&2amount&7) &f- Sell<newline>&fUse buttons to view:&7<newline>&e• &fActive listings<newline>&e• &f Items on sale<newline>&e• &fExpired/removed items               --------------------------AuctionHouse Guide-------------------");
        DEFAULT_FALLBACK_GUIDES.put(":homes:", "<newline>&2&l Homes Help<newline>&e/sethome &7(&2name&7)&r - Set a home &7(&cLimit:1 Ranks = More&7)<newline>&e/home&7(&2name&7)&r - Go to your home<newline>&e/delhome &r- Delete Your Home<newline>&e/homes&r - Lists all your homes                                 --------------------------Homes Guide------------------------- ");
        DEFAULT_FALLBACK_GUIDES.put(":tpa:", "<newline>&2&lTPA Guide<newline>&e/tpa (name) &f- Send TP requests<newline>&e/tpaccept (name) &f- Accept requests<newline>&e/tpadeny (name) &f- Deny requests<newline>&e/tpahere (name) &f- Ask a player to TP to you                                                  --------------------------Tpa Guide----------------------------");
        DEFAULT_FALLBACK_GUIDES.put(":guild:", "<newline>&2&lGuild Cmds<newline>&e/guild-create&r - Create A Guild<newline>&e/guild-invite&r - Invite Players To Your Guild<newline>&e/guild-accept&r - Join A Guild<newline>&e/guild-chat&r - Msg Your Guild<newline>&e/guild-promote&r - RankUp Your Members      --------------------------Guild Guide--------------------------");
        DEFAULT_FALLBACK_GUIDES.put(":start:", "<newline>&2&lGetting Started<newline>&2Claiming &f- Use a &eGolden shovel&f, right-click 2 corners<newline>&2Homes &f- &e/sethome &fto set a home, &e/home &fto tp to it<newline>&2Kits &f- &e/kit starter &ffor starter gear                                       --------------------------Starting Guide-----------------------");
        DEFAULT_FALLBACK_GUIDES.put(":claimblocks:", "<newline>&2&lHow To Get Claim Blocks<Newline>&e• &eEvery hour &ringame played you can get anywhere from &7(&e100&7-&e150&7)&e Blocks<Newline>&e• &eBuy them&r off &e/lotusshop&r up to &e115,000 Blocks<newline>&e• &eBuy them &rat&6 shop.mcserver.example&r!    --------------------------Claim Blocks Guide-------------------");
        DEFAULT_FALLBACK_GUIDES.put(":duel:", "<newline>&2&lDuel Guide<newline>&e• /duel (user) normal &r- Send a duel request<newline>&e• While in duel&r other players &ecannot attack&r you or your opponent<newline>&e• Move 30 blocks away&r to cancel the duel<newline>&e• Win &ra duel to &egain elo         --------------------------Duel Guide---------------------------");
        DEFAULT_FALLBACK_GUIDES.put(":econamy:", "<newline>&2&lEconomy Guide<newline>&e• &rGive money&r - &e/pay &7(&euser&7) (&eammount&7)<newline>&e• &rCheck your money - &e/Balance<newline>• &rItem value -&e /worth<newline>•&r Bal top -&e /spawn &rto see the&e leaderboards                                --------------------------Econamy Guide-------------------------");
        DEFAULT_FALLBACK_GUIDES.put(":qol:", "<newline>&2&lQOL Commands<newline>&e• /workbench&r - Crafting table<newline>&e• /ec &r- Enderchest<newline>&e• /anvil&r - Anvil<newline>&e• /smithingtable&r - smithingtable<newline>&2And Many More<newline>&7(&cFor all Commands&2 &lTitan&7+&c is needed&7)        --------------------------Quality ff Life Guide-----------------");
    }

    /**
     * Later sources overwrite earlier ones for the same key, so a custom entry replaces an
     * EmojiManager one, which replaces a default. Putting a key again in a LinkedHashMap keeps its
     * first position, so ":claim:" stays first even when a custom version replaces its text and
     * flag.
     */
    public static List<GuideEntry> getAllGuides() {
        LinkedHashMap<String, GuideEntry> map = new LinkedHashMap<>();
        
        // Populate with built-in fallback defaults
        for (Map.Entry<String, String> entry : DEFAULT_FALLBACK_GUIDES.entrySet()) {
            String trigger = entry.getKey();
            String content = entry.getValue();
            // The category is computed from keywords, not stored, so editing a guide's text can
            // move it to another tab.
            GuideCategory category = GuideCategory.detect(trigger, content);
            map.put(trigger, new GuideEntry(trigger, content, category, false));
        }

        // Parse from the main EmojiManager
        try {
            // Any Throwable here, Errors included, is caught below and logged only at debug level,
            // so the defaults are still returned.
            Set<String> names = EmojiManager.getNames();
            if (names != null) {
                for (String trigger : names) {
                    if (trigger == null) continue;
                    String content = EmojiManager.get(trigger);
                    // Entries with empty text are skipped here, while the custom map below only
                    // skips nulls and keeps empty text.
                    if (content != null && !content.isEmpty()) {
                        GuideCategory category = GuideCategory.detect(trigger, content);
                        // Trimming the key makes " :x: " and ":x:" collapse into a single entry.
                        map.put(trigger.trim(), new GuideEntry(trigger.trim(), content, category, false));
                    }
                }
            }
        } catch (Throwable t) {
            LOGGER.debug("EmojiManager not accessible", t);
        }

        // Parse from CustomEmojiManager; these entries are marked as custom
        try {
            Map<String, String> customMap = CustomEmojiManager.customEmojiMap;
            if (customMap != null) {
                for (Map.Entry<String, String> entry : customMap.entrySet()) {
                    if (entry.getKey() == null || entry.getValue() == null) continue;
                    String trigger = entry.getKey().trim();
                    String content = entry.getValue();
                    GuideCategory category = GuideCategory.detect(trigger, content);
                    // Only this source sets isCustom to true, which is what the CUSTOM tab filters
                    // on.
                    map.put(trigger, new GuideEntry(trigger, content, category, true));
                }
            }
        } catch (Throwable t) {
            LOGGER.debug("CustomEmojiManager not accessible", t);
        }

        // The caller gets a new list in map order, so changing it has no effect on any manager.
        return new ArrayList<>(map.values());
    }

    /**
     * Returns the guides for one tab, narrowed by a query that is trimmed and lowercased; a null
     * or blank query matches everything. FAVORITES and RECENT return early and never apply the
     * category test.
     */
    public static List<GuideEntry> getFilteredGuides(String query, GuideCategory selectedCategory) {
        List<GuideEntry> all = getAllGuides();
        List<GuideEntry> filtered = new ArrayList<>();
        String lowerQuery = query != null ? query.trim().toLowerCase() : "";

        if (selectedCategory == GuideCategory.FAVORITES) {
            for (GuideEntry guide : all) {
                if (ExtraConfig.isFavorite(guide.trigger())) {
                    if (lowerQuery.isEmpty() || fuzzyMatch(guide, lowerQuery)) {
                        filtered.add(guide);
                    }
                }
            }
            return filtered;
        } else if (selectedCategory == GuideCategory.RECENT) {
            // The result follows the order of the recent list, not of the guides. A recent trigger
            // with no current guide is dropped, and the comparison is exact and case-sensitive.
            List<String> recents = ExtraConfig.getRecentTriggers();
            for (String trigger : recents) {
                for (GuideEntry guide : all) {
                    if (guide.trigger().equals(trigger)) {
                        if (lowerQuery.isEmpty() || fuzzyMatch(guide, lowerQuery)) {
                            filtered.add(guide);
                        }
                        // Triggers are unique map keys, so the first match is the only one and the
                        // scan can stop.
                        break;
                    }
                }
            }
            return filtered;
        }

        for (GuideEntry guide : all) {
            // Category filter
            if (selectedCategory != null && selectedCategory != GuideCategory.ALL) {
                // This tab tests the isCustom flag, not the detected category. A built-in
                // ":guild:", whose category detects as CUSTOM, is left out, while a custom guide
                // named ":claimx:" shows up here.
                if (selectedCategory == GuideCategory.CUSTOM) {
                    if (!guide.isCustom()) continue;
                } else if (guide.category() != selectedCategory) {
                    continue;
                }
            }

            // Search filter
            if (!lowerQuery.isEmpty()) {
                if (!fuzzyMatch(guide, lowerQuery)) {
                    continue;
                }
            }

            filtered.add(guide);
        }

        return filtered;
    }

    private static boolean fuzzyMatch(GuideEntry guide, String lowerQuery) {
        // Searching trigger, title and full text together lets a query hit any of them, formatting
        // codes included.
        String haystack = (guide.trigger() + " " + guide.getCleanTitle() + " " + guide.content()).toLowerCase();
        // An exact substring hit returns at once, before the slower character scan.
        if (haystack.contains(lowerQuery)) {
            return true;
        }
        
        // Fuzzy match: check if characters appear in sequence
        int qi = 0;
        // Each query character must appear in order but not next to each other. For example, "cbk"
        // against ":claimblocks:" matches 'c' at index 1, 'b' in "blocks" and then 'k', so qi
        // reaches 3.
        for (int hi = 0; hi < haystack.length() && qi < lowerQuery.length(); hi++) {
            if (haystack.charAt(hi) == lowerQuery.charAt(qi)) {
                qi++;
            }
        }
        // True only when every query character was consumed. An empty query is never passed in,
        // because the callers check for it first.
        return qi == lowerQuery.length();
    }

    /**
     * The first guide in list order wins. "claim" finds ":claim:" through the colon-wrapped form,
     * and "Claim" finds it through the clean title. A null trigger throws NullPointerException at
     * trim.
     */
    public static Optional<GuideEntry> findGuide(String trigger) {
        String cleanTrigger = trigger.trim();
        for (GuideEntry guide : getAllGuides()) {
            if (guide.trigger().equalsIgnoreCase(cleanTrigger) ||
                guide.trigger().equalsIgnoreCase(":" + cleanTrigger + ":") ||
                guide.getCleanTitle().equalsIgnoreCase(cleanTrigger)) {
                return Optional.of(guide);
            }
        }
        return Optional.empty();
    }

    /**
     * The trigger is wrapped in colons when they are missing, so "claim" and ":claim" both become
     * ":claim:". Reusing an existing trigger overrides that guide in getAllGuides.
     */
    public static boolean saveCustomGuide(String trigger, String content) {
        String formattedTrigger = trigger.trim();
        if (!formattedTrigger.startsWith(":")) {
            formattedTrigger = ":" + formattedTrigger;
        }
        if (!formattedTrigger.endsWith(":")) {
            formattedTrigger = formattedTrigger + ":";
        }

        try {
            // Add to custom map
            CustomEmojiManager.addEmoji(formattedTrigger, content);
            // Also ensure it is registered dynamically
            EmojiManager.addEmoji(formattedTrigger, content);
            // True only if neither call threw. If the first throws, the second never runs.
            return true;
        } catch (Throwable t) {
            LOGGER.error("Failed to add custom guide", t);
            return false;
        }
    }

    /**
     * Unlike saving, the trigger is not wrapped in colons, so the caller must pass the full
     * ":name:" form. A built-in default with the same trigger reappears after deletion, because
     * getAllGuides always re-adds the defaults.
     */
    public static boolean deleteCustomGuide(String trigger) {
        String formattedTrigger = trigger.trim();
        try {
            boolean removedCustom = CustomEmojiManager.removeEmoji(formattedTrigger);
            // Both removals run before the OR, so the second manager is cleared even when the
            // first one already removed the entry.
            boolean removedEmoji = EmojiManager.removeEmoji(formattedTrigger);
            // True if either manager held the trigger.
            return removedCustom || removedEmoji;
        } catch (Throwable t) {
            LOGGER.error("Failed to delete custom guide", t);
            return false;
        }
    }

    /**
     * Returns "{}" when the custom map is null, empty or fails to serialize, so callers always get
     * valid JSON.
     */
    public static String exportCustomGuidesJson() {
        try {
            Map<String, String> customMap = CustomEmojiManager.customEmojiMap;
            if (customMap == null || customMap.isEmpty()) {
                return "{}";
            }
            return GSON.toJson(customMap);
        } catch (Throwable t) {
            LOGGER.error("Failed to export custom guides", t);
            return "{}";
        }
    }

    /**
     * The whole document is parsed before anything is saved, so malformed JSON throws, is caught,
     * and saves nothing. Empty input parses to null and returns false. Each entry goes through
     * saveCustomGuide, which adds colons to keys, and its result is ignored, so true means the
     * JSON parsed, not that every entry was stored.
     */
    public static boolean importCustomGuidesJson(String json) {
        try {
            Type mapType = new TypeToken<Map<String, String>>(){}.getType();
            Map<String, String> imported = GSON.fromJson(json, mapType);
            if (imported == null) return false;
            for (Map.Entry<String, String> entry : imported.entrySet()) {
                saveCustomGuide(entry.getKey(), entry.getValue());
            }
            return true;
        } catch (Throwable t) {
            LOGGER.error("Failed to import custom guides json", t);
            return false;
        }
    }
}

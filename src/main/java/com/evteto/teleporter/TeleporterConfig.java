/*
 * Holds the mod's two common settings in a Forge config spec and mirrors them into public static
 * fields that other code can read cheaply. The fields are refreshed on every config load or reload
 * event on the mod bus. They are refreshed again after each change made through setConfigEntry,
 * which validates, writes and saves a value before refreshing. ConfigEntry is a string view of a
 * key, its value and a type name, used for listing, lookup and set results.
 */
package com.evteto.teleporter;

import java.util.List;
import java.util.Optional;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod.EventBusSubscriber(modid = EvteToTeleporter.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class TeleporterConfig {
    public static final String COMMON_CONFIG_FILE = "evteto-teleporter-common.toml";

    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    private static final ForgeConfigSpec.BooleanValue TELEPORTER_ENABLED = BUILDER
            .comment("Turns vanilla Soul Lanterns into named teleporters.")
            .define("teleporterEnabled", true);
    /**
     * The spec range 1 to 72000 is repeated by hand in setConfigEntry, so the two must change
     * together.
     */
    private static final ForgeConfigSpec.IntValue COOLDOWN_TICKS = BUILDER
            .comment("Destination-block cooldown and teleport particle duration. 20 ticks is about one second.")
            .defineInRange("cooldownTicks", 60, 1, 72000);

    /**
     * Static initializers run in textual order, so build() comes after both define calls; a value
     * defined below this line would not be part of SPEC.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * The mirrors start at the spec defaults, so reads before the first load event agree with the
     * config; only reloadRuntimeFieldsFromConfig reassigns them.
     */
    public static boolean teleporterEnabled = true;
    public static int cooldownTicks = 60;

    private TeleporterConfig() {
    }

    @SubscribeEvent
    public static void onLoad(ModConfigEvent event) {
        reloadRuntimeFieldsFromConfig();
    }

    public static List<ConfigEntry> listConfigEntries() {
        return List.of(
                new ConfigEntry("cooldownTicks", String.valueOf(COOLDOWN_TICKS.get()), "Integer"),
                new ConfigEntry("teleporterEnabled", String.valueOf(TELEPORTER_ENABLED.get()), "Boolean"));
    }

    /**
     * Key matching is exact and case-sensitive; any key other than the two known ones gives
     * Optional.empty().
     */
    public static Optional<ConfigEntry> getConfigEntry(String key) {
        return switch (key) {
            case "cooldownTicks" -> Optional.of(new ConfigEntry(key, String.valueOf(COOLDOWN_TICKS.get()), "Integer"));
            case "teleporterEnabled" -> Optional.of(new ConfigEntry(key, String.valueOf(TELEPORTER_ENABLED.get()), "Boolean"));
            default -> Optional.empty();
        };
    }

    public static ConfigEntry setConfigEntry(String key, String rawValue) {
        ConfigEntry entry = switch (key) {
            case "cooldownTicks" -> {
                // parseInt throws NumberFormatException, a subclass of IllegalArgumentException,
                // so callers catching the latter see both failures. For example, "abc" fails here
                // and "0" fails the range check below.
                int value = Integer.parseInt(rawValue);
                if (value < 1 || value > 72000) {
                    throw new IllegalArgumentException("cooldownTicks must be between 1 and 72000");
                }
                COOLDOWN_TICKS.set(value);
                COOLDOWN_TICKS.save();
                yield new ConfigEntry(key, String.valueOf(value), "Integer");
            }
            case "teleporterEnabled" -> {
                // Checked explicitly because Boolean.parseBoolean returns false for any other
                // text, so input such as "yes" would otherwise silently disable the teleporter.
                if (!"true".equalsIgnoreCase(rawValue) && !"false".equalsIgnoreCase(rawValue)) {
                    throw new IllegalArgumentException("teleporterEnabled must be true or false");
                }
                boolean value = Boolean.parseBoolean(rawValue);
                TELEPORTER_ENABLED.set(value);
                TELEPORTER_ENABLED.save();
                yield new ConfigEntry(key, String.valueOf(value), "Boolean");
            }
            default -> throw new IllegalArgumentException("Unknown EvteTo Teleporter config key: " + key);
        };
        // Runs only after a successful write, so the new value takes effect at once without
        // waiting for a reload event; a validation throw leaves both config and mirrors unchanged.
        reloadRuntimeFieldsFromConfig();
        return entry;
    }

    public static void reloadRuntimeFieldsFromConfig() {
        teleporterEnabled = TELEPORTER_ENABLED.get();
        cooldownTicks = COOLDOWN_TICKS.get();
    }

    /**
     * Resolves the file name against Forge's config directory and returns the absolute path as
     * text.
     */
    public static String configFilePath() {
        return FMLPaths.CONFIGDIR.get().resolve(COMMON_CONFIG_FILE).toAbsolutePath().toString();
    }

    public record ConfigEntry(String key, String value, String type) {
    }
}

/*
 * Holds the mod's tuning values in one lazily created instance, filled from a simple TOML-like
 * file named lazybow.toml in the Fabric config directory. On first access, load() seeds the
 * pull-time and durability maps from the default tables. If the file is absent, it copies a
 * bundled config.toml into place. It then reads the file line by line: the current [section]
 * header is tracked, and each key = value pair is routed by section to a setter, with unknown
 * sections treated as bow-type names. Getters expose the values afterwards. The class also keeps
 * per-player Zephyr on/off state that lives only in memory.
 */
package dev.velnozo.lazybow.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

public class LazyBowConfig {
	/**
	 * Null until the first getInstance() call; after that, the same object is returned and
	 * reload() changes it in place.
	 */
	private static LazyBowConfig instance;

	/**
	 * Seeded by applyDefaults() from DEFAULT_PULL_TIMES by ordinal. It is overwritten only by a
	 * pull_time key inside a section whose name equals a bow type's config key.
	 */
	private final Map<BowType, Integer> pullTimes = new HashMap<>();
	/**
	 * Keys are built by matKey as "<type config key>.<material id>"; for example, a type key "t"
	 * and material id "m" give "t.m". Config lookups match the enum constant name, while the
	 * stored key uses getId(), so both must stay consistent with matKey.
	 */
	private final Map<String, Integer> materialDurabilities = new HashMap<>();

	/**
	 * Every scalar field below starts at its inline default and keeps it whenever the file lacks
	 * the key or its value fails to parse.
	 */
	private float zephyrStrength = 0.72f;
	private boolean zephyrConsumeHunger = true;
	private int zephyrHungerCost = 1;
	private boolean zephyrToggleWithV = true;
	private boolean zephyrEnabledByDefault = true;
	/**
	 * Per-player override where true means Zephyr is off. A player with no entry falls back to
	 * !zephyrEnabledByDefault. Nothing here writes this map to disk, and reload() does not clear
	 * it.
	 */
	private final Map<UUID, Boolean> zephyrToggledOff = new HashMap<>();

	/**
	 * Set from the [echo_arrow] section.
	 */
	private int echoDelayTicks = 20;
	private float echoDamageMultiplierBase = 0.20f;
	private float echoDamageMultiplierPerLevel = 0.10f;

	/**
	 * Set from the [soul_burn] section.
	 */
	private int soulCooldownTicks = 400;
	private double soulRadiusBase = 1.0;
	private double soulBaseDamagePerLevel = 3.0;
	private double soulDamageFalloffMin = 0.5;
	private int soulFireTicksPerLevel = 50;
	private int soulFireTicksFlat = 50;

	/**
	 * Set from the [venom_spray] section.
	 */
	private float venomChanceBase = 0.30f;
	private float venomChancePerLevel = 0.15f;
	private int venomPoisonDurationPerLevel = 40;
	private int venomPoisonDurationFlat = 40;
	private int venomSlownessDurationPerLevel = 40;
	private int venomSlownessDurationFlat = 40;

	/**
	 * Set from the [hunters_mark] section.
	 */
	private float markBonusMultiplierPerLevel = 0.25f;
	private int markGlowDurationPerLevel = 100;
	private int markGlowDurationFlat = 100;

	/**
	 * Set from the [heavy_impact] section.
	 */
	private float heavyChanceBase = 0.10f;
	private float heavyChancePerLevel = 0.15f;
	private double heavyRadiusBase = 1.0;
	private double heavyRadiusPerLevel = 0.5;
	private float heavyKnockbackBase = 0.5f;
	private float heavyKnockbackPerLevel = 0.3f;
	private float heavyDamagePerLevel = 1.5f;

	/**
	 * The ja prefix marks fields read from the [judgment_arrow] section.
	 */
	private int jaActivationWindowTicks = 100;
	private int jaLockTimeTicks = 60;
	private double jaMaxRange = 64.0;
	private int jaArrowsPerVolley = 7;
	private double jaRainHeight = 18.0;
	private double jaArrowDamage = 4.0;
	private int jaVolleyIntervalTicks = 15;
	private int jaCooldownBaseTicks = 600;
	private int jaCooldownPerLevelTicks = 200;
	private double jaL2ArrowMultiplier = 1.5;
	private double jaL3TightSpreadBase = 0.4;
	private double jaL3TightSpreadRandom = 0.3;

	/**
	 * Set from the [volley] section.
	 */
	private float volleySideAngle = 4.0f;
	private float volleyVelocityFactor = 0.9f;
	private float volleySpread = 1.0f;

	/**
	 * Set from [armor_piercer]; the file key for piercerMaxLevel is max_pierce_level.
	 */
	private double piercerDamageBonusPerLevel = 0.08;
	private int piercerMaxLevel = 3;

	/**
	 * Set from the [afterimage] section.
	 */
	private int afterimageMaxUses = 3;
	private int afterimageCooldownTicks = 600;
	private int afterimageExtraTicksNeeded = 15;
	private int afterimageInvisibilityDuration = 40;
	private int afterimageSpeedDuration = 40;
	private int afterimageSpeedAmplifier = 1;

	/**
	 * Set from the [focus] section; there is one per-stack value for each of three levels.
	 */
	private double focusPerStackDamageL1 = 0.10;
	private double focusPerStackDamageL2 = 0.12;
	private double focusPerStackDamageL3 = 0.15;
	private int focusStackIntervalTicks = 5;

	/**
	 * Set from the [enchantment_limits] section.
	 */
	private int longbowMaxPowerLevel = 3;
	private int shortbowMaxPunchLevel = 1;

	/**
	 * Toggled by the enable_sounds and enable_particles keys of each effect's own section. Volley
	 * has only a particle flag, and afterimage and focus have neither.
	 */
	private boolean venomSoundEnabled = true;
	private boolean venomParticleEnabled = true;
	private boolean markSoundEnabled = true;
	private boolean markParticleEnabled = true;
	private boolean heavySoundEnabled = true;
	private boolean heavyParticleEnabled = true;
	private boolean soulSoundEnabled = true;
	private boolean soulParticleEnabled = true;
	private boolean echoSoundEnabled = true;
	private boolean echoParticleEnabled = true;
	private boolean jaSoundEnabled = true;
	private boolean jaParticleEnabled = true;
	private boolean volleyParticleEnabled = true;

	// Indexed by [BowType.ordinal()][BowMaterial.ordinal()]
	private static final int[][] DEFAULT_MATERIAL_DURABILITIES = {
			{ 400, 450, 600, 750, 1200, 1800 },
			{ 500, 563, 750, 938, 1500, 2250 },
			{ 300, 338, 450, 563,  900, 1350 },
	};

	/**
	 * Indexed by BowType.ordinal(). The array has three entries, as the durability table has three
	 * rows of six, so applyDefaults() throws ArrayIndexOutOfBoundsException if BowType ever has
	 * more than three constants or BowMaterial more than six.
	 */
	private static final int[] DEFAULT_PULL_TIMES = {
			20, 10, 30
	};

	/**
	 * The instance is assigned before load() runs, and load() runs only on this first call. Later
	 * file changes take effect only through reload().
	 */
	public static LazyBowConfig getInstance() {
		if (instance == null) {
			instance = new LazyBowConfig();
			instance.load();
		}
		return instance;
	}

	/**
	 * Re-parses the existing file without writing a default one if it is missing. applyDefaults()
	 * resets only the pull-time and durability maps. Scalar fields keep whatever the previous
	 * parse set, so a key deleted from the file keeps its old value until the game restarts.
	 */
	public void reload() {
		applyDefaults();
		Path configFile = FabricLoader.getInstance().getConfigDir().resolve("lazybow.toml");
		try {
			if (Files.exists(configFile)) {
				parseConfigFile(configFile);
			}
		} catch (Exception e) {
			// Values applied before the exception stay in effect; parsing simply stops at the
			// failing point.
			System.err.println("[LazyBow] Config reload error: " + e.getMessage());
		}
	}

	/**
	 * Called once from getInstance(). Defaults are applied first so the maps are complete even if
	 * the file cannot be read.
	 */
	private void load() {
		applyDefaults();
		Path configFile = FabricLoader.getInstance().getConfigDir().resolve("lazybow.toml");
		try {
			// If the bundled resource is missing, writeDefaultConfig() creates nothing, and
			// parseConfigFile() then throws NoSuchFileException. That exception is caught below,
			// leaving every value at its default.
			if (Files.notExists(configFile)) {
				writeDefaultConfig(configFile);
			}
			parseConfigFile(configFile);
		} catch (Exception e) {
			System.err.println("[LazyBow] Config error, using defaults: " + e.getMessage());
		}
	}

	/**
	 * Fills both maps from the static tables by ordinal. For example, type ordinal 1 with material
	 * ordinal 2 gets durability 750 and pull time 10, and type ordinal 2 with material ordinal 4
	 * gets 900 and pull time 30.
	 */
	private void applyDefaults() {
		for (BowType type : BowType.values()) {
			int ti = type.ordinal();
			pullTimes.put(type, DEFAULT_PULL_TIMES[ti]);
			for (BowMaterial mat : BowMaterial.values()) {
				int mi = mat.ordinal();
				materialDurabilities.put(matKey(type, mat), DEFAULT_MATERIAL_DURABILITIES[ti][mi]);
			}
		}
	}

	/**
	 * Shared by applyDefaults(), applyBowValue() and getMaterialDurability(), so all three read
	 * and write the same map entries.
	 */
	private static String matKey(BowType type, BowMaterial mat) {
		return type.getConfigKey() + "." + mat.getId();
	}

	/**
	 * Creates the config directory first, because Files.copy fails if the parent does not exist.
	 * The copy is only reached when the file is absent, so REPLACE_EXISTING covers only a file
	 * created in between.
	 */
	private void writeDefaultConfig(Path target) throws IOException {
		Files.createDirectories(target.getParent());
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.toml")) {
			if (in != null) {
				Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/**
	 * Supports only a line-based subset of TOML. Values are used verbatim without unquoting, so
	 * `pull_time = "20"` fails Integer.parseInt and is ignored. Keys before the first header are
	 * passed with an empty section name.
	 */
	private void parseConfigFile(Path path) throws IOException {
		String section = "";
		try (BufferedReader reader = Files.newBufferedReader(path)) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Stripping comments before the empty check means comment-only lines and blank
				// lines are both skipped.
				line = stripComment(line);
				if (line.isEmpty()) continue;

				// The header text is trimmed, so "[ soul_burn ]" becomes soul_burn. A line like
				// "[[x]]" yields the section name "[x]", which matches nothing known.
				if (line.startsWith("[") && line.endsWith("]")) {
					section = line.substring(1, line.length() - 1).trim();
					continue;
				}

				// Lines without '=' are skipped. The split is at the first '=', so in "a = b = c"
				// the key is a and the value is "b = c".
				int eq = line.indexOf('=');
				if (eq == -1) continue;
				String key = line.substring(0, eq).trim();
				String val = line.substring(eq + 1).trim();

				applyValue(section, key, val);
			}
		}
	}

	/**
	 * Cuts at the first '#' anywhere on the line, including inside a quoted value. For example,
	 * "spread = 1.5 # wide" becomes "spread = 1.5".
	 */
	private static String stripComment(String line) {
		int hash = line.indexOf('#');
		return hash != -1 ? line.substring(0, hash).trim() : line.trim();
	}

	/**
	 * Unknown keys inside a known section fall through every switch and are ignored silently. Any
	 * section name not listed here goes to applyBowValue(), which ignores it unless it names a bow
	 * type.
	 */
	private void applyValue(String section, String key, String raw) {
		switch (section) {
			case "zephyr_step" -> applyZephyrValue(key, raw);
			case "echo_arrow" -> applyEchoValue(key, raw);
			case "soul_burn" -> applySoulValue(key, raw);
			case "venom_spray" -> applyVenomValue(key, raw);
			case "hunters_mark" -> applyMarkValue(key, raw);
			case "heavy_impact" -> applyHeavyValue(key, raw);
			case "judgment_arrow" -> applyJaValue(key, raw);
			case "volley" -> applyVolleyValue(key, raw);
			case "armor_piercer" -> applyPiercerValue(key, raw);
			case "afterimage" -> applyAfterimageValue(key, raw);
			case "focus" -> applyFocusValue(key, raw);
			case "enchantment_limits" -> applyEnchantLimitValue(key, raw);
			default -> applyBowValue(section, key, raw);
		}
	}

	/**
	 * Each numeric case has its own try, so a bad strength leaves zephyrStrength unchanged.
	 * Booleans go through parseBoolean(), which never throws.
	 */
	private void applyZephyrValue(String key, String raw) {
		switch (key) {
			case "strength" -> { try { zephyrStrength = Float.parseFloat(raw); } catch (NumberFormatException ignored) {} }
			case "consume_hunger" -> zephyrConsumeHunger = parseBoolean(raw);
			case "hunger_cost" -> { try { zephyrHungerCost = Integer.parseInt(raw); } catch (NumberFormatException ignored) {} }
			case "toggle_with_v" -> zephyrToggleWithV = parseBoolean(raw);
			case "enabled_by_default" -> zephyrEnabledByDefault = parseBoolean(raw);
		}
	}

	/**
	 * A single try around the switch is enough because each call handles one key. A value like
	 * "20.0" for delay_ticks fails Integer.parseInt, and the old value stays.
	 */
	private void applyEchoValue(String key, String raw) {
		try {
			switch (key) {
				case "delay_ticks" -> echoDelayTicks = Integer.parseInt(raw);
				case "damage_multiplier_base" -> echoDamageMultiplierBase = Float.parseFloat(raw);
				case "damage_multiplier_per_level" -> echoDamageMultiplierPerLevel = Float.parseFloat(raw);
				case "enable_sounds" -> echoSoundEnabled = parseBoolean(raw);
				case "enable_particles" -> echoParticleEnabled = parseBoolean(raw);
			}
		} catch (NumberFormatException ignored) {}
	}

	/**
	 * Integer fields reject decimals, so fire_ticks_flat = 2.5 is ignored while radius_base = 2
	 * parses as 2.0.
	 */
	private void applySoulValue(String key, String raw) {
		try {
			switch (key) {
				case "cooldown_ticks" -> soulCooldownTicks = Integer.parseInt(raw);
				case "radius_base" -> soulRadiusBase = Double.parseDouble(raw);
				case "base_damage_per_level" -> soulBaseDamagePerLevel = Double.parseDouble(raw);
				case "damage_falloff_min" -> soulDamageFalloffMin = Double.parseDouble(raw);
				case "fire_ticks_per_level" -> soulFireTicksPerLevel = Integer.parseInt(raw);
				case "fire_ticks_flat" -> soulFireTicksFlat = Integer.parseInt(raw);
				case "enable_sounds" -> soulSoundEnabled = parseBoolean(raw);
				case "enable_particles" -> soulParticleEnabled = parseBoolean(raw);
			}
		} catch (NumberFormatException ignored) {}
	}

	private void applyVenomValue(String key, String raw) {
		try {
			switch (key) {
				case "chance_base" -> venomChanceBase = Float.parseFloat(raw);
				case "chance_per_level" -> venomChancePerLevel = Float.parseFloat(raw);
				case "poison_duration_per_level" -> venomPoisonDurationPerLevel = Integer.parseInt(raw);
				case "poison_duration_flat" -> venomPoisonDurationFlat = Integer.parseInt(raw);
				case "slowness_duration_per_level" -> venomSlownessDurationPerLevel = Integer.parseInt(raw);
				case "slowness_duration_flat" -> venomSlownessDurationFlat = Integer.parseInt(raw);
				case "enable_sounds" -> venomSoundEnabled = parseBoolean(raw);
				case "enable_particles" -> venomParticleEnabled = parseBoolean(raw);
			}
		} catch (NumberFormatException ignored) {}
	}

	private void applyMarkValue(String key, String raw) {
		try {
			switch (key) {
				case "bonus_multiplier_per_level" -> markBonusMultiplierPerLevel = Float.parseFloat(raw);
				case "glow_duration_per_level" -> markGlowDurationPerLevel = Integer.parseInt(raw);
				case "glow_duration_flat" -> markGlowDurationFlat = Integer.parseInt(raw);
				case "enable_sounds" -> markSoundEnabled = parseBoolean(raw);
				case "enable_particles" -> markParticleEnabled = parseBoolean(raw);
			}
		} catch (NumberFormatException ignored) {}
	}

	private void applyHeavyValue(String key, String raw) {
		try {
			switch (key) {
				case "chance_base" -> heavyChanceBase = Float.parseFloat(raw);
				case "chance_per_level" -> heavyChancePerLevel = Float.parseFloat(raw);
				case "radius_base" -> heavyRadiusBase = Double.parseDouble(raw);
				case "radius_per_level" -> heavyRadiusPerLevel = Double.parseDouble(raw);
				case "knockback_base" -> heavyKnockbackBase = Float.parseFloat(raw);
				case "knockback_per_level" -> heavyKnockbackPerLevel = Float.parseFloat(raw);
				case "damage_per_level" -> heavyDamagePerLevel = Float.parseFloat(raw);
				case "enable_sounds" -> heavySoundEnabled = parseBoolean(raw);
				case "enable_particles" -> heavyParticleEnabled = parseBoolean(raw);
			}
		} catch (NumberFormatException ignored) {}
	}

	/**
	 * The l2 and l3 keys map straight to their fields; how the levels use them is up to the
	 * callers of the getters.
	 */
	private void applyJaValue(String key, String raw) {
		try {
			switch (key) {
				case "activation_window_ticks" -> jaActivationWindowTicks = Integer.parseInt(raw);
				case "lock_time_ticks" -> jaLockTimeTicks = Integer.parseInt(raw);
				case "max_range" -> jaMaxRange = Double.parseDouble(raw);
				case "arrows_per_volley" -> jaArrowsPerVolley = Integer.parseInt(raw);
				case "rain_height" -> jaRainHeight = Double.parseDouble(raw);
				case "arrow_damage" -> jaArrowDamage = Double.parseDouble(raw);
				case "volley_interval_ticks" -> jaVolleyIntervalTicks = Integer.parseInt(raw);
				case "cooldown_base_ticks" -> jaCooldownBaseTicks = Integer.parseInt(raw);
				case "cooldown_per_level_ticks" -> jaCooldownPerLevelTicks = Integer.parseInt(raw);
				case "l2_arrow_multiplier" -> jaL2ArrowMultiplier = Double.parseDouble(raw);
				case "l3_tight_spread_base" -> jaL3TightSpreadBase = Double.parseDouble(raw);
				case "l3_tight_spread_random" -> jaL3TightSpreadRandom = Double.parseDouble(raw);
				case "enable_sounds" -> jaSoundEnabled = parseBoolean(raw);
				case "enable_particles" -> jaParticleEnabled = parseBoolean(raw);
			}
		} catch (NumberFormatException ignored) {}
	}

	/**
	 * The volley section has no enable_sounds key, so a sound line here is ignored.
	 */
	private void applyVolleyValue(String key, String raw) {
		try {
			switch (key) {
				case "side_angle" -> volleySideAngle = Float.parseFloat(raw);
				case "velocity_factor" -> volleyVelocityFactor = Float.parseFloat(raw);
				case "spread" -> volleySpread = Float.parseFloat(raw);
				case "enable_particles" -> volleyParticleEnabled = parseBoolean(raw);
			}
		} catch (NumberFormatException ignored) {}
	}

	private void applyAfterimageValue(String key, String raw) {
		try {
			switch (key) {
				case "max_uses" -> afterimageMaxUses = Integer.parseInt(raw);
				case "cooldown_ticks" -> afterimageCooldownTicks = Integer.parseInt(raw);
				case "extra_ticks_needed" -> afterimageExtraTicksNeeded = Integer.parseInt(raw);
				case "invisibility_duration" -> afterimageInvisibilityDuration = Integer.parseInt(raw);
				case "speed_duration" -> afterimageSpeedDuration = Integer.parseInt(raw);
				case "speed_amplifier" -> afterimageSpeedAmplifier = Integer.parseInt(raw);
			}
		} catch (NumberFormatException ignored) {}
	}

	private void applyFocusValue(String key, String raw) {
		try {
			switch (key) {
				case "per_stack_damage_l1" -> focusPerStackDamageL1 = Double.parseDouble(raw);
				case "per_stack_damage_l2" -> focusPerStackDamageL2 = Double.parseDouble(raw);
				case "per_stack_damage_l3" -> focusPerStackDamageL3 = Double.parseDouble(raw);
				case "stack_interval_ticks" -> focusStackIntervalTicks = Integer.parseInt(raw);
			}
		} catch (NumberFormatException ignored) {}
	}

	/**
	 * Only these two keys are read in [enchantment_limits].
	 */
	private void applyEnchantLimitValue(String key, String raw) {
		try {
			switch (key) {
				case "longbow_max_power_level" -> longbowMaxPowerLevel = Integer.parseInt(raw);
				case "shortbow_max_punch_level" -> shortbowMaxPunchLevel = Integer.parseInt(raw);
			}
		} catch (NumberFormatException ignored) {}
	}

	/**
	 * The key max_pierce_level feeds piercerMaxLevel.
	 */
	private void applyPiercerValue(String key, String raw) {
		try {
			switch (key) {
				case "damage_bonus_per_level" -> piercerDamageBonusPerLevel = Double.parseDouble(raw);
				case "max_pierce_level" -> piercerMaxLevel = Integer.parseInt(raw);
			}
		} catch (NumberFormatException ignored) {}
	}

	/**
	 * The section must equal a bow type's config key, and the value must be an integer, before the
	 * key is even examined. For example, in that type's section, "abc_durability = 900" strips the
	 * suffix, upper-cases the rest to "ABC", and stores 900 only if some BowMaterial constant is
	 * named ABC. Otherwise the line is ignored.
	 */
	private void applyBowValue(String section, String key, String raw) {
		BowType type = bowTypeFromSection(section);
		if (type == null) return;
		int value;
		try { value = Integer.parseInt(raw); } catch (NumberFormatException e) { return; }

		if (key.equals("pull_time")) {
			pullTimes.put(type, value);
		} else if (key.endsWith("_durability")) {
			String matName = key.substring(0, key.length() - "_durability".length()).toUpperCase();
			for (BowMaterial mat : BowMaterial.values()) {
				if (mat.name().equals(matName)) {
					materialDurabilities.put(matKey(type, mat), value);
					return;
				}
			}
		}
	}

	/**
	 * Accepts "true" and "yes" in any case, and exactly "1". Every other value, including "on",
	 * "0" or a typo, yields false rather than keeping the old setting.
	 */
	private static boolean parseBoolean(String raw) {
		return raw.equalsIgnoreCase("true") || raw.equalsIgnoreCase("yes") || raw.equals("1");
	}

	/**
	 * A linear scan over all bow types; it returns null when the section matches no config key.
	 */
	private static BowType bowTypeFromSection(String section) {
		for (BowType t : BowType.values()) {
			if (t.getConfigKey().equals(section)) return t;
		}
		return null;
	}

	/**
	 * applyDefaults() puts every bow type into the map before any parse, so the fallback to the
	 * table matters only if an entry were removed.
	 */
	public int getPullTime(BowType type) {
		return pullTimes.getOrDefault(type, DEFAULT_PULL_TIMES[type.ordinal()]);
	}

	/**
	 * Both the key and the fallback index use the same type and material, so the result stays
	 * consistent with applyDefaults().
	 */
	public int getMaterialDurability(BowType type, BowMaterial mat) {
		return materialDurabilities.getOrDefault(matKey(type, mat), DEFAULT_MATERIAL_DURABILITIES[type.ordinal()][mat.ordinal()]);
	}

	/**
	 * Getters return the live field values, so callers see reloaded values on their next call.
	 */
	public float getZephyrStrength() { return zephyrStrength; }
	public boolean zephyrConsumesHunger() { return zephyrConsumeHunger; }
	public int zephyrHungerCost() { return zephyrHungerCost; }
	public boolean zephyrToggleWithV() { return zephyrToggleWithV; }
	/**
	 * With no entry, this returns the inverse of enabledByDefault. For example, with the default
	 * true, an unseen player gets false, meaning Zephyr is on.
	 */
	public boolean isZephyrToggledOff(UUID playerUuid) {
		return zephyrToggledOff.getOrDefault(playerUuid, !zephyrEnabledByDefault);
	}
	/**
	 * Flips from the effective current state. For an unseen player with enabledByDefault true,
	 * current is false, so true (off) is stored, and a second call stores false. After the first
	 * toggle, the entry ignores later changes to enabledByDefault.
	 */
	public void toggleZephyr(UUID playerUuid) {
		boolean current = zephyrToggledOff.getOrDefault(playerUuid, !zephyrEnabledByDefault);
		zephyrToggledOff.put(playerUuid, !current);
	}
	public boolean zephyrEnabledByDefault() { return zephyrEnabledByDefault; }

	/**
	 * The echo damage base and per-level multipliers are returned separately; callers combine
	 * them.
	 */
	public int getEchoDelayTicks() { return echoDelayTicks; }
	public float getEchoDamageMultiplierBase() { return echoDamageMultiplierBase; }
	public float getEchoDamageMultiplierPerLevel() { return echoDamageMultiplierPerLevel; }

	public int getSoulCooldownTicks() { return soulCooldownTicks; }
	public double getSoulRadiusBase() { return soulRadiusBase; }
	public double getSoulBaseDamagePerLevel() { return soulBaseDamagePerLevel; }
	public double getSoulDamageFalloffMin() { return soulDamageFalloffMin; }
	public int getSoulFireTicksPerLevel() { return soulFireTicksPerLevel; }
	public int getSoulFireTicksFlat() { return soulFireTicksFlat; }

	/**
	 * Venom chance and duration parts are returned unscaled; callers apply the effect level.
	 */
	public float getVenomChanceBase() { return venomChanceBase; }
	public float getVenomChancePerLevel() { return venomChancePerLevel; }
	public int getVenomPoisonDurationPerLevel() { return venomPoisonDurationPerLevel; }
	public int getVenomPoisonDurationFlat() { return venomPoisonDurationFlat; }
	public int getVenomSlownessDurationPerLevel() { return venomSlownessDurationPerLevel; }
	public int getVenomSlownessDurationFlat() { return venomSlownessDurationFlat; }

	public float getMarkBonusMultiplierPerLevel() { return markBonusMultiplierPerLevel; }
	public int getMarkGlowDurationPerLevel() { return markGlowDurationPerLevel; }
	public int getMarkGlowDurationFlat() { return markGlowDurationFlat; }

	public float getHeavyChanceBase() { return heavyChanceBase; }
	public float getHeavyChancePerLevel() { return heavyChancePerLevel; }
	public double getHeavyRadiusBase() { return heavyRadiusBase; }
	public double getHeavyRadiusPerLevel() { return heavyRadiusPerLevel; }
	public float getHeavyKnockbackBase() { return heavyKnockbackBase; }
	public float getHeavyKnockbackPerLevel() { return heavyKnockbackPerLevel; }
	public float getHeavyDamagePerLevel() { return heavyDamagePerLevel; }

	/**
	 * Judgment-arrow cooldown is split into base and per-level ticks, and callers combine them.
	 */
	public int getJaActivationWindowTicks() { return jaActivationWindowTicks; }
	public int getJaLockTimeTicks() { return jaLockTimeTicks; }
	public double getJaMaxRange() { return jaMaxRange; }
	public int getJaArrowsPerVolley() { return jaArrowsPerVolley; }
	public double getJaRainHeight() { return jaRainHeight; }
	public double getJaArrowDamage() { return jaArrowDamage; }
	public int getJaVolleyIntervalTicks() { return jaVolleyIntervalTicks; }
	public int getJaCooldownBaseTicks() { return jaCooldownBaseTicks; }
	public int getJaCooldownPerLevelTicks() { return jaCooldownPerLevelTicks; }
	public double getJaL2ArrowMultiplier() { return jaL2ArrowMultiplier; }
	public double getJaL3TightSpreadBase() { return jaL3TightSpreadBase; }
	public double getJaL3TightSpreadRandom() { return jaL3TightSpreadRandom; }

	public float getVolleySideAngle() { return volleySideAngle; }
	public float getVolleyVelocityFactor() { return volleyVelocityFactor; }
	public float getVolleySpread() { return volleySpread; }

	public double getPiercerDamageBonusPerLevel() { return piercerDamageBonusPerLevel; }
	public int getPiercerMaxLevel() { return piercerMaxLevel; }

	/**
	 * Each flag defaults to true and turns false for any enable_ value that parseBoolean() does
	 * not accept.
	 */
	public boolean isVenomSoundEnabled() { return venomSoundEnabled; }
	public boolean isVenomParticleEnabled() { return venomParticleEnabled; }
	public boolean isMarkSoundEnabled() { return markSoundEnabled; }
	public boolean isMarkParticleEnabled() { return markParticleEnabled; }
	public boolean isHeavySoundEnabled() { return heavySoundEnabled; }
	public boolean isHeavyParticleEnabled() { return heavyParticleEnabled; }
	public boolean isSoulSoundEnabled() { return soulSoundEnabled; }
	public boolean isSoulParticleEnabled() { return soulParticleEnabled; }
	public boolean isEchoSoundEnabled() { return echoSoundEnabled; }
	public boolean isEchoParticleEnabled() { return echoParticleEnabled; }
	public boolean isJaSoundEnabled() { return jaSoundEnabled; }
	public boolean isJaParticleEnabled() { return jaParticleEnabled; }
	public boolean isVolleyParticleEnabled() { return volleyParticleEnabled; }

	/**
	 * Afterimage has no sound or particle flags; only these six numeric values are configurable.
	 */
	public int getAfterimageMaxUses() { return afterimageMaxUses; }
	public int getAfterimageCooldownTicks() { return afterimageCooldownTicks; }
	public int getAfterimageExtraTicksNeeded() { return afterimageExtraTicksNeeded; }
	public int getAfterimageInvisibilityDuration() { return afterimageInvisibilityDuration; }
	public int getAfterimageSpeedDuration() { return afterimageSpeedDuration; }
	public int getAfterimageSpeedAmplifier() { return afterimageSpeedAmplifier; }

	/**
	 * The three per-stack damage values are kept as separate fields rather than a table, one for
	 * each focus level.
	 */
	public double getFocusPerStackDamageL1() { return focusPerStackDamageL1; }
	public double getFocusPerStackDamageL2() { return focusPerStackDamageL2; }
	public double getFocusPerStackDamageL3() { return focusPerStackDamageL3; }
	public int getFocusStackIntervalTicks() { return focusStackIntervalTicks; }
	/**
	 * These enchantment caps come from the [enchantment_limits] section and default to 3 and 1.
	 */
	public int getLongbowMaxPowerLevel() { return longbowMaxPowerLevel; }
	public int getShortbowMaxPunchLevel() { return shortbowMaxPunchLevel; }
}

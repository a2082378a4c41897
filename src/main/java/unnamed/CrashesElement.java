/*
 * Round award named Kamikaze, scored by a player's crash count.
 */
package unnamed;

class CrashesElement extends RoundAward {

    @Override
    public String getDescription(PlayerStats stats) {
        // The float modifier is truncated to int, so 3.0 becomes "3 crashes".
        return String.valueOf(Integer.toString((int) getModifier(stats))) + " crashes";
    }

    @Override
    public String getName() {
        return "Kamikaze";
    }

    @Override
    public float getModifier(PlayerStats stats) {
        return stats.crashes.getValue().floatValue();
    }
}

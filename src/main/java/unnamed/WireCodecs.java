/*
 * Static helpers that pack points, angles and small offsets into bit streams as bounded values.
 * Each read mirrors its write's range, so both sides must pass the same map, bound or limits.
 */
package unnamed;

import java.awt.Dimension;

public class WireCodecs {
    /**
     * Coordinates may lie up to bound cells outside the map; e.g. a map 100 wide with bound 5
     * allows x from -5 to 104.
     */
    public static void readBoundedPoint(BitInputStream in, Vec2 point, MapData map, int bound) {
        Dimension mapSize = map.getLevelData().getSize();
        point.set(
                in.readRange(-bound, mapSize.width - 1 + bound),
                in.readRange(-bound, mapSize.height - 1 + bound)
                );
    }

    public static void writeBoundedPoint(BitOutputStream out, Vec2 point, MapData map, int bound) {
        Dimension mapSize = map.getLevelData().getSize();
        out.writeRangedInt(-bound, mapSize.width - 1 + bound, Math.round(point.x));
        out.writeRangedInt(-bound, mapSize.height - 1 + bound, Math.round(point.y));
    }

    public static int readAngle(BitInputStream in) {
        return in.readRange(-180, 180);
    }

    /**
     * Rounded to whole degrees; e.g. 44.6 is sent as 45.
     */
    public static void writeAngle(BitOutputStream out, float angle) {
        out.writeRangedInt(-180, 180, Math.round(angle));
    }

    public static void readRange(BitInputStream in, float min, float max, float delta, Vec2 point) {
        point.x = in.readScaled(min, max, delta);
        point.y = in.readScaled(min, max, delta);
    }

    public static void writeRange(BitOutputStream out, float min, float max, float delta, Vec2 point) {
        out.writeRangedFloat(min, max, delta, point.x);
        out.writeRangedFloat(min, max, delta, point.y);
    }

    // Shifted by 2 so that values down to -2 fit into the unsigned 8-bit field.
    public static void writeOffset(BitOutputStream out, int value) {
        out.writeBits(8, value + 2);
    }

    /**
     * E.g. a stored 0 reads back as -2.
     */
    public static int readOffset(BitInputStream in) {
        return in.readUnsigned(8) - 2;
    }
}

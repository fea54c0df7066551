/*
 * Stores x, y and z as doubles and changes them in place. Every setter and arithmetic method
 * funnels into set(x, y, z), so a vector can be updated each frame without allocating. clone gives
 * an independent copy, and parseFromJson builds a new vector from an array or an object. Shared
 * instances such as playerPos and the Relative anchors must be cloned before any arithmetic.
 */
package ru.oblavan.enginex.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A mutable vector of three doubles. Setters and arithmetic change this vector and return it, so
 * calls chain; use {@link #clone()} first to keep the original.
 */
public class V3 implements Cloneable {

    /**
     * The player's render-interpolated position, updated in place every frame by Enginex.
     */
    public static final V3 playerPos = new V3();

    /**
     * Plain fields with no normalisation; the no-argument constructor leaves all three at 0.
     */
    private double x, y, z;

    public V3() {
    }

    /**
     * A 2-D vector: z is 0.
     */
    public V3(double x, double y) {
        this(x, y, 0);
    }

    public V3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public V3 setX(double x) {
        this.x = x;
        return this;
    }

    public V3 setY(double y) {
        this.y = y;
        return this;
    }

    public V3 setZ(double z) {
        this.z = z;
        return this;
    }

    public V3 set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    /**
     * Sets all three components to the same value, e.g. a uniform scale.
     */
    public V3 set(double value) {
        return set(value, value, value);
    }

    public V3 set(V3 other) {
        return set(other.x, other.y, other.z);
    }

    public V3 add(V3 other) {
        // Example: (1, 2, 0).add((3, 4, 5)) makes this vector (4, 6, 5) and leaves the other
        // unchanged, unless the other is this vector, in which case it doubles.
        return set(x + other.x, y + other.y, z + other.z);
    }

    public V3 subtract(V3 other) {
        return subtract(other.x, other.y, other.z);
    }

    public V3 subtract(double x, double y, double z) {
        return set(this.x - x, this.y - y, this.z - z);
    }

    public V3 multiply(double factor) {
        return set(x * factor, y * factor, z * factor);
    }

    /**
     * Multiplies component by component.
     */
    public V3 multiply(V3 other) {
        // Example: (2, 3, 4) times (0.5, 1, 0) gives (1, 3, 0).
        return set(x * other.x, y * other.y, z * other.z);
    }

    public V3 divide(double divisor) {
        // A divisor of 0 yields infinities, or NaN for a 0 component, under IEEE arithmetic rather
        // than throwing an exception.
        return set(x / divisor, y / divisor, z / divisor);
    }

    @Override
    public V3 clone() {
        return new V3(x, y, z);
    }

    @Override
    public String toString() {
        return "V3(" + x + ", " + y + ", " + z + ")";
    }

    /**
     * Reads {@code [x, y]}, {@code [x, y, z]} or {@code {"x": .., "y": .., "z": ..}}; a missing
     * component is 0.
     */
    public static V3 parseFromJson(JsonElement json) {
        V3 v = new V3();
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            // An array longer than three keeps only its first three elements; a non-numeric
            // element makes getAsDouble throw.
            if (array.size() > 0) v.x = array.get(0).getAsDouble();
            if (array.size() > 1) v.y = array.get(1).getAsDouble();
            if (array.size() > 2) v.z = array.get(2).getAsDouble();
        } else {
            // Anything that is not an array is treated as an object, and getAsJsonObject throws
            // IllegalStateException for a primitive or a JSON null.
            JsonObject object = json.getAsJsonObject();
            if (object.has("x")) v.x = object.get("x").getAsDouble();
            if (object.has("y")) v.y = object.get("y").getAsDouble();
            if (object.has("z")) v.z = object.get("z").getAsDouble();
        }
        return v;
    }

}

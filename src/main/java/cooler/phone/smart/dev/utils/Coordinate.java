/*
 * Holds a 2D point with scale, angle and distance fields, and computes straight-line distance
 * between two points.
 */
package cooler.phone.smart.dev.utils;

public class Coordinate {

    public double x;
    public double y;
    public float scale = 1f;
    public double degree;
    public double distance;


    /**
     * For example, (0,0) to (3,4) gives 5.
     */
    public static double distanceXY(Coordinate p1, Coordinate p2) {
        return Math.sqrt((p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y));
    }

    public void info() {
    }
}

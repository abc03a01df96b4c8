/*
 * Per-roll bed chances for the bed features; each is compared against one random float per
 * candidate spot.
 */
package net.dorvario.dreamdimensions.worldgen;

public class BedProbability {

    public static final double PURPLE = 0.0003;
    public static final double ORANGE = 0.0002;
    public static final double LIME = 0.000032;
    public static final double CYAN = 0.0002;
    public static final double BLUE = 0.000004;
    
}

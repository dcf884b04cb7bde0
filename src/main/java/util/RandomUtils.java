package util;

public class RandomUtils {
    /**
     * For positive i, gives 0..i-1, for example nextInt(10) in [0, 9]. Zero gives 0.
     */
    public static int nextInt(int i) {
        return (int) (Math.random() * ((double) i));
    }
}

package util;

public class RandomUtils {
    /**
     * For positive bound, gives 0..bound-1, for example nextInt(10) in [0, 9]. Zero gives 0.
     */
    public static int nextInt(int bound) {
        return (int) (Math.random() * bound);
    }
}

import java.util.Random;

public final class Util {

    private static Random generator = new Random();

    /**
     * A random int from 0 to n - 1.
     */
    public static int random(int n) {
        return generator.nextInt(n);
    }
}

/*
 * Maps an int to an int array in a forward and an inverse direction.
 */
package talnolor;

public interface IntArrayMapper {
    int[] forward(int value);
    int[] inverse(int value);
}

package talnolor;

public final class ByteGrid {

    public final byte[][] cells;
    public final int width; // index using x
    public final int height; // index using y

    public ByteGrid(int width, int height) {
        // Indexed as cells[y][x]. x must be below width and y below height, or
        // ArrayIndexOutOfBoundsException is thrown.
        this.cells = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public final void set(int x, int y, int value) {
        // Values are narrowed to a byte, so 257 is stored as 1.
        cells[y][x] = (byte) value;
    }

    public final byte get(int x, int y) {
        return cells[y][x];
    }

    /**
     * Renders each cell as " 0", " 1" or two blanks, one row per line.
     */
    @Override
    public final String toString() {
        // build a character rectangle with each byte block representing 2 chars
        final StringBuilder sb = new StringBuilder(2 * width * height + 2);

        // The capacity is only an initial size; the row newlines can exceed it, and the builder
        // then grows.
        int i = 0;
        while (i < height) {
            byte[] row = cells[i];
            int j = 0;
            while (j < width) {
                switch (row[j]) {
                    case 0:
                        sb.append(" 0");
                        break;
                    case 1:
                        sb.append(" 1");
                        break;
                    // Any value other than 0 or 1 is shown as two blanks.
                    default:
                        sb.append("  ");
                        break;
                }
                j++;
            }
            sb.append('\n');
            i++;
        }

        return sb.toString();
    }
}

/*
 * Exposes the top-left width×height part of a row-major luminance buffer whose rows are dataWidth
 * bytes long. The constructor rejects crops larger than the data. getMatrix returns a packed copy,
 * or the original array itself when nothing is cropped. getRow copies one cropped row into a
 * caller-supplied buffer.
 */
package talnolor;

public final class CroppedLuminanceSource extends LuminanceSource {
    public final byte[] data;
    public final int dataWidth;
    public final int dataHeight;

    public CroppedLuminanceSource(byte[] data, int dataWidth, int dataHeight, int width, int height) {
        super(width, height);
        // The crop is anchored at (0, 0), so it only has to fit within dataWidth and dataHeight.
        if (width + 0 > dataWidth || 0 + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        this.data = data;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
    }

    @Override
    public byte[] getMatrix() {
        int i = this.dataWidth;
        byte[] data = this.data;
        int width = this.width;
        int height = this.height;
        if (width == i && height == this.dataHeight) {
            // The uncropped case returns the shared buffer, not a copy, so writes to it change
            // this source.
            return data;
        }
        byte[] bArr = new byte[(width * height)];
        int i2 = (0 * i) + 0;
        // When only the height is cropped, the rows are already contiguous and one copy is enough.
        if (width == i) {
            System.arraycopy(data, i2, bArr, 0, bArr.length);
        } else {
            // For example, with dataWidth 640, width 320 and height 2, source offsets 0 and 640
            // are copied to 0 and 320.
            for (int i3 = 0; i3 < height; i3++) {
                System.arraycopy(data, i2, bArr, i3 * width, width);
                i2 += i;
            }
        }
        return bArr;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= this.height) {
            throw new IllegalArgumentException("Requested row is outside the image: ".concat(String.valueOf(y)));
        }
        int width = this.width;
        // The caller's buffer is reused when it holds at least width bytes; otherwise a new one is
        // allocated and returned.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(this.data, ((y + 0) * this.dataWidth) + 0, row, 0, width);
        return row;
    }
}

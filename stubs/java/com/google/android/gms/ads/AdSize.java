// Stand-in for Google Play services ads (com.google.android.gms.ads.AdSize).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.ads;

/** Width and height of a banner in dp; FULL_WIDTH means "as wide as the parent". */
public final class AdSize {
    /** Width value meaning "match the parent's width". */
    public static final int FULL_WIDTH = -1;

    /** The 468 x 60 dp full banner. */
    public static final AdSize FULL_BANNER = new AdSize(468, 60);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Width in dp, or FULL_WIDTH. */
    public int getWidth() {
        return width;
    }

    /** Height in dp. */
    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return (width == FULL_WIDTH ? "FULL_WIDTH" : String.valueOf(width)) + "x" + height;
    }
}

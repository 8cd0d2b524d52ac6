package app.core;

public class GridMath {
    // Checks whether two one-dimensional extents around posA and posB overlap
    public static boolean overlaps(int minExtentA, int posA, int maxExtentA, int minExtentB, int posB, int maxExtentB) {
        // Ends are inclusive, so touching counts. For example, A at 10 with max 5 reaches 15, B at
        // 20 with min 5 starts at 15, and the result is true.
        return posA + maxExtentA >= posB - minExtentB && posB + maxExtentB >= posA - minExtentA;
    }

    public static int toGridX(int posX1) {
        // The int cast truncates the quotient toward zero.
        return (int)(posX1 / GameEngine.scaleX);
    }

    public static int toGridY(int posY1) {
        return (int)(posY1 / GameEngine.scaleY);
    }

}

/*
 * Axis-aligned box in block coordinates whose corners (x1,z1) and (x2,z2) may be given in either
 * order; each geometric test first sorts them with min and max. Intersection, size, containment,
 * footprint equality and corner distance all work on X and Z only, so the Y bounds are stored,
 * copied and printed but never compared.
 */
package nl.galbelio.powerclaim.claim;

public class Rect {

    /**
     * Fields are raw corners, not a min/max pair, so x1 may be greater than x2, and likewise for
     * z.
     */
    private int x1;
    private int x2;
    private int y1;
    private int y2;
    private int z1;
    private int z2;

    public Rect(int x1, int x2, int y1, int y2, int z1, int z2) {
        this.x1 = x1;
        this.x2 = x2;
        this.y1 = y1;
        this.y2 = y2;
        this.z1 = z1;
        this.z2 = z2;
    }

    public int getX1() {
        return x1;
    }

    public int getX2() {
        return x2;
    }

    public int getY1() {
        return y1;
    }

    public int getY2() {
        return y2;
    }

    public int getZ1() {
        return z1;
    }

    public int getZ2() {
        return z2;
    }

    public void setX1(int blockX) {
        this.x1 = blockX;
    }

    public void setX2(int blockX) {
        this.x2 = blockX;
    }

    public void setY1(int blockY) {
        this.y1 = blockY;
    }

    public void setY2(int blockY) {
        this.y2 = blockY;
    }

    public void setZ1(int blockZ) {
        this.z1 = blockZ;
    }

    public void setZ2(int blockZ) {
        this.z2 = blockZ;
    }

    private boolean valueInRange(int value, int min, int max) {
        // Takes the bounds in either order, so valueInRange(5, 10, 0) is true; both ends are
        // inclusive.
        return (value >= Math.min(min, max)) && (value <= Math.max(min, max));
    }

    private boolean pointInRect(int x, int z, Rect claimsRect) {
        // Reads the other rectangle's raw fields, which works because valueInRange accepts bounds
        // in either order.
        return valueInRange(x, claimsRect.x1, claimsRect.x2) && valueInRange(z, claimsRect.z1, claimsRect.z2);
    }

    /**
     * True when any corner of either rectangle lies inside the other on X/Z, or when they cross as
     * a plus sign with no corner inside. Edges are inclusive, so rectangles that only touch count
     * as intersecting.
     */
    public boolean intersects(Rect claimsRect) {
        int minX1 = Math.min(this.x1, this.x2);
        int minZ1 = Math.min(this.z1, this.z2);
        int maxX1 = Math.max(this.x1, this.x2);
        int maxZ1 = Math.max(this.z1, this.z2);

        int minX2 = Math.min(claimsRect.x1, claimsRect.x2);
        int minZ2 = Math.min(claimsRect.z1, claimsRect.z2);
        int maxX2 = Math.max(claimsRect.x1, claimsRect.x2);
        int maxZ2 = Math.max(claimsRect.z1, claimsRect.z2);

        // The corner tests catch any corner lying inside the other rectangle, and the last two
        // clauses catch the plus-sign case. For example, take this spanning x 0..10, z 4..6 and
        // the other spanning x 4..6, z 0..10: no corner of either lies inside the other, but the
        // fifth clause holds since 0<=4, 6<=10, 0<=4 and 6<=10.
        return (this.pointInRect(minX1, minZ1, claimsRect) || this.pointInRect(minX1, maxZ1, claimsRect))
            || (this.pointInRect(maxX1, minZ1, claimsRect) || this.pointInRect(maxX1, maxZ1, claimsRect))
            || (this.pointInRect(minX2, minZ2, this) || this.pointInRect(minX2, maxZ2, this))
            || (this.pointInRect(maxX2, minZ2, this) || this.pointInRect(maxX2, maxZ2, this))
            || (minX1 <= minX2 && maxX2 <= maxX1 && minZ2 <= minZ1 && maxZ1 <= maxZ2)
            || (minX2 <= minX1 && maxX1 <= maxX2 && minZ1 <= minZ2 && maxZ2 <= maxZ1);
    }

    public int getSize() {
        int minX = Math.min(this.x1, this.x2);
        int minZ = Math.min(this.z1, this.z2);
        int maxX = Math.max(this.x1, this.x2);
        int maxZ = Math.max(this.z1, this.z2);

        // Both edge blocks count, so x 0..9 by z 0..4 gives 10 * 5 = 50, and a single block gives
        // 1; very large spans can overflow the int product.
        return ((maxX - minX) + 1) * ((maxZ - minZ) + 1);
    }

    private int distanceBetweenPoints(int x1, int z1, int x2, int z2) {
        int minX = Math.min(x1, x2);
        int minZ = Math.min(z1, z2);
        int maxX = Math.max(x1, x2);
        int maxZ = Math.max(z1, z2);

        // Euclidean distance truncated toward zero: (0,0) to (3,4) gives 5, and (0,0) to (1,1)
        // gives 1 from about 1.41.
        return (int) Math.sqrt(Math.pow((maxX - minX), 2) + Math.pow((maxZ - minZ), 2));
    }

    /**
     * Compares each of this rectangle's four corners with each of the other's four, 16 pairs in
     * all, and returns the smallest distance; only corners are compared. For example, this 0..2 by
     * 0..2 against x 5..8, z 6..9 gives 5, from the pair (2,2) and (5,6).
     */
    public int minDistanceTo(Rect claimsRect) {

        int d1 = distanceBetweenPoints(this.getX1(), this.getZ1(), claimsRect.getX1(), claimsRect.getZ1());
        int d2 = distanceBetweenPoints(this.getX2(), this.getZ1(), claimsRect.getX1(), claimsRect.getZ1());
        int d3 = distanceBetweenPoints(this.getX1(), this.getZ2(), claimsRect.getX1(), claimsRect.getZ1());
        int d4 = distanceBetweenPoints(this.getX2(), this.getZ2(), claimsRect.getX1(), claimsRect.getZ1());
        int d5 = distanceBetweenPoints(this.getX1(), this.getZ1(), claimsRect.getX2(), claimsRect.getZ1());
        int d6 = distanceBetweenPoints(this.getX2(), this.getZ1(), claimsRect.getX2(), claimsRect.getZ1());
        int d7 = distanceBetweenPoints(this.getX1(), this.getZ2(), claimsRect.getX2(), claimsRect.getZ1());
        int d8 = distanceBetweenPoints(this.getX2(), this.getZ2(), claimsRect.getX2(), claimsRect.getZ1());
        int d9 = distanceBetweenPoints(this.getX1(), this.getZ1(), claimsRect.getX1(), claimsRect.getZ2());
        int d10 = distanceBetweenPoints(this.getX2(), this.getZ1(), claimsRect.getX1(), claimsRect.getZ2());
        int d11 = distanceBetweenPoints(this.getX1(), this.getZ2(), claimsRect.getX1(), claimsRect.getZ2());
        int d12 = distanceBetweenPoints(this.getX2(), this.getZ2(), claimsRect.getX1(), claimsRect.getZ2());
        int d13 = distanceBetweenPoints(this.getX1(), this.getZ1(), claimsRect.getX2(), claimsRect.getZ2());
        int d14 = distanceBetweenPoints(this.getX2(), this.getZ1(), claimsRect.getX2(), claimsRect.getZ2());
        int d15 = distanceBetweenPoints(this.getX1(), this.getZ2(), claimsRect.getX2(), claimsRect.getZ2());
        int d16 = distanceBetweenPoints(this.getX2(), this.getZ2(), claimsRect.getX2(), claimsRect.getZ2());

        int minDistance = Math.min(d1, d2);
        minDistance = Math.min(minDistance, d3);
        minDistance = Math.min(minDistance, d4);
        minDistance = Math.min(minDistance, d5);
        minDistance = Math.min(minDistance, d6);
        minDistance = Math.min(minDistance, d7);
        minDistance = Math.min(minDistance, d8);
        minDistance = Math.min(minDistance, d9);
        minDistance = Math.min(minDistance, d10);
        minDistance = Math.min(minDistance, d11);
        minDistance = Math.min(minDistance, d12);
        minDistance = Math.min(minDistance, d13);
        minDistance = Math.min(minDistance, d14);
        minDistance = Math.min(minDistance, d15);
        minDistance = Math.min(minDistance, d16);

        return minDistance;
    }

    @Override
    public String toString() {
        // Values are in constructor parameter order (x1,x2,y1,y2,z1,z2), not grouped by corner.
        return x1 + "," + x2 + "," + y1 + "," + y2 + "," + z1 + "," + z2;
    }

    public Rect copy() {
        // Returns an independent Rect, so setters called on the copy leave this one unchanged.
        return new Rect(x1, x2, y1, y2, z1, z2);
    }

    public boolean isInside(int blockX, int blockY, int blockZ) {

        int minX = Math.min(this.x1, this.x2);
        int minZ = Math.min(this.z1, this.z2);
        int maxX = Math.max(this.x1, this.x2);
        int maxZ = Math.max(this.z1, this.z2);

        // blockY is accepted but not checked, so any height above or below the footprint counts as
        // inside.
        return blockX >= minX && blockX <= maxX && blockZ >= minZ && blockZ <= maxZ;
    }

    /**
     * True when both cover the same X/Z footprint even if their corners were given in opposite
     * order, for example new Rect(0,10,y,y,0,5) against new Rect(10,0,y,y,5,0); Y is ignored.
     */
    public boolean like(Rect claimRect) {
        int minX1 = Math.min(this.x1, this.x2);
        int minZ1 = Math.min(this.z1, this.z2);
        int maxX1 = Math.max(this.x1, this.x2);
        int maxZ1 = Math.max(this.z1, this.z2);

        int minX2 = Math.min(claimRect.x1, claimRect.x2);
        int minZ2 = Math.min(claimRect.z1, claimRect.z2);
        int maxX2 = Math.max(claimRect.x1, claimRect.x2);
        int maxZ2 = Math.max(claimRect.z1, claimRect.z2);

        return minX1 == minX2 && minZ1 == minZ2 && maxX1 == maxX2 && maxZ1 == maxZ2;
    }

    public boolean hasSamePoint(Rect rect) {
        // Only four pairings are checked, on raw unsorted fields: this (x1,z1) against the other's
        // (x1,z1) or (x2,z2), and this (x2,z2) against the other's (x1,z1) or (x2,z2).
        boolean samePoint = false;

        if (this.x1 == rect.x1 && this.z1 == rect.z1) {
            samePoint = true;

        } else if (this.x1 == rect.x2 && this.z1 == rect.z2) {
            samePoint = true;

        } else if (this.x2 == rect.x1 && this.z2 == rect.z1) {
            samePoint = true;

        } else if (this.x2 == rect.x2 && this.z2 == rect.z2) {
            samePoint = true;
        }

        return samePoint;
    }

}

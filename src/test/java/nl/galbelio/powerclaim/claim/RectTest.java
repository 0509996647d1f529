/*
 * Tests rectangle geometry against a fixed claim 10 by 5 blocks, X 0..9 and Z 0..4, so getSize
 * gives 50.
 */
package nl.galbelio.powerclaim.claim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The geometry that claim creation, protection and the outlines rest on; Y is ignored throughout. */
class RectTest {

    private final Rect claim = new Rect(0, 9, 64, 64, 0, 4);

    @Test
    void intersectsCountsOverlapAndTouchingEdgesButNotAGap() {
        assertTrue(claim.intersects(new Rect(5, 20, 0, 0, 2, 8)));
        // Only the edge at X 9, Z 4 is shared, and touching counts as intersecting.
        assertTrue(claim.intersects(new Rect(9, 15, 0, 0, 4, 10)));
        assertTrue(new Rect(-5, 20, 0, 0, -5, 20).intersects(claim));
        assertTrue(claim.intersects(new Rect(3, 5, 0, 0, -5, 10)));
        // X starts at 10, one past the claim's 9, so this one-block gap gives false.
        assertFalse(claim.intersects(new Rect(10, 15, 0, 0, 0, 4)));
    }

    @Test
    void sizeIsTheInclusiveFootprintWhateverTheCornerOrder() {
        assertEquals(50, claim.getSize());
        assertEquals(50, new Rect(9, 0, -60, 300, 4, 0).getSize());
        assertEquals(1, new Rect(3, 3, 0, 0, 3, 3).getSize());
    }

    @Test
    void minDistanceIsBetweenTheNearestCorners() {
        // The nearest corners (12,8) and (9,4) are 3 and 4 apart, giving a distance of 5.
        assertEquals(5, new Rect(12, 12, 0, 0, 8, 8).minDistanceTo(claim));
        assertEquals(0, new Rect(9, 20, 0, 0, 4, 20).minDistanceTo(claim));
    }

    @Test
    void likeIgnoresCornerOrderAndHeight() {
        assertTrue(claim.like(new Rect(9, 0, 0, 100, 4, 0)));
        assertFalse(claim.like(new Rect(0, 9, 64, 64, 0, 5)));
    }

    @Test
    void hasSamePointComparesOnlyTheStoredCornerPairs() {
        assertTrue(claim.hasSamePoint(new Rect(9, 20, 0, 0, 4, 20)));
        // (9,0) lies on the claim's outline but is not one of its stored corners (0,0) and (9,4).
        assertFalse(claim.hasSamePoint(new Rect(9, 20, 0, 0, 0, 20)));
    }
}

/*
 * One dot of the pattern grid, kept by PatternLockView. Its equals is a distance test rather than
 * identity of values. That lets a list search with a probe circle at a touch point find the dot
 * that covers it.
 */
package lib;

import android.content.Context;

import selmedor.applock.widget.pattern.CicleState;

/**
 * One dot of the pattern grid: centre, radius and the value it adds to the pattern. A circle
 * built without a value is a probe for hit tests: it equals every circle whose centre lies
 * within the probe's radius, so list.indexOf(probe) finds the dot under a touch point.
 */
public class PatternCircle {
    public float x;
    public float y;
    /**
     * -1 marks a circle made only as a touch probe, which adds nothing to a pattern.
     */
    public int value = -1;
    private float radius;

    public PatternCircle(Context context, float x, float y, float radius, int value) {
        this(x, y, radius);
        this.value = value;
    }

    public PatternCircle(float x, float y, float radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * PatternLockView sets the state of a dot it selects; its drawing does not read it back.
     */
    public void setState(CicleState state, Context context) {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PatternCircle)) {
            return false;
        }
        PatternCircle other = (PatternCircle) o;
        float dx = other.x - x;
        float dy = other.y - y;
        // Squared distances avoid a square root. Example: radius 40 and offset (30, 20) give 900 +
        // 400 = 1300 ≤ 1600, so the circles are equal. The receiver's radius is the one used, so
        // with indexOf the probe's radius decides.
        return dx * dx + dy * dy <= radius * radius;
    }
}

/*
 * Holds two flags and refuses to set either one while the other is set. Each request either sets
 * its flag or clears it, and returns the flag's new value. The mask methods sit on top of these
 * rules.
 */
package app.track.state;

/**
 * 两个互斥的标志：其中一个已置位时，另一个无法被置位。
 */
public class ToggleState {
    public boolean active;
    public boolean pending;

    /**
     * Passing false always clears pending. Passing true sets it only when active is clear; for
     * example, with active set, it returns false and pending stays false.
     */
    public boolean requestPending(boolean disable) {
        if (disable && !active) {
            pending = true;
            return true;
        } else {
            pending = false;
            return false;
        }
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isNotPending() {
        return !isPending();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Passing false clears active, and passing true sets it only while pending is clear.
     */
    public boolean requestActive(boolean disable) {
        if (disable && !pending) {
            active = true;
            return true;
        } else {
            active = false;
            return false;
        }
    }

    public boolean isNotActive() {
        return !isActive();
    }

    /**
     * The ad mask may show while pending is clear.
     */
    public boolean isMaskEnabled() {
        return isNotPending();
    }

    /**
     * This goes through requestActive, so showing the mask is refused while pending is set.
     */
    public void setMaskShowing(boolean showing) {
        requestActive(showing);
    }
}

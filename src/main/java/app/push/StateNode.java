/*
 * A tree node whose int state uses 1 for active. reset clears a whole subtree, while activate only
 * notifies direct children.
 */
package app.push;

import java.util.HashSet;

public class StateNode {
    HashSet<StateNode> children = new HashSet<StateNode>(2);
    public int state = 0;

    public void addChild(StateNode child) {
        children.add(child);
    }

    public void clearChildren() {
        // Only this node's state is reset; the removed children keep theirs.
        state = 0;
        children.clear();
    }

    public void reset() {
        state = 0;
        for (StateNode child : children) {
            child.reset();
        }
    }

    public void activate() {
        state = 1;
        for (StateNode child : children) {
            // Children receive onActivate, which does nothing here, rather than activate, so their
            // state stays unchanged.
            child.onActivate();
        }
    }

    public boolean isActive() {
        return state == 1;
    }

    public void onActivate() {

    }

}

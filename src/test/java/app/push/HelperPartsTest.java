/*
 * Robolectric tests for standalone helpers. HolderChangeTracker records pre, post and changed
 * infos plus a disappearing flag per ViewHolder and dispatches each record to one callback.
 * WidgetState snapshots a ConstraintWidget and writes the snapshot back, and ParcelVersionedParcel
 * writes typed fields tagged with ids and reads them by id. StateNode trees and TargetKey equality
 * are covered too. Each test builds its objects directly and checks only observable results.
 */
package app.push;

import android.graphics.Rect;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;
import android.support.constraint.solver.widgets.ConstraintAnchor;
import android.support.constraint.solver.widgets.ConstraintWidget;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

import selmedor.applock.TestSupport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The helper parts that nothing in the app calls yet: holder tracker, widget state, versioned
 * parcel, state nodes and target keys.
 */
@RunWith(RobolectricTestRunner.class)
public class HelperPartsTest {
    /**
     * The item view is tagged with a name so the callbacks can report which holder they saw. The
     * empty anonymous subclass is needed because ViewHolder is abstract.
     */
    private static RecyclerView.ViewHolder holder(String name) {
        View view = new View(TestSupport.context());
        view.setTag(name);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Only left is set, so the value reaching a callback tells which info it got: 1 for pre, 2 for
     * post.
     */
    private static RecyclerView.ItemAnimator.ItemHolderInfo info(int left) {
        RecyclerView.ItemAnimator.ItemHolderInfo info = new RecyclerView.ItemAnimator.ItemHolderInfo();
        info.left = left;
        return info;
    }

    @Test
    public void trackerHandsEachRecordToTheCallbackItsFlagsName() {
        HolderChangeTracker tracker = new HolderChangeTracker();
        RecyclerView.ItemAnimator.ItemHolderInfo pre = info(1), post = info(2);
        RecyclerView.ViewHolder prePost = holder("prePost"), changedPrePost = holder("changedPrePost"),
                changedGone = holder("changedGone"), gonePre = holder("gonePre"), gone = holder("gone"),
                preOnly = holder("preOnly"), postOnly = holder("postOnly");
        // Seven holders, each with a different mix of pre, post, changed and disappearing, so that
        // every dispatch branch is reached once.
        tracker.setPreInfo(prePost, pre);
        tracker.setPostInfo(prePost, post);
        tracker.setChangedInfo(changedPrePost, pre);
        tracker.setPreInfo(changedPrePost, pre);
        tracker.setPostInfo(changedPrePost, post);
        tracker.setChangedInfo(changedGone, pre);
        tracker.markDisappearing(changedGone);
        tracker.markDisappearing(gonePre);
        tracker.setPreInfo(gonePre, pre);
        tracker.markDisappearing(gone);
        tracker.setPreInfo(preOnly, pre);
        tracker.setPostInfo(postOnly, post);

        // A TreeMap sorts entries by holder name, giving the string compared below a fixed order.
        final Map<String, String> calls = new TreeMap<>();
        tracker.process(new HolderChangeTracker.ViewInfoCallback() {
            private void put(RecyclerView.ViewHolder h, String call, RecyclerView.ItemAnimator.ItemHolderInfo a,
                             RecyclerView.ItemAnimator.ItemHolderInfo b) {
                // Each entry is the call name followed by the left of each info, with "-" for
                // null. For example, "post12" means onPostLayout with pre left 1 and post left 2.
                calls.put((String) h.itemView.getTag(), call + (a == null ? "-" : a.left) + (b == null ? "-" : b.left));
            }

            public void onDisappearedOnly(RecyclerView.ViewHolder h) {
                put(h, "gone", null, null);
            }

            public void onPersistent(RecyclerView.ViewHolder h, RecyclerView.ItemAnimator.ItemHolderInfo a,
                                     RecyclerView.ItemAnimator.ItemHolderInfo b) {
                put(h, "persistent", a, b);
            }

            public void onPostLayout(RecyclerView.ViewHolder h, RecyclerView.ItemAnimator.ItemHolderInfo a,
                                     RecyclerView.ItemAnimator.ItemHolderInfo b) {
                put(h, "post", a, b);
            }

            public void onPreLayout(RecyclerView.ViewHolder h, RecyclerView.ItemAnimator.ItemHolderInfo a,
                                    RecyclerView.ItemAnimator.ItemHolderInfo b) {
                put(h, "pre", a, b);
            }
        });

        // Read from the expectations: a disappearing holder without pre info goes to
        // onDisappearedOnly even when changed info is set, and with pre info it goes to
        // onPreLayout with no post. Pre plus post gives onPersistent, unless changed info is also
        // present, which turns it into onPostLayout. Pre alone or post alone go to onPreLayout or
        // onPostLayout.
        assertEquals("{changedGone=gone--, changedPrePost=post12, gone=gone--, gonePre=pre1-, postOnly=post-2, "
                + "preOnly=pre1-, prePost=persistent12}", calls.toString());
        // process empties the map, so the same tracker starts the next pass with no records.
        assertTrue(tracker.infoMap.isEmpty());

        // Each pop clears its own flag once; the record goes when neither pre nor post is left.
        tracker.setPreInfo(prePost, pre);
        tracker.setPostInfo(prePost, post);
        // A pop returns the stored info and clears it, so the second pop finds nothing.
        assertSame(post, tracker.popPostInfo(prePost));
        assertNull(tracker.popPostInfo(prePost));
        assertTrue(tracker.hasPreInfo(prePost));
        assertSame(pre, tracker.popPreInfo(prePost));
        // With post already gone, popping pre leaves nothing in the record, so the record itself
        // is removed.
        assertFalse(tracker.infoMap.containsKey(prePost));
        assertNull(tracker.popPreInfo(prePost));
    }

    @Test
    public void widgetStateWritesBackPositionSizeAndAnchors() {
        // The constructor arguments are x, y, width and height, matching the snapshot values
        // checked below.
        ConstraintWidget widget = new ConstraintWidget(1, 2, 30, 40);
        ConstraintWidget other = new ConstraintWidget(0, 0, 10, 10);
        ConstraintAnchor left = widget.getAnchor(ConstraintAnchor.Type.LEFT);
        left.connect(other.getAnchor(ConstraintAnchor.Type.LEFT), 5, ConstraintAnchor.Strength.WEAK, 1);
        // The snapshot is taken after the left connection; everything changed afterwards must be
        // undone by applyTo.
        WidgetState state = new WidgetState(widget);

        widget.setOrigin(7, 8);
        widget.setWidth(3);
        widget.setHeight(4);
        left.reset();
        widget.getAnchor(ConstraintAnchor.Type.RIGHT).connect(other.getAnchor(ConstraintAnchor.Type.RIGHT), 9);
        // Restores origin, size and the left anchor's target, margin, strength and creator, and
        // drops the right connection made after the snapshot.
        state.applyTo(widget);

        assertArrayEquals(new int[]{1, 2, 30, 40}, new int[]{widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight()});
        assertSame(other.getAnchor(ConstraintAnchor.Type.LEFT), left.getTarget());
        assertEquals(5, left.getMargin());
        assertEquals(ConstraintAnchor.Strength.WEAK, left.getStrength());
        assertEquals(1, left.getConnectionCreator());
        assertFalse(widget.getAnchor(ConstraintAnchor.Type.RIGHT).isConnected());
    }

    @Test
    public void versionedParcelReadsEveryTypeBackById() {
        Binder binder = new Binder();
        // A lambda is enough because IInterface has only asBinder; this one returns the binder
        // above.
        IInterface iface = () -> binder;
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        Parcel parcel = Parcel.obtain();
        ParcelVersionedParcel out = new ParcelVersionedParcel(parcel);
        out.writeInt(7, 1);
        out.writeLong(1L << 40, 2);
        out.writeFloat(1.5f, 3);
        out.writeDouble(2.25, 4);
        out.writeBoolean(true, 5);
        out.writeString("s", 6);
        out.writeBundle(bundle, 7);
        // Offset 1 and length 3 write only bytes 2, 3 and 4.
        out.writeByteArray(new byte[]{1, 2, 3, 4, 5}, 1, 3, 8);
        // A null array is written as such, and reading it back gives null rather than the supplied
        // default.
        out.writeByteArray(null, 9);
        out.writeStrongBinder(binder, 10);
        out.writeStrongInterface(iface, 11);
        out.writeParcelable(new Rect(1, 2, 3, 4), 12);
        // Called after the last write, before the parcel is rewound for reading.
        out.closeField();

        parcel.setDataPosition(0);
        ParcelVersionedParcel in = new ParcelVersionedParcel(parcel);
        assertEquals(7, in.readInt(0, 1));
        // Field 2 is skipped: reading goes by id, not by order.
        assertEquals(1.5f, in.readFloat(0f, 3), 0f);
        assertEquals(2.25, in.readDouble(0d, 4), 0d);
        assertTrue(in.readBoolean(false, 5));
        assertEquals("s", in.readString(null, 6));
        assertEquals("v", in.readBundle(null, 7).getString("k"));
        assertArrayEquals(new byte[]{2, 3, 4}, in.readByteArray(null, 8));
        assertNull(in.readByteArray(new byte[1], 9));
        assertSame(binder, in.readStrongBinder(null, 10));
        // An interface written with writeStrongInterface is read back as its binder, the same
        // object asBinder returned.
        assertSame(binder, in.readStrongBinder(null, 11));
        assertEquals(new Rect(1, 2, 3, 4), in.readParcelable(null, 12));
        // Id 13 was never written, so the reader returns the given default.
        assertEquals(-1L, in.readLong(-1L, 13));

        // Rewinding lets a fresh reader find field 2, which the first reader passed over.
        parcel.setDataPosition(0);
        assertEquals(1L << 40, new ParcelVersionedParcel(parcel).readLong(0L, 2));
        parcel.recycle();
    }

    @Test
    public void stateNodeActivatesChildrenAndResetsTheTree() {
        // An array so the anonymous subclass can change the count from inside onActivate.
        final int[] notified = {0};
        StateNode root = new StateNode();
        StateNode child = new StateNode() {
            @Override
            public void onActivate() {
                notified[0]++;
            }
        };
        StateNode grandchild = new StateNode();
        root.addChild(child);
        child.addChild(grandchild);

        // Activating the root calls its child's onActivate once but does not mark the child
        // active.
        root.activate();
        assertTrue(root.isActive());
        assertEquals(1, notified[0]);
        assertFalse(child.isActive());

        child.activate();
        grandchild.activate();
        // reset clears the active state down the whole tree, including nodes activated on their
        // own.
        root.reset();
        assertFalse(root.isActive() || child.isActive() || grandchild.isActive());
    }

    @Test
    public void targetKeyMatchesTheSameObjectAndDescriptor() {
        Object target = new Object();
        TargetKey key = new TargetKey(target, new Target(String.class));

        // Keys are equal, with equal hash codes, when they hold the same target object and Targets
        // of the same class. A different object or class breaks equality, as does comparing
        // against the bare target.
        assertEquals(key, new TargetKey(target, new Target(String.class)));
        assertEquals(key.hashCode(), new TargetKey(target, new Target(String.class)).hashCode());
        assertNotEquals(key, new TargetKey(new Object(), new Target(String.class)));
        assertNotEquals(key, new TargetKey(target, new Target(Integer.class)));
        assertNotEquals(key, target);
    }
}

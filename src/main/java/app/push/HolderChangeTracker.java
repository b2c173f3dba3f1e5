/*
 * Records, for each RecyclerView holder, what is known about it during a layout pass: pre-layout
 * info, post-layout info, a changed mark and a disappearing mark. These are kept as bit flags in a
 * pooled InfoRecord, and a second map keeps holders by long id. Callers set info while layout
 * runs; process then walks every record, reports each holder to a ViewInfoCallback according to
 * its flag combination, and recycles the record. popPreInfo and popPostInfo take info out early
 * and free a record once neither the pre nor the post bit remains.
 */
package app.push;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.Pools;
import android.support.v7.widget.RecyclerView;

public class HolderChangeTracker {

    /**
     * One record per holder, created by the first set or mark call for that holder.
     */
    final ArrayMap<RecyclerView.ViewHolder, InfoRecord> infoMap;
    final LongSparseArray<RecyclerView.ViewHolder> idMap;

    public HolderChangeTracker() {
        this.infoMap = new ArrayMap<>();
        this.idMap = new LongSparseArray<>();
    }

    public void process(ViewInfoCallback callback) {
        // Walks backwards so that removeAt(i) does not shift the indices still to be visited.
        for (int i = this.infoMap.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = this.infoMap.keyAt(i);
            InfoRecord info = this.infoMap.removeAt(i);
            // Cases are tested in this order, and the first match wins. Flags 3 (disappearing and
            // changed) gives onDisappearedOnly even when pre info exists. Flags 5 (disappearing
            // with pre) gives onPreLayout with both infos. Flags 14 gives onPostLayout. Flags 12
            // gives onPersistent. Flags 4 alone gives onPreLayout with a null post. Flags 10
            // (changed with post) reaches the last branch, which passes the preInfo stored by
            // setChangedInfo. Flags 2 alone, or 0, calls nothing.
            if ((info.flags & 3) == 3) {
                callback.onDisappearedOnly(holder);
            } else if ((info.flags & 1) != 0) {
                // Tests the preInfo field rather than bit 4, so pre info stored by setChangedInfo
                // also leads to onPreLayout.
                if (info.preInfo == null) {
                    callback.onDisappearedOnly(holder);
                } else {
                    callback.onPreLayout(holder, info.preInfo, info.postInfo);
                }
            } else if ((info.flags & 14) == 14) {
                callback.onPostLayout(holder, info.preInfo, info.postInfo);
            } else if ((info.flags & 12) == 12) {
                callback.onPersistent(holder, info.preInfo, info.postInfo);
            } else if ((info.flags & 4) != 0) {
                callback.onPreLayout(holder, info.preInfo, null);
            } else if ((info.flags & 8) != 0) {
                callback.onPostLayout(holder, info.preInfo, info.postInfo);
            }
            // Every visited record returns to the pool, including one that matched no case.
            InfoRecord.recycle(info);
        }
    }

    public void clear() {
        this.infoMap.clear();
        this.idMap.clear();
    }

    public void clearPool() {
        // Empties the shared InfoRecord pool; the maps are not touched.
        InfoRecord.drainPool();
    }

    public void putHolderById(long id, RecyclerView.ViewHolder holder) {
        this.idMap.put(id, holder);
    }

    public RecyclerView.ViewHolder getHolderById(long id) {
        // Returns null when no holder is stored under id.
        return this.idMap.get(id);
    }

    public void removeDisappearing(RecyclerView.ViewHolder holder) {
        // Clears only the disappearing bit; the record stays in the map with its other flags.
        unmarkDisappearing(holder);
    }

    public boolean isDisappearing(RecyclerView.ViewHolder holder) {
        InfoRecord info = this.infoMap.get(holder);
        // A holder with no record counts as not disappearing.
        return info != null && (info.flags & 1) != 0;
    }

    public boolean hasPreInfo(RecyclerView.ViewHolder holder) {
        InfoRecord record = this.infoMap.get(holder);
        return record != null && (record.flags & 4) != 0;
    }

    public void setPreInfo(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        InfoRecord record = this.infoMap.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            this.infoMap.put(holder, record);
        }
        record.preInfo = info;
        // Replaces any earlier pre info; the record stays in the map until it is popped, processed
        // or removed.
        record.flags |= 4;
    }

    public RecyclerView.ItemAnimator.ItemHolderInfo popPreInfo(RecyclerView.ViewHolder holder) {
        return popInfo(holder, 4);
    }

    public RecyclerView.ItemAnimator.ItemHolderInfo popPostInfo(RecyclerView.ViewHolder holder) {
        return popInfo(holder, 8);
    }

    private RecyclerView.ItemAnimator.ItemHolderInfo popInfo(RecyclerView.ViewHolder holder, int flag) {
        // Returns null when the holder has no record or the requested bit is not set. Only 4 and 8
        // are passed in, by popPreInfo and popPostInfo.
        int index = this.infoMap.indexOfKey(holder);
        if (index < 0) {
            return null;
        }
        InfoRecord record = this.infoMap.valueAt(index);
        if (record == null || (record.flags & flag) == 0) {
            return null;
        }
        // Only the bit is cleared here; the info object stays in the record until the record is
        // recycled.
        record.flags &= ~flag;
        RecyclerView.ItemAnimator.ItemHolderInfo result = null;
        if (flag == 4) {
            result = record.preInfo;
        } else if (flag == 8) {
            result = record.postInfo;
        } else {
            throw new IllegalArgumentException("Must provide flag PRE or POST");
        }
        // Once neither pre nor post remains, the record is freed even if bits 1 or 2 are still
        // set. For example, flags 5 after popPreInfo leaves 1, and (1 & 12) is 0, so the record
        // and its disappearing mark are removed.
        if ((record.flags & 12) == 0) {
            this.infoMap.removeAt(index);
            InfoRecord.recycle(record);
        }
        return result;
    }

    public void setChangedInfo(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo) {
        InfoRecord info = this.infoMap.get(holder);
        if (info == null) {
            info = InfoRecord.obtain();
            this.infoMap.put(holder, info);
        }
        // Stores the info in preInfo but sets bit 2, not bit 4. hasPreInfo therefore stays false,
        // and popPreInfo returns null for it.
        info.flags |= 2;
        info.preInfo = preInfo;
    }

    public void setPostInfo(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        InfoRecord info = this.infoMap.get(holder);
        if (info == null) {
            info = InfoRecord.obtain();
            this.infoMap.put(holder, info);
        }
        info.postInfo = postInfo;
        // Bit 8 lets popPostInfo and process find this info.
        info.flags |= 8;
    }

    public void markDisappearing(RecyclerView.ViewHolder holder) {
        InfoRecord record = this.infoMap.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            this.infoMap.put(holder, record);
        }
        // Bit 1 marks the holder as disappearing, which process and isDisappearing test.
        record.flags |= 1;
    }

    public void unmarkDisappearing(RecyclerView.ViewHolder holder) {
        InfoRecord record = this.infoMap.get(holder);
        if (record != null) {
            // -2 is ~1 in two's complement, so only bit 1 is cleared. For example, flags 5 becomes
            // 4.
            record.flags &= -2;
        }
    }

    public void removeHolder(RecyclerView.ViewHolder holder) {
        // Scans from the end and stops at the first match, so a holder stored under two ids keeps
        // its other entry.
        for (int i = this.idMap.size() - 1; i >= 0; i--) {
            if (holder == this.idMap.valueAt(i)) {
                this.idMap.removeAt(i);
                break;
            }
        }
        // The removed record goes back to the pool; a holder without a record is ignored.
        InfoRecord info = this.infoMap.remove(holder);
        if (info != null) {
            InfoRecord.recycle(info);
        }
    }

    /* Pooled per-holder record; flags: 1 disappearing, 2 changed, 4 pre-info set, 8 post-info set. */
    static class InfoRecord {
        /**
         * Holds up to 20 spare records. When it is full, release returns false and the extra
         * record is left to garbage collection.
         */
        static Pools.Pool<InfoRecord> pool = new Pools.SimplePool<>(20);
        int flags;
        RecyclerView.ItemAnimator.ItemHolderInfo postInfo;
        RecyclerView.ItemAnimator.ItemHolderInfo preInfo;

        private InfoRecord() {
        }

        static InfoRecord obtain() {
            // A pooled record was already reset by recycle, so both paths give flags 0 and no
            // infos.
            InfoRecord infoRecord = pool.acquire();
            if (infoRecord == null) {
                return new InfoRecord();
            }
            return infoRecord;
        }

        static void recycle(InfoRecord record) {
            // Reset before release, so that obtain never hands out stale flags or infos.
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            pool.release(record);
        }

        static void drainPool() {
            // Acquiring until null is returned drops every pooled record.
            while (pool.acquire() != null) {
            }
        }
    }

    /**
     * Receives the outcome of process for each holder; which method is called depends on the
     * record's flags.
     */
    public interface ViewInfoCallback {
        void onDisappearedOnly(RecyclerView.ViewHolder holder);

        void onPersistent(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

        void onPostLayout(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

        void onPreLayout(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);
    }
}

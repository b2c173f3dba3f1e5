/*
 * RecyclerView adapter for the app list, which is also the TipsView the presenter drives. The head
 * row exists only while headerVisible and tipShowing are both true. Every position the list hands
 * out counts that row, so getItem moves back by one when it is present. tipShowing is read from
 * notification access when the adapter is built and on refresh. Row taps reach the presenter
 * through Listener with the adapter position, and the tip's close button reports through
 * onHeaderDismissed.
 */
package lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.push.NotificationAccessHelper;
import app.push.PrefsUtil;
import app.push.TipsView;

import selmedor.applock.R;
import selmedor.applock.data.entity.LockAppInfo;

/**
 * The app list: one row per app (icon, label, lock state), headed by a row asking for
 * notification access. The head row is there while it has not been dismissed and the tip is
 * showing, that is while notification access is missing.
 */
public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TipsView {

    public interface Listener {
        /**
         * @param position the adapter position of the tapped row, head row included
         */
        void onLockToggle(int position, LockAppInfo appInfo);

        void onHeaderDismissed();
    }

    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder switches on.
     */
    static final int TYPE_HEADER = 0;
    static final int TYPE_APP = 1;

    private final Context context;
    private final PackageManager packageManager;
    /**
     * Starts empty, so counting and binding work before setData is called.
     */
    private List<LockAppInfo> apps = new ArrayList<>();
    private boolean headerVisible;
    private boolean tipShowing;
    private boolean expanded;
    private Listener listener;

    public AppListAdapter(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        // The tip starts out showing exactly when notification access is missing at construction.
        this.tipShowing = !NotificationAccessHelper.isNotificationListenerEnabled(context);
    }

    public void setData(List<LockAppInfo> apps) {
        // Keeps the caller's list and does not notify; the caller must redraw after this.
        this.apps = apps;
    }

    public void setHeaderVisible(boolean visible) {
        // Notifies only on a real change, because showing or hiding the head row shifts every
        // position.
        if (headerVisible != visible) {
            headerVisible = visible;
            notifyDataSetChanged();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Whether position 0 is the head row.
     */
    public boolean hasHeader() {
        return headerVisible && tipShowing;
    }

    public boolean isHeader(int position) {
        return hasHeader() && position == 0;
    }

    public LockAppInfo getItem(int position) {
        // Example: with the head row present, position 3 maps to apps.get(2). Without it, position
        // 3 maps to apps.get(3). Position 0 with the head row present must not be passed here.
        return apps.get(hasHeader() ? position - 1 : position);
    }

    @Override
    public int getItemCount() {
        // Example: 5 apps with the head row gives 6 positions; without it, 5.
        return apps.size() + (hasHeader() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_APP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_tips, parent, false));
        }
        return new AppHolder(inflater.inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).detail.setVisibility(expanded ? View.VISIBLE : View.GONE);
            return;
        }
        AppHolder appHolder = (AppHolder) holder;
        // getItem takes off the head row's offset, so app rows stay aligned with apps.
        LockAppInfo appInfo = getItem(position);
        appHolder.icon.setImageDrawable(loadIcon(appInfo));
        appHolder.name.setText(appInfo.getAppName());
        appHolder.lock.setSelected(appInfo.isLocked());
    }

    /**
     * Rows read back from the database carry no ApplicationInfo, so the icon is looked up by
     * package name; an app that is gone gets the default icon.
     */
    private Drawable loadIcon(LockAppInfo appInfo) {
        if (appInfo.getApplicationInfo() != null) {
            return packageManager.getApplicationIcon(appInfo.getApplicationInfo());
        }
        try {
            return packageManager.getApplicationIcon(appInfo.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            return packageManager.getDefaultActivityIcon();
        }
    }

    @Override
    public void refresh() {
        // Reads access again and redraws everything, since the head row may appear or vanish.
        tipShowing = !NotificationAccessHelper.isNotificationListenerEnabled(context);
        notifyDataSetChanged();
    }

    @Override
    public boolean isTipShowing() {
        return tipShowing;
    }

    @Override
    public void setTipShowing(boolean showing) {
        // Like setHeaderVisible, it notifies only when the value really changes.
        if (tipShowing != showing) {
            tipShowing = showing;
            notifyDataSetChanged();
        }
    }

    @Override
    public void refreshItem(int position) {
        // The position includes the head row, the same as the positions given to onLockToggle.
        notifyItemChanged(position);
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Only position 0 is redrawn, and only when the head row is there. Otherwise the flag is
        // just stored for a later bind.
        if (hasHeader()) {
            notifyItemChanged(0);
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView detail;

        HeaderHolder(View itemView) {
            super(itemView);
            detail = itemView.findViewById(R.id.tips_detail);
            // Tapping the tip opens or folds its explanation.
            itemView.setOnClickListener(v -> setExpanded(!expanded));
            itemView.findViewById(R.id.tips_open).setOnClickListener(
                    v -> NotificationAccessHelper.openNotificationListenerSettings(context));
            itemView.findViewById(R.id.tips_close).setOnClickListener(v -> {
                // Remembered, so the next start shows the tip again only while access is missing.
                PrefsUtil.getPrefs(context).edit().putBoolean("hide_head_infor", true).apply();
                listener.onHeaderDismissed();
            });
        }
    }

    class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final ImageView lock;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
            lock = itemView.findViewById(R.id.app_lock);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // getAdapterPosition is NO_POSITION while the row is being removed or the data is
                // pending a new layout, so such taps are ignored.
                if (position != RecyclerView.NO_POSITION) {
                    listener.onLockToggle(position, getItem(position));
                }
            });
        }
    }
}

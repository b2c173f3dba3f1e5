/*
 * On create view it inflates the layout, then calls initViews and then loadData, both before
 * onViewCreated triggers onViewReady. The subject receives ATTACH, CREATE, CREATE_VIEW, RESUME,
 * PAUSE, DESTROY_VIEW, DESTROY and DETACH, but START and STOP are not emitted. Teardown in
 * onDestroy unregisters from EventBus and releases the ButterKnife bindings. Subclasses must
 * supply getLayoutId and initViews; the other hooks default to doing nothing.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.subjects.BehaviorSubject;

import lib.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Pushes each lifecycle step into lifecycleSubject, inflates and binds getLayoutId, and optionally
 * registers with EventBus.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * A BehaviorSubject replays its latest event to each new subscriber, so an observer
     * subscribing late still learns the current lifecycle step.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    protected String logTag = getClass().getSimpleName();
    View rootView;
    private Unbinder unbinder;

    /**
     * Return 0 to skip inflation and binding; the view then stays whatever super.onCreateView
     * returned.
     */
    protected abstract int getLayoutId();

    public abstract void initViews();

    public void loadData() {
    }

    public void onViewReady() {
    }

    protected boolean isEventBusEnabled() {
        return false;
    }

    /**
     * The context of the host activity; null while the fragment is not attached.
     */
    public Context getHostContext() {
        return getContext();
    }

    public void launchIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lifecycleSubject.onNext(FragmentEvent.CREATE);
        Logger.log(this.logTag, "onCreate");
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception; subclasses opt in through isEventBusEnabled.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default Fragment implementation returns null, so with getLayoutId 0 rootView stays
        // null and initViews and loadData are skipped.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        this.lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        int resId = getLayoutId();
        if (resId != 0) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            this.rootView = inflater.inflate(resId, container, false);
            this.unbinder = ButterKnife.bind(this, this.rootView);
        }
        if (this.rootView != null) {
            // initViews runs first so loadData can fill views that are already set up; both run
            // only when there is a view.
            initViews();
            loadData();
        }
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.lifecycleSubject.onNext(FragmentEvent.RESUME);
        Logger.log(this.logTag, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        this.lifecycleSubject.onNext(FragmentEvent.PAUSE);
        Logger.log(this.logTag, "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY);
        Logger.log(this.logTag, "onDestroy");
        // Mirrors the registration in onCreate, using the same isEventBusEnabled switch.
        if (isEventBusEnabled() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // unbinder is null when no layout was inflated, so unbinding is skipped.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.lifecycleSubject.onNext(FragmentEvent.ATTACH);
        Logger.log(this.logTag, "onAttach");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.lifecycleSubject.onNext(FragmentEvent.DETACH);
        Logger.log(this.logTag, "onDetach");
    }
}

/*
 * Drives NewCoreBaseActivity and NewCoreBaseFragment through Robolectric lifecycles and checks
 * what each hands to the view model it builds in initViewModel. ExampleVM records every lifecycle
 * hook in calls, so the joined string pins the order: the owner is set, then the request hook
 * runs, then recycling happens on destroy. The event bus flag Const.IS_REGISTER_EVENT_BUS is read
 * from the intent extras for the activity and from the arguments for the fragment. Only a flagged
 * instance may be registered with the default EventBus, and it must be unregistered after destroy.
 * Messages posted through CoreEventCenter show that a registered owner receives the
 * CoreEventBusMessage fields.
 */
package com.dortania.newcore.binding.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dortania.core.cores.event.CoreEventBusMessage;
import com.dortania.core.cores.event.CoreEventCenter;
import com.dortania.newcore.command.Const;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The view model gets its activity/fragment and callbacks; event bus registration follows the flag. */
@RunWith(RobolectricTestRunner.class)
public class NewCoreBaseActivityTest {

    /**
     * Records each hook by name in calls. activityAtRequest captures the activity field at the
     * moment onCreateRequst runs, so a test can show that the activity was already set before the
     * request hook.
     */
    public static class ExampleVM extends BaseViewModel<Object, ViewDataBinding, FragmentActivity, Fragment> {
        final List<String> calls = new ArrayList<>();
        FragmentActivity activityAtRequest;

        @Override protected void onActivitySet() { calls.add("activity"); }
        @Override protected void onFragmentSet() { calls.add("fragment"); }
        @Override public void onCreateRequst() { calls.add("request"); activityAtRequest = activity; }
        @Override protected void onActivityRecycler() { calls.add("recycleActivity"); }
        @Override protected void onFragmentRecycler() { calls.add("recycleFragment"); }
    }

    public static class ExampleActivity extends NewCoreBaseActivity<ExampleVM> {
        final List<CoreEventBusMessage> events = new ArrayList<>();
        @Override protected ExampleVM initViewModel() { return new ExampleVM(); }
        @Subscribe public void onEvent(CoreEventBusMessage message) { events.add(message); }
    }

    public static class ExampleFragment extends NewCoreBaseFragment<ExampleVM> {
        final List<CoreEventBusMessage> events = new ArrayList<>();
        @Override protected ExampleVM initViewModel() { return new ExampleVM(); }
        @Subscribe public void onEvent(CoreEventBusMessage message) { events.add(message); }
    }

    @Test
    public void activityGivesViewModelItselfAndRegistersOnlyWhenAsked() {
        Intent intent = new Intent().putExtra(Const.IS_REGISTER_EVENT_BUS, true);
        // setup() runs create, start and resume, so the view model, its callbacks and the bus
        // registration are all in place before the checks.
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class, intent).setup();
        ExampleActivity activity = controller.get();
        ExampleVM vm = activity.viewModel;
        assertSame(activity, vm.activity);
        assertSame(activity, vm.activityAtRequest);
        assertTrue(EventBus.getDefault().isRegistered(activity));
        // The int code 7 comes back from getMessageCode as the string "7", so the message stores
        // its code as text.
        CoreEventCenter.postMessage(7, "hello");
        assertEquals("7", activity.events.get(0).getMessageCode());
        assertEquals("hello", activity.events.get(0).getMessage());

        // After destroy the activity is unregistered and dropped from the view model, and the call
        // list ends with the activity recycle hook.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
        assertNull(vm.activity);
        assertEquals("[activity, request, recycleActivity]", vm.calls.toString());

        // Built without the extra, the flag is absent, so the activity still gets its view model
        // but is not registered.
        ExampleActivity plain = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        assertSame(plain, plain.viewModel.activity);
        assertFalse(EventBus.getDefault().isRegistered(plain));
    }

    @Test
    public void fragmentGivesViewModelFragmentAndActivityAndRegistersOnlyWhenAsked() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ExampleFragment fragment = new ExampleFragment();
        Bundle args = new Bundle();
        args.putBoolean(Const.IS_REGISTER_EVENT_BUS, true);
        fragment.setArguments(args);
        ExampleFragment plain = new ExampleFragment();
        // commitNow attaches both fragments synchronously, so their view models exist when the
        // asserts run; only the first fragment carries the flag in its arguments.
        host.get().getSupportFragmentManager().beginTransaction().add(fragment, "a").add(plain, "b").commitNow();

        ExampleVM vm = fragment.viewModel;
        assertSame(fragment, vm.fragment);
        assertSame(host.get(), vm.activity);
        assertTrue(EventBus.getDefault().isRegistered(fragment));
        assertFalse(EventBus.getDefault().isRegistered(plain));
        // The four-argument form carries a request code and a method name, and the fragment's
        // handler receives both.
        CoreEventCenter.postMessage(8, 1018, "fail", "getHomePageInfo");
        assertEquals(1018, fragment.events.get(0).getRequestCode());
        assertEquals("getHomePageInfo", fragment.events.get(0).getMethodName());

        // Destroying the host also destroys the fragments. The fragment's view model is set to the
        // fragment first and then to the activity, and on destroy the activity is recycled before
        // the fragment.
        host.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(fragment));
        assertNull(vm.activity);
        assertNull(vm.fragment);
        assertEquals("[fragment, activity, request, recycleActivity, recycleFragment]", vm.calls.toString());
    }
}

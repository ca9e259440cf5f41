package com.cyritix.scaccocard;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.server.ApiServer;

/**
 * Base of the app's tests: the stand-in API server up with its data file fresh, requests run at
 * once on the thread that starts them (their results still arrive through the main looper), and
 * helpers that follow the app from one activity to the next as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String CARD = "812345678901";
    static final String PASSWORD = "prova123";

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void restoreServer() {
        System.clearProperty("stubs.data");
        ApiServer.start();
    }

    /** Serves a copy of the data with the customer alone: no promos, contests, stores or notifications. */
    static void serveEmptyData() {
        System.setProperty("stubs.data", "src/test/resources/data-empty.json");
        ApiServer.reset();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("bsvApp", Context.MODE_PRIVATE);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens a drawer item as the user does and lets its screen load. */
    static void select(MainActivity main, int navId) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(navId));
        idle();
    }

    /** The view at position of a list laid out on a 1000x2000 screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The login screen with the card code and password typed in and the login button pressed. */
    static InitActivity typeLogin(String card, String password) {
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        ((EditText) init.findViewById(R.id.edTe_initUsername)).setText(card);
        ((EditText) init.findViewById(R.id.edTe_initPassword)).setText(password);
        init.findViewById(R.id.btn_login).performClick();
        idle();
        return init;
    }

    /** Logs in with the customer's card and follows the app through the sync to MainActivity. */
    static MainActivity login() {
        InitActivity init = typeLogin(CARD, PASSWORD);
        runUpdate(init);
        return startNext(MainActivity.class);
    }

    /** Runs the UpdateActivity that caller started for a result and hands the result back. */
    static UpdateActivity runUpdate(Activity caller) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("no activity started for a result", request);
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, request.intent).setup().get();
        idle();
        shadowOf(caller).receiveResult(request.intent, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        idle();
        return update;
    }

    /** Sets up the next activity the app started, skipping others, as the system would. */
    static <T extends Activity> T startNext(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(type.getSimpleName() + " was not started", intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}

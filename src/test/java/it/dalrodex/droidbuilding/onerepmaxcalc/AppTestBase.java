package it.dalrodex.droidbuilding.onerepmaxcalc;

import android.view.View;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

/**
 * Starts the app as its launcher does, and drops the process-wide repositories after each test
 * (Robolectric gives every test a new application and database, but keeps static fields).
 */
public abstract class AppTestBase {
    protected MainDrawerActivity activity;

    protected MainDrawerActivity start() {
        activity = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    @After
    public void resetRepositories() throws Exception {
        for (Field field : RepositoryProvider.class.getDeclaredFields())
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, null);
            }
    }
}

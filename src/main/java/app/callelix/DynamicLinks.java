/*
 * Resolves dynamic links from an Intent as a Task. The shared instance is looked up in the
 * component registry by this class.
 */
package app.callelix;

import app.registry.ComponentRegistry;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public abstract class DynamicLinks {
    public static synchronized DynamicLinks getInstance() {
        return ((DynamicLinks) ComponentRegistry.getInstance().get(DynamicLinks.class));
    }

    public abstract Task getDynamicLink(Intent intent);
}

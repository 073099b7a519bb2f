/*
 * Publishes the task's JSON as state, stamped with the task time, to each registered ad module
 * whose id is in the url set, then notifies the listener. The background step only serializes the
 * JSON, with no comparison or storage. Publishing happens on the UI thread in deliverResult.
 */
package task;

import isSpamPerDetailOpen.AdModule;

import registry.ModuleRegistry;

import java.util.HashSet;

import org.json.JSONObject;

public class ClickTrackingTask extends TrackingTask {
        public ClickTrackingTask(JsonSource jsonSource, HashSet urls, JSONObject json, long time) {
            super(jsonSource, urls, json, time);
        }

        @Override
        public String doInBackground(Object... params) {
            return this.json.toString();
        }

        @Override
        public void onPostExecute(Object obj) {
            deliverResult((String) obj);
        }

        @Override
        public void deliverResult(String result) {
            reportToSdks(result);
            super.deliverResult(result);
        }

        private void reportToSdks(String result) {
            ModuleRegistry registry = ModuleRegistry.getInstance();
            // With no registry instance nothing is published, but the listener is still told.
            if (registry != null) {
                for (AdModule adModule : registry.getModules()) {
                    if (this.urls.contains(adModule.getId())) {
                        adModule.getPublisher().publishState(result, this.time);
                    }
                }
            }
        }
    }

/*
 * Stores the task's JSON in the source only when it differs from what is already stored. It then
 * publishes it as an update to each registered module whose id is in the url set. Comparison and
 * storage run in the background, while publishing and listener notification run in onPostExecute.
 */
package task;

import isSpamPerDetailOpen.AdModule;

import registry.ModuleRegistry;
import util.EntryValidator;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class ImpressionTrackingTask extends TrackingTask {
        public ImpressionTrackingTask(JsonSource jsonSource, HashSet urls, JSONObject json, long time) {
            super(jsonSource, urls, json, time);
        }

        @Override
        public String doInBackground(Object... params) {
            // nothing to publish when the stored JSON already matches
            if (EntryValidator.isSameJson(this.json, this.source.fetchJson())) {
                // A null result marks unchanged JSON for deliverResult.
                return null;
            }
            this.source.storeJson(this.json);
            return this.json.toString();
        }

        @Override
        public void onPostExecute(Object obj) {
            deliverResult((String) obj);
        }

        @Override
        public void deliverResult(String result) {
            // TextUtils.isEmpty treats that null as empty, so only changed JSON reaches the
            // modules, while the listener is told either way.
            if (!TextUtils.isEmpty(result)) {
                reportToSdks(result);
            }
            super.deliverResult(result);
        }

        private void reportToSdks(String result) {
            ModuleRegistry registry = ModuleRegistry.getInstance();
            if (registry != null) {
                for (AdModule adModule : registry.getModules()) {
                    if (this.urls.contains(adModule.getId())) {
                        adModule.getPublisher().publishUpdate(result, this.time);
                    }
                }
            }
        }
    }

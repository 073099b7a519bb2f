/*
 * Base AsyncTask that shares a JsonSource with subclasses, which do the background work. When the
 * task finishes it notifies an optional ResultListener on the UI thread. onPostExecute casts the
 * background result to String and routes it through deliverResult, the hook subclasses extend. The
 * listener receives the task itself, not the result.
 */
package task;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class AsyncCallbackTask extends AsyncTask {
        private ResultListener listener;
        protected final JsonSource source;

        public interface JsonSource {
            JSONObject fetchJson();

            void storeJson(JSONObject json);
        }

        public interface ResultListener {
            void onTaskDone(AsyncCallbackTask asyncCallbackTask);
        }

        public AsyncCallbackTask(JsonSource jsonSource) {
            this.source = jsonSource;
        }

        @Override
        public void onPostExecute(Object obj) {
            deliverResult((String) obj);
        }

        public void setListener(ResultListener resultListener) {
            this.listener = resultListener;
        }

        public void deliverResult(String result) {
            ResultListener resultListener = this.listener;
            if (resultListener != null) {
                resultListener.onTaskDone(this);
            }
        }

        public void executeWith(ThreadPoolExecutor threadPoolExecutor) {
            // Runs on the given pool with an empty argument array instead of the default serial
            // executor.
            executeOnExecutor(threadPoolExecutor, new Object[0]);
        }
    }

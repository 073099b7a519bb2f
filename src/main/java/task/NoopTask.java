/*
 * Clears the source's stored JSON in the background by storing null, then notifies the listener.
 */
package task;

public class NoopTask extends AsyncCallbackTask {
        public NoopTask(JsonSource jsonSource) {
            super(jsonSource);
        }

        @Override
        public String doInBackground(Object... params) {
            this.source.storeJson(null);
            return null;
        }
    }

/*
 * SwingWorker for the Copy button whose background step does no work and returns null, so the copy
 * of the result table's model runs in done on the event thread. Whatever happens, done hides the
 * mouse interceptor that CopyAction showed.
 */
package jp.elvera.systemplugins;

import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.SwingWorker;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

class CopyWorker extends SwingWorker<Void, Void> {

        final CopyAction copyAction;

        CopyWorker(final CopyAction copyAction) {
            super();
            Objects.requireNonNull(copyAction);
            this.copyAction = copyAction;
        }

        protected Void runCopy() {
            return null;
        }

        @Override
        protected void done() {
            try {
                // get rethrows any failure of the background step; copy runs only when it
                // succeeds.
                this.get();
                this.copyAction.searchPanel.copy(this.copyAction.searchPanel.resultTable.getModel());

            } catch (InterruptedException ignore) {
                FindMeasurementListsPlugin.logger.log(Level.INFO, "Catch InterruptedException.", ignore);

            } catch (ExecutionException e) {
                Throwable throwable = e.getCause();
                FindMeasurementListsPlugin.logger.log(Level.WARNING, "Catch ExecutionException.", throwable);
                // The interceptor is hidden in finally before this exception leaves done.
                throw new RuntimeException(throwable);

            } finally {
                FrameworkComponentUtilities.hideMouseInterceptor();
            }
        }

        @Override
        protected Void doInBackground() {
            return this.runCopy();
        }

    }

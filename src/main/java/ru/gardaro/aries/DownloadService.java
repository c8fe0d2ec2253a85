/*
 * Bound service that runs a game install as a chain of numbered steps: it downloads files with
 * FileDownloader, unpacks archives with p7zip on a worker thread and then signals the client that
 * it is done. The install mode comes from MainActivity.statusCode (1, 2 or 3). It is read in
 * onCreate and again after every finished step, and it picks installCustomLite, installCustomFull
 * or installClearGame. Each of these methods stores its step in installStep, and the download and
 * unpack callbacks call the same method with installStep + 1. Status, progress and the finish
 * signal go to the Messenger taken from the replyTo of the last message received, and they are
 * dropped until such a message arrives. A message with what 10, or onDestroy, sets isCancelled so
 * that no further step starts.
 */
package ru.gardaro.aries;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.widget.Toast;

import app.ui.fragments.AppConstants;
import app.archive.SevenZipCommands;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hzy.libp7zip.P7ZipApi;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

public class DownloadService extends Service {
    /**
     * Background looper thread that runs DownloadHandler; it is created in onCreate and quit in
     * onDestroy.
     */
    public HandlerThread handlerThread;
    public DownloadHandler serviceHandler;
    /**
     * Wraps serviceHandler. onBind returns its binder, so client messages reach handleMessage on
     * handlerThread, and it is set as replyTo on every outgoing message.
     */
    public Messenger replyMessenger;

    // Мессенджер клиента, полученный из replyTo входящего сообщения
    public Messenger clientMessenger;

    /**
     * Latest start id from onStartCommand, passed to stopSelf in onDestroy.
     */
    public int startId = 0;
    /**
     * The Worker thread.
     */
    public Thread workerThread;

    /**
     * Runs on handlerThread's looper, never on the main thread.
     */
    public class DownloadHandler extends Handler {
        public DownloadHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            // Сохранить мессенджер ответа
            clientMessenger = msg.replyTo;

            // Every incoming message, whatever its what, first replaces clientMessenger with its
            // replyTo. A message without replyTo therefore sets it to null, and later status and
            // progress sends are skipped. what 10 cancels the install.
            if (msg.what == 10) {
                // Set before pauseAll, so that any completed or error callback fired while tasks
                // stop sees the flag and neither advances nor retries.
                isCancelled = true;
                FileDownloader.getImpl().pauseAll();
                if (workerThread != null) {
                    workerThread.interrupt();
                }
                if (handlerThread != null) {
                    handlerThread.interrupt();
                }
                // Ends the started state; the system then destroys the service once no client
                // remains bound.
                stopSelf();
            }

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Для связи
        return replyMessenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The looper exists only after start(), so start must come before getLooper; the handler
        // then does its work at background priority.
        handlerThread =
                new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();

        serviceHandler = new DownloadHandler(handlerThread.getLooper());
        replyMessenger = new Messenger(serviceHandler);

        // The install starts in onCreate, not in onStartCommand, so binding alone begins step 0 of
        // the mode MainActivity set. A statusCode other than 1, 2 or 3 starts nothing.
        int statusCode = MainActivity.statusCode;
        if (statusCode == 1) {
            installCustomLite(installStep);
        } else if (statusCode == 2) {
            installCustomFull(installStep);
        } else if (statusCode == 3) {
            installClearGame(installStep);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag stops further steps and retries, pauseAll halts active downloads, and quitting
        // the looper drops any pending client messages.
        isCancelled = true;
        FileDownloader.getImpl().pauseAll();
        handlerThread.quit();

        // Остановить службу
        stopSelf(startId);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system recreate the service after its process is killed. A new
        // instance has installStep 0, so its onCreate starts the install again from the first
        // step.
        this.startId = startId;
        return START_STICKY;
    }

    /**
     * Current step of the running install. Each install method writes it before it dispatches, and
     * completion callbacks compute the next step from it.
     */
    public int installStep = 0;
    /**
     * Id returned by start() for the most recent retry task.
     */
    public int retryDownloadId;
    /**
     * Once true, later download errors retry without another toast or error report; nothing resets
     * it, so it lasts as long as the service instance.
     */
    public boolean isErrorReported = false;
    // Set by message 10 and onDestroy: download and unpack callbacks then take no further step.
    public volatile boolean isCancelled = false;

    /**
     * Загрузочная задача.
     */
    public final BaseDownloadTask createDownloadTask(String url, String path, String label) {

        // Builds the task but does not start it. The false flag in setPath makes path the target
        // file, not a directory. Progress callbacks are limited to 300 in all and come at least
        // 400 ms apart.
        BaseDownloadTask mDownloadTask = FileDownloader.getImpl().create(url);
        mDownloadTask.addHeader("User-Agent", "Aries-Launcher/4.1.0");
        mDownloadTask.setPath(path, false);
        mDownloadTask.setCallbackProgressTimes(300);
        mDownloadTask.setCallbackProgressMinInterval(400);
        mDownloadTask.setListener(new FileDownloadSampleListener() {
            @Override
            public void completed(BaseDownloadTask task) {
                // The analytics event is sent even after a cancel; the cancel check suppresses
                // only the next step.
                super.completed(task);
                Map<String, String> myMap = new HashMap<>();
                myMap.put("filename", task.getFilename());
                Analytics.trackEvent("download.completed", myMap);
                if (isCancelled) {
                    return;
                }
                // The mode is read again on each completion, so changing MainActivity.statusCode
                // in the middle of an install switches which step table supplies the next step.
                int statusCode = MainActivity.statusCode;
                if (statusCode == 1) {
                    DownloadService.this.installCustomLite(installStep + 1);
                } else if (statusCode == 2) {
                    DownloadService.this.installCustomFull(installStep + 1);
                } else if (statusCode == 3) {
                    DownloadService.this.installClearGame(installStep + 1);
                }
            }

            @Override
            public void connected(BaseDownloadTask task, String baseDownloadUrl, boolean override, int resumeBlockCount, int preBlockCount) {
                super.connected(task, baseDownloadUrl, override, resumeBlockCount, preBlockCount);
            }

            @Override
            public void error(BaseDownloadTask task, Throwable ex) {
                super.error(task, ex);
                // Only the first error in this service's life shows a toast and reports to App
                // Center and Crashlytics.
                if(!isErrorReported) {
                    Toasty.error(DownloadService.this.getApplicationContext(), "Ошибка при скачивании, перезапускаю", Toast.LENGTH_LONG).show();
                    Map<String, String> myMap = new HashMap<>();
                    myMap.put("filename", task.getFilename());
                    Analytics.trackEvent("download.error", myMap);
                    Crashes.trackError(ex);
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    isErrorReported = true;
                }
                // Повторный запуск загрузки после ошибки
                if (!isCancelled) {
                    // After every error, a fresh task for the same url, path and label is built
                    // and started, with no attempt limit, until the install is cancelled.
                    retryDownloadId = DownloadService.this.createDownloadTask(url, path, label).start();
                }
            }

            @Override
            public void paused(BaseDownloadTask task, int progress, int total) {
                super.paused(task, progress, total);
            }

            @Override
            public void pending(BaseDownloadTask task, int progress, int total) {
                super.pending(task, progress, total);
            }

            @Override
            public void progress(BaseDownloadTask task, int progress, int total) {
                super.progress(task, progress, total);
                // Skips unknown sizes and avoids dividing by zero. For example, 2,500,000 of
                // 10,000,000 bytes gives 0.25 * 100 = 25, so the client gets label + "25%" and
                // arg1 25. The cast truncates, so 99.9 becomes 99.
                if (progress > 0 && total > 0) {
                    int percentage = (int) ((double)progress / total * 100);
                    sendStatus(label + percentage + "%");
                    sendProgress(percentage);
                }
            }

            @Override
            public void warn(BaseDownloadTask task) {
                super.warn(task);
            }
        });
        return mDownloadTask;
    }
    /**
     * Start download.
     *
     * @param url   the url
     * @param path  the path
     * @param label the label
     */
    public void startDownload(String url, String path, String label) {
        createDownloadTask(url, path, label).start();
    }

    /**
     * Notify install status.
     */
    public void notifyFinished() {
        // Finish signal with what 8 and no payload; send through clientMessenger delivers it to
        // the client's handler, not to serviceHandler.
        Message msg = Message.obtain(serviceHandler, 8);
        msg.replyTo = replyMessenger;

        try {
            // Skipped with no error when no client has sent a message yet.
            if (clientMessenger != null) {
                clientMessenger.send(msg);
            }
        } catch (RemoteException e) {
            Crashes.trackError(e);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Install custom lite.
     *
     * @param step the step
     */
    public final void installCustomLite(int step) {
        // Must be set before any download or unpack starts, because their callbacks compute the
        // next step from this field.
        installStep = step;
        String path;
        String label;
        String url;

        Map<String, String> myMap = new HashMap<>();
        myMap.put("type", "installProcessCustomLite");
        myMap.put("step", String.valueOf(step));
        Analytics.trackEvent("game.install.step", myMap);

        // Step table: 0 downloads client.apk, 1 the lite cache archive and 2 the extras archive; 3
        // unpacks the cache, 4 unpacks the extras and 5 notifies the client. Download cases break
        // to the shared startDownload call below, while unpack and notify cases return. Any step
        // above 5 falls to default and ends the chain.
        switch (step) {
            case 0:
                label = "Скачивание клиента ";
                url = AppConstants.clientUrl;
                path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/client.apk";
                break;
            case 1:
                label = "Скачивание кеша ";
                url = AppConstants.liteCacheUrl;
                path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/samp-cache-lite.7z";
                break;
            case 2:
                url = AppConstants.extrasUrl;
                path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/samp-extras.7z";
                label = "Скачивание доп.файлов ";
                break;
            case 3:
                String archivePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                        + "/samp-cache-lite.7z";
                // Archives unpack under the external storage Android directory, while downloads
                // stay in the app's own Downloads directory.
                String outputDirPath = Environment.getExternalStorageDirectory() + "/Android/";
                unzipArchive(archivePath, outputDirPath, "Распаковка кеша[1/2]", "samp-cache-lite.7z");
                return;
            case 4:
                String archivePath1 = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                        + "/samp-extras.7z";
                String outputDirPath1 = Environment.getExternalStorageDirectory() + "/Android/";
                unzipArchive(archivePath1, outputDirPath1, "Распаковка доп.файлов[2/2]", "samp-extras.7z");
                return;
            case 5:
                notifyFinished();
                return;

            default:
                return;
        }
        startDownload(url, path, label);
    }

    /**
     * Install custom full.
     *
     * @param step the step
     */
    public final void installCustomFull(int step) {
        // Must be set before any download or unpack starts, because their callbacks compute the
        // next step from this field.
        installStep = step;
        String path;
        String label;
        String url;

        Map<String, String> myMap = new HashMap<>();
        myMap.put("type", "installProcessCustomFull");
        myMap.put("step", String.valueOf(step));
        Analytics.trackEvent("game.install.step", myMap);

        // Same six-step table as installCustomLite, except that steps 1 and 3 use fullCacheUrl and
        // samp-cache-full.7z.
        switch (step) {
            case 0:
                label = "Скачивание клиента ";
                url = AppConstants.clientUrl;
                path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/client.apk";
                break;
            case 1:
                label = "Скачивание кеша ";
                url = AppConstants.fullCacheUrl;
                path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/samp-cache-full.7z";
                break;
            case 2:
                label = "Скачивание доп.файлов ";
                url = AppConstants.extrasUrl;
                path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/samp-extras.7z";
                break;
            case 3:
                String archivePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                        + "/samp-cache-full.7z";
                String outputDirPath = Environment.getExternalStorageDirectory() + "/Android/";
                unzipArchive(archivePath, outputDirPath, "Распаковка кеша[1/2]", "samp-cache-full.7z");
                return;
            case 4:
                String archivePath1 = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                        + "/samp-extras.7z";
                String outputDirPath1 = Environment.getExternalStorageDirectory() + "/Android/";
                unzipArchive(archivePath1, outputDirPath1, "Распаковка доп.файлов[2/2]", "samp-extras.7z");
                return;
            case 5:
                notifyFinished();
                return;
            default:
                return;
        }
        startDownload(url, path, label);
    }

    /**
     * Unzip archive.
     *
     * @param archivePath  the archive path
     * @param outputDirPath the output dir path
     * @param msg          the msg
     * @param archiveName  the file name
     */
    public final void unzipArchive(final String archivePath, final String outputDirPath,
                              String msg, final String archiveName) {

        Map<String, String> myMap = new HashMap<>();
        myMap.put("filename", archiveName);
        Analytics.trackEvent("game.install.unzip", myMap);

        // The caption goes to the client as what 9 before extraction begins.
        sendFileName(msg);

        // Extraction runs on a new thread so the caller, for example a download callback, returns
        // at once; that thread then starts the next step itself.
        workerThread = new Thread() {
            @Override
            public void run() {
                // executeCommand blocks until extraction finishes and returns 0 on success;
                // existing files in the output directory are overwritten.
                int result = P7ZipApi.executeCommand(SevenZipCommands.buildExtractCommand(archivePath, outputDirPath));
                if (isCancelled) {
                    return;
                }
                // On a non-zero result the client gets an error status and the chain stops at this
                // step; the unpack is not retried.
                if (result != 0) {
                    sendStatus("Ошибка при распаковке");
                    return;
                }
                int statusCode = MainActivity.statusCode;
                if (statusCode == 1) {
                    DownloadService.this.installCustomLite(installStep + 1);
                } else if (statusCode == 2) {
                    DownloadService.this.installCustomFull(installStep + 1);
                } else if (statusCode == 3) {
                    DownloadService.this.installClearGame(installStep + 1);
                }
            }
        };
        workerThread.start();
    }

    /**
     * Install clear game.
     *
     * @param step the step
     */
    public final void installClearGame(int step) {
        // Must be set before any download or unpack starts, because their callbacks compute the
        // next step from this field.
        installStep = step;
        String path;
        String label;
        String url;

        Map<String, String> myMap = new HashMap<>();
        myMap.put("type", "installClearGame");
        myMap.put("step", String.valueOf(step));
        Analytics.trackEvent("game.install.step", myMap);

        // Shorter table with no cache: 0 downloads client.apk, 1 downloads the extras archive, 2
        // unpacks it and 3 notifies the client.
        switch (step) {
            case 0:
                label = "Скачивание клиента ";
                url = AppConstants.clientUrl;
                path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/client.apk";
                break;
            case 1:
                label = "Скачивание доп.файлов ";
                url = AppConstants.extrasUrl;
                path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/samp-extras.7z";
                break;
            case 2:

                String archivePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                        + "/samp-extras.7z";
                String outputDirPath = Environment.getExternalStorageDirectory() + "/Android/";
                unzipArchive(archivePath, outputDirPath, "Распаковка доп.файлов ", "samp-extras.7z");

                return;
            case 3:
                notifyFinished();
                return;
            default:
                return;
        }
        startDownload(url, path, label);
    }

    /**
     * Send status.
     *
     * @param status the status
     */
    public void sendStatus(String status) {
        // Создаем сообщение о состоянии
        Message msg = Message.obtain(serviceHandler, 4);
        // what 4 carries the status text in obj.
        msg.obj = status;
        msg.replyTo = replyMessenger;

        try {
            if (clientMessenger != null) {
                clientMessenger.send(msg);
            }
        } catch (RemoteException e) {
            Crashes.trackError(e);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Send progress.
     *
     * @param progress the progress
     */
    public void sendProgress(int progress) {
        Message msg = Message.obtain(serviceHandler, 7);
        // what 7 carries the whole percentage, from 1 to 100, in arg1.
        msg.arg1 = progress;
        msg.replyTo = replyMessenger;

        try {
            if (clientMessenger != null) {
                clientMessenger.send(msg);
            }
        } catch (RemoteException e) {
            Crashes.trackError(e);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Send file name.
     *
     * @param name the name
     */
    public void sendFileName(String name) {
        Message msg = Message.obtain(serviceHandler, 9);
        // what 9 carries the unpack caption in obj.
        msg.obj = name;
        msg.replyTo = replyMessenger;

        try {
            if (clientMessenger != null) {
                clientMessenger.send(msg);
            }
        } catch (RemoteException e) {
            Crashes.trackError(e);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

}

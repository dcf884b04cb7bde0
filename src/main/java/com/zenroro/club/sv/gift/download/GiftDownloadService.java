/*
 * Downloads large gift assets for a started service, one at a time on a worker thread, and records
 * the finished ones in a preference store. onStartCommand checks each requested gift against its
 * stored version and path. It then offers the gift to the running DownloadThread's queue, or
 * starts a new thread if the offer is refused. The thread writes each file under a gift folder in
 * the app's files directory and reports results as messages to DownloadHandler, which runs on the
 * thread that created the service. On success the handler stores the gift's version and path,
 * which needDownload2 reads for later requests. On failure it passes the gift to GiftManager.
 */
package com.zenroro.club.sv.gift.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.zenroro.club.sv.utils.storage.PreferenceStore;
import com.zenroro.club.sv.bean.http.pay.PayProportionResponse;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.effects.gift.GiftManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Deque;
import java.util.concurrent.LinkedBlockingDeque;

public class GiftDownloadService extends Service{

    /**
     * Created in onCreate and passed to each DownloadThread, so result messages are handled back
     * on the service's thread.
     */
    private DownloadHandler handler;
    /**
     * The newest worker. It is replaced when it refuses an offer or when none exists yet.
     */
    private DownloadThread downloadThread;
    /**
     * The "download_sp" store keeps, for each gift id, the downloaded version under the id and the
     * file path under the id plus "_path".
     */
    private PreferenceStore prefs;
    public GiftDownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override

    public void onCreate() {
        super.onCreate();
        handler = new DownloadHandler(this);
        prefs = PreferenceStore.getInstance(this, "download_sp");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent!=null){
            // A request carries the gift as a serializable "gift" extra, and intents without it
            // are ignored. The extra must be a BigGift, or the cast below fails.
            Object object = intent.getSerializableExtra("gift");
            if (object!=null) {
                PayProportionResponse.BigGift bigGift = (PayProportionResponse.BigGift) object;
                bigGift.getUrl();
                if (needDownload2(bigGift)) {
                    // A request creates and starts a thread when none is taking work. Otherwise it
                    // is added to the running thread's queue.
                    if (downloadThread==null || !downloadThread.offer(bigGift)) {
                        downloadThread = new DownloadThread(this, handler);
                        downloadThread.enqueue(bigGift);
                        downloadThread.start();
                    }
                }
            }
        }
        // START_REDELIVER_INTENT asks the system to restart the service with the last intent if
        // the process is killed.
        return START_REDELIVER_INTENT;
    }

    /**
     * Returns true when the stored version is 0 or absent, the stored path is null, or the stored
     * version is older than the requested one. For example, stored 3 with incoming 4 downloads,
     * while stored 4 with incoming 4 does not. A gift with no id or with a version of 0 or below
     * is never downloaded.
     */
    private boolean needDownload2(PayProportionResponse.BigGift bigGift) {
        if (bigGift==null || bigGift.getGiftid()==null) return false;
        if (bigGift.getVersion()<=0) return false;
        int versionLocal = (Integer)prefs.get(bigGift.getGiftid(),0);
        String pathLocal = (String) prefs.get(bigGift.getGiftid() + "_path", "");
        if (versionLocal<=0 || pathLocal==null || versionLocal<bigGift.getVersion()){
            AppLogger.getInstance().info("needDownload()--local--giftID:" + bigGift.getGiftid() + ",version:" + versionLocal + ",filePath:" + pathLocal);
            return true;
        }
        return false;
    }
    /**
     * Clears the waiting gifts but not the one in progress, then stops the service. It is called
     * when the handler receives MSG_STATUS_STOP.
     */
    public void stopDownloads(){
        if (downloadThread!=null)
        downloadThread.clearQueue();
        this.stopSelf();
    }
    /**
     * Runs on the handler's thread after a successful download. A gift without a file path is not
     * recorded.
     */
    public void recordDownload(PayProportionResponse.BigGift bigGift) {
        if (bigGift!=null && bigGift.getDownloadFilePath()!=null) {
            prefs.put(bigGift.getGiftid(), bigGift.getVersion());
            prefs.put(bigGift.getGiftid()+"_path",bigGift.getDownloadFilePath());
        }
    }
    /**
     * Runs for a failed download and hands the gift to GiftManager.
     */
    public void deliverGift(PayProportionResponse.BigGift bigGift) {
        if (bigGift!=null ){
            GiftManager.handleGift(bigGift);
        }
    }
    /**
     * A worker that takes one gift at a time from its queue. Once next() finds the queue empty,
     * the thread marks itself finished, lets run end and refuses later offers, so the service
     * starts a new thread instead.
     */
    private static class DownloadThread extends Thread{
        /**
         * Volatile because enqueue, called from the service's thread, reads it to detect a newer
         * version of the gift in progress.
         */
        private volatile PayProportionResponse.BigGift current = null;
        /**
         * Read and written only inside the synchronized next() and offer(), and set when next()
         * returns null.
         */
        private boolean finished;

        @Override
        public void run() {
            current = next();
            // Loops while a gift is in hand or the queue is non-empty. A gift offered before
            // next() marks the thread finished is picked up by that call.
            while (current!=null || queue.size()>0){
                try{
                        // Removes queued entries equal to the gift about to be downloaded, using
                        // BigGift's equals.
                        queue.removeAll(Collections.singleton(current));
                    if (current!=null && current.getUrl()!=null){
                        // The file name is the gift id plus the URL's suffix from its last dot.
                        // For example, id 12 with a URL ending in "a.svga" gives "12.svga".
                        current.setDownloadFileName(current.getGiftid()+getFileSuffix(current.getUrl()));
                        // If the context has been collected, the gift is dropped without a
                        // download or a message.
                        if (contextRef!=null && contextRef.get()!=null) {
                            String filePath = contextRef.get().getFilesDir() + "/gift/" + current.getDownloadFileName();
                            current.setDownloadFilePath(filePath);
                            // downloadFile also stores the response's length on the gift. A
                            // cancelled download returns only the bytes written so far, which fall
                            // short of a known length.
                            long fileSize = downloadFile(current);
                            // A length of 0 or below never counts as success. Otherwise success
                            // needs the written byte count to reach the reported length.
                            if (current.getDownloadFileLength()>0 && fileSize>=current.getDownloadFileLength()){
                                sendProgress(MSG_STATUS_SUCCESS,current,0);
                            }
                        }
                        current = null;
                    }
                    current = next();
                }
                catch (Exception e){
                    // Errors are only logged, and the loop then tests its condition again.
                    AppLogger.getInstance().error(e);
                }
            }
        }

        /**
         * Only waiting gifts are removed, and a download in progress keeps running.
         */
        void clearQueue(){
            queue.clear();
        }
        /**
         * Shares a lock with offer, so a gift cannot be added after the thread has found its queue
         * empty.
         */
        private synchronized PayProportionResponse.BigGift next(){
            PayProportionResponse.BigGift next = queue.poll();
            finished = next==null;
            return next;
        }
        private synchronized boolean offer(PayProportionResponse.BigGift bigGift){
            if (finished) return false;
            enqueue(bigGift);
            return true;
        }
        private String getFileSuffix(String url){
            String result=url.substring(url.lastIndexOf("."), url.length());
            return result;
        }

        /**
         * Sends the message to the handler's thread, with the status in what, the gift in obj and
         * a percent in arg1.
         */
        private void sendProgress(int status, PayProportionResponse.BigGift bigGift, int progress){
            if (handler!=null) {
                Message msg = new Message();
                msg.what = status;
                msg.obj = bigGift;
                msg.arg1 = progress;
                handler.sendMessage(msg);
            }
        }

        /**
         * A thread-safe deque, because the service's thread adds gifts while the worker polls and
         * removes them.
         */
        private Deque<PayProportionResponse.BigGift> queue = new LinkedBlockingDeque<PayProportionResponse.BigGift>();
        private WeakReference<Context> contextRef;
        /**
         * Set by cancel() from the service's thread, reset at the start of each download and
         * checked after each read.
         */
        private volatile boolean cancelled;
        private DownloadHandler handler;

        void enqueue(PayProportionResponse.BigGift bigGift) {
            // A newer version of the gift now downloading cancels the running download; like any
            // gift not yet waiting, the newer version is then queued at the end.
            if (getCurrent()!=null && getCurrent().getGiftid().equals(bigGift.getGiftid()) && bigGift.getVersion()>getCurrent().getVersion()){
                cancel();
            }
            else if (queue.contains(bigGift)){
                // contains uses BigGift's equals. On a match, the loop finds the first queued gift
                // with the same id and swaps it for the request at the tail only if the request is
                // newer. In either case the request is not added a second time.
                try{
                for (PayProportionResponse.BigGift temp:queue) {
                    if (temp.getGiftid().equals(bigGift.getGiftid())) {
                        if (temp.getVersion() < bigGift.getVersion()) {
                            queue.remove(temp);
                            queue.add(bigGift);
                        }
                        return;
                    }
                }
                return;
                }catch (Exception e){
                    AppLogger.getInstance().error(e);
                    return;
                }
            }
            queue.add(bigGift);
        }

        PayProportionResponse.BigGift getCurrent(){
            return current;
        }
        /**
         * Streams the gift's URL to its download path and returns the number of bytes written. It
         * records the response's content length on the gift and sends a FAIL message for a
         * malformed URL or an I/O error.
         */
        private long downloadFile(PayProportionResponse.BigGift bigGift){
            URL url = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            HttpURLConnection connection = null;
            long fileSizeTemp = 0;
            // Reset here so that a cancel set during an earlier download does not stop this one.
            cancelled = false;
            try{
                url = new URL(bigGift.getUrl());
                connection = (HttpURLConnection)url.openConnection();
                inputStream = connection.getInputStream();
                File file = new File(bigGift.getDownloadFilePath());
                AppLogger.getInstance().debug("fileName--" + bigGift.getDownloadFileName());
                AppLogger.getInstance().debug("filePath--" + bigGift.getDownloadFilePath());
                if (!file.getParentFile().exists()){
                    file.getParentFile().mkdirs();
                }
                // deleteOnExit only marks the file for removal when the virtual machine ends.
                file.deleteOnExit();
                fileOutputStream = new FileOutputStream(file);
                // getContentLength returns -1 when the response gives no length.
                int fileSize = connection.getContentLength();
                bigGift.setDownloadFileLength(fileSize);
                byte[] buffer = new byte[4*1024];
                int count=0;
                int last = 0;
                while ( (count=inputStream.read(buffer)) > 0) {
                    // A cancel takes effect at the next read and sends MSG_STATUS_CANCEL, which
                    // the handler ignores. The partial file stays on disk.
                    if (cancelled){
                        sendProgress(MSG_STATUS_CANCEL, bigGift, 0);
                        break;
                    }
                    fileSizeTemp += count;
                    fileOutputStream.write(buffer,0,count);
                    // last counts messages sent, not a percent: the first chunk always sends, and
                    // later chunks send only when their percent exceeds that count. With 10,000
                    // bytes read as 4,096, 4,096 and 1,808, the percents 40, 81 and 100 all send
                    // and last ends at 3. An unknown length of -1 gives negative percents, so only
                    // the first chunk sends.
                    if (last==0 || (int)(fileSizeTemp * 100  / fileSize)>last){
                        last = last+1;
                        sendProgress(MSG_STATUS_PROGRESS, bigGift, (int)(fileSizeTemp * 100 / fileSize));
                    }
                }
                // With no reported length, a read that ends without error or cancel gives the size.
                if (fileSize < 0 && !cancelled) bigGift.setDownloadFileLength((int) fileSizeTemp);
                return fileSizeTemp;
            }
            catch (MalformedURLException e){
                AppLogger.getInstance().error(e);
                sendProgress(MSG_STATUS_FAIL, bigGift, 0);
            }
            catch (IOException e){
                AppLogger.getInstance().error(e);
                sendProgress(MSG_STATUS_FAIL, bigGift, 0);
            }
            finally {
                // The streams and the connection are closed whether the download succeeded, failed
                // or was cancelled.
                if(fileOutputStream != null){
                    try{fileOutputStream.close();}
                    catch (IOException e){e.printStackTrace();}
                }
                if(inputStream != null){
                    try{inputStream.close();}
                    catch (IOException e){e.printStackTrace();}
                }
                if(connection != null){
                    connection.disconnect();
                }
            }
            // Reached after a caught error, and returns the bytes written before it.
            return fileSizeTemp;
        }

        private DownloadThread(Context context, DownloadHandler handler){
            contextRef = new WeakReference<>(context);
            this.handler=handler;

        }

        /**
         * Called from enqueue when a newer version of the current gift is requested.
         */
        void cancel(){
            cancelled = true;
        }
    }
    /**
     * Status codes that DownloadThread sets in msg.what and DownloadHandler switches on.
     */
    private static final int MSG_STATUS_PROGRESS= 0;
    private static final int MSG_STATUS_SUCCESS = 1;
    private static final int MSG_STATUS_FAIL = 2;
    private static final int MSG_STATUS_STOP = 3;
    private static final int MSG_STATUS_CANCEL = 4;

    /**
     * Created in onCreate, so it handles messages on the service's main thread. The weak reference
     * lets the service be collected while messages are still pending.
     */
    private static class DownloadHandler extends Handler{
        private WeakReference<GiftDownloadService> serviceRef;
        DownloadHandler(GiftDownloadService service){
            serviceRef = new WeakReference<>(service);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Progress messages are received but not acted on.
                case MSG_STATUS_PROGRESS:

                    break;
                case MSG_STATUS_SUCCESS:
                    PayProportionResponse.BigGift gi = (PayProportionResponse.BigGift) msg.obj;
                    if (gi != null && serviceRef!=null && serviceRef.get()!=null){
                        serviceRef.get().recordDownload(gi);
                    }

                    break;
                case MSG_STATUS_FAIL:
                    PayProportionResponse.BigGift failed = (PayProportionResponse.BigGift) msg.obj;
                    if (failed != null && serviceRef!=null && serviceRef.get()!=null){
                        serviceRef.get().deliverGift(failed);
                    }
                    break;
                case MSG_STATUS_STOP:
                    if (serviceRef!=null && serviceRef.get()!=null){
                        serviceRef.get().stopDownloads();
                    }
                    break;
                // Cancel messages end up here and are ignored.
                default:

            }
        }
    }

}

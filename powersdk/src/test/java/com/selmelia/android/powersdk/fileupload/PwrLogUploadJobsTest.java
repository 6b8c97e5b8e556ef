/*
 * Drives the log-upload path end to end under Robolectric. A gateway stub supplies the S3 keys,
 * bucket and endpoint; s3proxy serves a filesystem blob store; and a system IM notice built by
 * askForLog makes the app upload a file, which awaitObject then polls for. newStore must run
 * before startS3, and startS3 writes the proxy's port into the gateway's config before the reset
 * route makes the app read that config again. The test then changes the bucket, shows that the
 * next upload still goes to the cached bucket, and shows that only the upload after another reset
 * lands in the new one.
 */
package com.selmelia.android.powersdk.fileupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.selmelia.android.powersdk.app.PwrAppHost;
import com.selmelia.android.powersdk.app.ShadowARouterClassUtils;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.im.manager.PwrXmppHelper;

import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.BlobStoreContext;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import stubs.gateway.GatewayServer;

/**
 * The server asks for the app's log (an IM notice with template C21): the log goes to the S3 server
 * the gateway's config names; the login screens' /upload/resetConfig makes the next upload read the
 * config again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowARouterClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class PwrLogUploadJobsTest {

    @Test
    public void requestedLogGoesToTheConfiguredBucketAndResetReadsTheConfigAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The second bucket is created up front so the later switch has a container to write into.
        BlobStore store = newStore("power-log-new");
        GatewayServer gateway = new GatewayServer(0);
        S3Proxy s3 = startS3(store, gateway);
        try {
            // This is the same map that startS3 filled. The test relies on a put here changing
            // what the gateway returns the next time the app asks for its config.
            Map<String, String> minio = gateway.getState().apps.get("power").minio;
            // The reset route is looked up once and run again after the bucket change.
            PwrRouteService reset = (PwrRouteService) ARouter.getInstance().build(RouterConstant.ROUTE_RESET_CONFIG).navigation();

            File log = new File(app.getFilesDir(), "pwr-20261216.txt");
            Files.write(log.toPath(), "log line\n".getBytes(StandardCharsets.UTF_8));
            // The expected object key is the current date as yyyyMMdd, then the app id, then the
            // user id 10001 that askForLog passes, then the local file name with its extension
            // given as .log.
            String key = new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/"
                    + PwrEnvConfigManager.getInstance().getAppId() + "/10001/pwr-20261216.log";
            askForLog(log);
            awaitObject(store, "power-log", key);
            // The blob is read back to check that the upload carries the file's bytes unchanged.
            try (InputStream in = store.getBlob("power-log", key).getPayload().openStream()) {
                assertEquals("log line\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }

            // the config is kept until the login screen resets it
            minio.put("bucket", "power-log-new");
            // The first upload is deleted so that the next wait proves a fresh upload reached the
            // old bucket, rather than finding the earlier blob.
            store.removeBlob("power-log", key);
            askForLog(log);
            awaitObject(store, "power-log", key);
            // After the reset, the next request makes the app fetch the config again and pick up
            // the new bucket.
            reset.run(null, "", null, null);
            askForLog(log);
            awaitObject(store, "power-log-new", key);
        } finally {
            // Both servers are stopped even when an assertion fails, so their ports and threads
            // don't carry into later tests.
            gateway.stop();
            s3.stop();
        }
    }

    /** A blob store in a temporary folder with the bucket "power-log" and the others named. */
    public static BlobStore newStore(String... buckets) throws Exception {
        Properties properties = new Properties();
        // Each call gets its own new temporary directory, so every store starts empty.
        properties.setProperty("jclouds.filesystem.basedir", Files.createTempDirectory("s3").toString());
        BlobStore store = ContextBuilder.newBuilder("filesystem").overrides(properties)
                .build(BlobStoreContext.class).getBlobStore();
        // The bucket "power-log" is always created, whatever the caller passes.
        store.createContainerInLocation(null, "power-log");
        for (String bucket : buckets) {
            store.createContainerInLocation(null, bucket);
        }
        return store;
    }

    /**
     * s3proxy on the store (AWS signatures checked), named with its keys and the bucket "power-log"
     * by the gateway's login config; the app is pointed at the gateway and reads that config again.
     */
    public static S3Proxy startS3(BlobStore store, GatewayServer gateway) throws Exception {
        // Port 0 lets the proxy bind any free port. Requests must be signed (V2 or V4) with this
        // identity and secret.
        S3Proxy s3 = S3Proxy.builder().blobStore(store).endpoint(URI.create("http://127.0.0.1:0"))
                .awsAuthentication(AuthenticationType.AWS_V2_OR_V4, "logwriter", "logwriter-secret").build();
        s3.start();
        // The real port is known only once the server has bound it, so this spins in 10 ms steps
        // until getPort turns positive.
        while (s3.getPort() <= 0) {
            Thread.sleep(10);
        }
        Map<String, String> minio = gateway.getState().apps.get("power").minio;
        // The ak and sk values must match the pair given to awsAuthentication, or the proxy
        // rejects the app's signed uploads.
        minio.put("ak", "logwriter");
        minio.put("sk", "logwriter-secret");
        minio.put("bucket", "power-log");
        minio.put("endPoint", "http://127.0.0.1:" + s3.getPort());
        // The app is pointed at the gateway before the reset below, so the reread reaches this
        // gateway and gets the values just written.
        PwrAppHost.pointAt(gateway);
        ((PwrRouteService) ARouter.getInstance().build(RouterConstant.ROUTE_RESET_CONFIG).navigation()).run(null, "", null, null);
        return s3;
    }

    private static void askForLog(File log) {
        // The notice carries the tag "sys" and template C21. The log file's path goes in
        // templateData.data, which is how the app finds the file to upload.
        Message notice = StanzaBuilder.buildMessage().ofType(Message.Type.normal)
                .setBody("{\"tagList\":[\"sys\"],\"extJson\":{\"templateData\":{\"ldTemplateNo\":\"C21\",\"data\":\"" + log.getPath() + "\"}}}")
                .build();
        // The user id "10001" given here is the one that later appears in the object key.
        PwrXmppHelper.dealOnlineMessage(RuntimeEnvironment.getApplication(), "10001", "", notice);
    }

    private static void awaitObject(BlobStore store, String bucket, String key) throws InterruptedException {
        // This runs at most 250 rounds of settle(20), checking before each round, and stops as
        // soon as the blob exists.
        for (int i = 0; i < 250 && !store.blobExists(bucket, key); i++) {
            PwrAppHost.settle(20);
        }
        // The failure message names bucket/key, so a timeout shows which object was missing.
        assertTrue(bucket + "/" + key, store.blobExists(bucket, key));
    }
}

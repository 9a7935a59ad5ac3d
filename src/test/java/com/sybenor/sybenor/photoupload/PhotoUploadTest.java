/*
 * Starts the backend once and signs in before each test. The first test writes three single-colour
 * JPEGs, has the preview view model remove the middle one and upload the other two, and waits for
 * the upload in two polling phases. It then downloads each returned address and compares it byte
 * for byte with its file. The second test builds three kinds of upload parameter from the same
 * JSON and checks that a large whole number comes out as the same digits.
 */
package com.sybenor.sybenor.photoupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import com.sybenor.sybenor.ixdavio.SignedInStudent;
import com.sybenor.sybenor.photoupload.model.PhotoItem;
import com.sybenor.sybenor.photoupload.model.PhotoUploadConfig;
import com.sybenor.sybenor.photoupload.model.UploadState;
import com.sybenor.sybenor.photoupload.viewmodel.PhotoUploadPreviewViewModel;
import com.sybenor.sybenor.start.Backend;
import com.sybenor.sybenor.takeimage.MediaRecordInfo;
import com.sybenor.sybenor.takeimage.ResourceUploadParameter;
import com.sybenor.sybenor.takeimage.UploadParameter;
import com.sybelio.mediaaudio.audio.UploadPicApiParameter;
import com.sybelio.network.api.UploadApiParameter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The photo-upload job of the web pages: photos taken for a page (one deleted before) are uploaded from the
 * preview screen to the upload address the page gave (the signed upload of the take-image screens), and each
 * comes back with the address under which the server keeps exactly that picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoUploadTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once for the class, so the upload address and the later downloads go to the backend
        // replacement.
        Backend.startForRun();
    }

    @Before
    public void signIn() {
        // Runs before each test, so every upload is made as the signed-in student.
        SignedInStudent.signIn();
    }

    /**
     * Builds a 320×240 image filled with one colour and writes it as a JPEG at quality 90 under
     * the given name in the cache directory. A file left from an earlier run with that name is
     * overwritten. The three colours give three different files, so the byte comparison below can
     * tell the photos apart.
     */
    private File photo(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // try-with-resources closes the stream before the file is returned, so the JPEG is
        // complete when it is later read back.
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /**
     * Every item starts PENDING, with the file's absolute path passed twice.
     */
    private static PhotoItem item(File f) {
        return new PhotoItem(f.getAbsolutePath(), f.getAbsolutePath(), UploadState.PENDING, null, null);
    }

    @Test
    public void twoTakenPhotosAreUploadedAndComeBackWithTheirAddresses() throws Exception {
        File first = photo("upload_1.jpg", Color.rgb(200, 60, 60));
        File dropped = photo("upload_2.jpg", Color.rgb(60, 60, 200));
        File second = photo("upload_3.jpg", Color.rgb(60, 200, 60));
        PhotoUploadPreviewViewModel vm = new PhotoUploadPreviewViewModel();
        vm.initRepository(new PhotoUploadConfig("app/file/upload.vpage", null, null, 5, 1920, 85, null));
        vm.setPhotos(Arrays.asList(item(first), item(dropped), item(second)));
        // one is deleted before the upload; the other two go up at once, to the same upload address
        vm.removePhoto(1);
        vm.startUpload();
        // One 30 s deadline is shared by both loops.
        long end = System.currentTimeMillis() + 30_000;
        // First phase: wait until uploading leaves FALSE; a null value also ends this loop.
        while (vm.getUploading().getValue() == Boolean.FALSE && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // Second phase: wait while uploading is TRUE, idling the main looper so upload progress
        // posted to it is delivered; the sleep gives the upload threads time between passes.
        while (vm.getUploading().getValue() == Boolean.TRUE && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // A final idle delivers values posted after the last pass, such as allSucceeded.
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.TRUE, vm.getAllSucceeded().getValue());
        List<PhotoItem> photos = vm.getPhotos().getValue();
        // Two remain because removePhoto(1) dropped the middle file; the remaining order is first,
        // then second, matching files below.
        assertEquals(2, photos.size());
        File[] files = {first, second};
        for (int i = 0; i < files.length; i++) {
            PhotoItem p = photos.get(i);
            assertEquals(UploadState.SUCCESS, p.getUploadState());
            // The message is the URL itself, so a failure shows which address came back.
            assertTrue(p.getRemoteUrl(), p.getRemoteUrl().contains("/capture/objects/"));
            // The downloaded bytes must equal the file on disk, so the server stored each picture
            // unchanged.
            try (InputStream in = new URL(p.getRemoteUrl()).openStream()) {
                assertArrayEquals(Files.readAllBytes(files[i].toPath()), in.readAllBytes());
            }
        }
    }

    /** A whole number the page gives for the upload, e.g. an id of ten million, goes up as the page wrote it. */
    @Test
    public void wholeNumbersOfTheUploadParametersGoUpAsWritten() {
        // The expected result is this exact digit string; any other rendering of the number would
        // fail the assertion below.
        String json = "{\"id\":10000000}";
        List<String> none = Collections.emptyList();
        // All three types get the same JSON, an empty list and "[]"; the first two also get the
        // image type.
        for (UploadApiParameter p : new UploadApiParameter[] {new UploadParameter(json, none, "[]", MediaRecordInfo.TYPE_IMAGE),
                new ResourceUploadParameter(json, none, "[]", MediaRecordInfo.TYPE_IMAGE), new UploadPicApiParameter(json, none, "[]")}) {
            // The body of the first post part must be the number exactly as the JSON wrote it.
            assertEquals("10000000", p.buildParameter().getPostData().get(0).getContentBody());
        }
    }
}

package com.valvato.app.gearbest.model.home;

import static com.valvato.app.gearbest.model.home.Screens.next;
import static com.valvato.app.gearbest.model.home.Screens.open;
import static com.valvato.app.gearbest.model.home.Screens.openedGoods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.home.activity.CaptureActivity;
import com.valvato.app.gearbest.model.home.activity.ScanHistoryActivity;
import com.valvato.app.gearbest.model.home.fragment.HomeModelFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** The scanner: camera frames decoded by zxing; a goods' code opens the goods; the codes' history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class ScanTest extends AppTest {
    /** The code printed with a goods: an app link to it. */
    private static final String CODE = "android-app://com.valvato.app.gearbest/gearbest/product?goods_web_sn=100001";

    @Test
    public void aScannedCodeOpensItsGoodsAndStaysInTheHistory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        // the home tab's scan icon
        new HomeModelFragment().openScanner(main);
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        CaptureActivity capture = open(scan.intent);
        Camera camera = cameraOf(capture);
        // a frame without a code: the scanner asks the camera for the next one
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        shadowOf(camera).invokePreviewCallback(frame(camera, CODE));
        waitFor("the code decoded", capture::isFinishing);
        shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("100001", openedGoods(main));

        CaptureActivity again = open(scan.intent);
        Screens.tap(waitShown(again, "History"));
        ScanHistoryActivity history = next(again);
        waitShown(history, CODE);
        Screens.tap(waitShown(history, "Clear"));
        waitShown(history, "No scanned codes yet");
        assertNull(shown(history, CODE));
    }

    /** The camera of the scanner, once its window's surface is there. */
    private static Camera cameraOf(CaptureActivity capture) throws Exception {
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(preview.getHolder());
        }
        Field camera = capture.getCameraManager().getClass().getDeclaredField("camera");
        camera.setAccessible(true);
        return (Camera) camera.get(capture.getCameraManager());
    }

    /** A preview frame (NV21) of a white page, with the code in its middle when there is one. */
    private static byte[] frame(Camera camera, String code) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 0x80);
        if (code != null) {
            BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
            int left = (size.width - 200) / 2;
            int top = (size.height - 200) / 2;
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    if (qr.get(x, y)) {
                        frame[(top + y) * size.width + left + x] = 0;
                    }
                }
            }
        }
        return frame;
    }
}

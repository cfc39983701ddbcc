/*
 * Stand-in for the camera device (a Robolectric shadow of android.hardware.Camera, registered for
 * every run in robolectric.properties). Robolectric's own shadow reports no cameras and hands
 * takePicture an empty frame; this one reports a back camera (id 0) and a front camera (id 1),
 * hands the jpeg callback a real JPEG frame, a plain picture that it makes, and answers autoFocus.
 * A camera whose id is in heldElsewhere fails to open, as one that another app holds.
 */
package stubdevice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowCameraDevice extends ShadowCamera {
	@RealObject
	private Camera camera;

	/** Ids of the cameras that another app holds. */
	public static final Set<Integer> heldElsewhere = new HashSet<Integer>();

	@Implementation
	protected static Camera open(int cameraId) {
		if (heldElsewhere.contains(cameraId)) {
			throw new RuntimeException("Fail to connect to camera service");
		}
		return ShadowCamera.open(cameraId);
	}

	@Implementation
	protected static int getNumberOfCameras() {
		return 2;
	}

	@Implementation
	protected static void getCameraInfo(int cameraId, CameraInfo info) {
		info.facing = cameraId == 1 ? CameraInfo.CAMERA_FACING_FRONT : CameraInfo.CAMERA_FACING_BACK;
		info.orientation = cameraId == 1 ? 270 : 90;
	}

	/** Focusing always succeeds, answered on the main looper. */
	@Implementation
	protected void autoFocus(final Camera.AutoFocusCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onAutoFocus(true, camera);
			}
		});
	}

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		takePicture(shutter, raw, null, jpeg);
	}

	@Implementation
	protected void takePicture(final Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback postview, final Camera.PictureCallback jpeg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (shutter != null) {
					shutter.onShutter();
				}
				if (jpeg != null) {
					jpeg.onPictureTaken(frame(camera.getParameters().getPictureSize()), camera);
				}
			}
		});
	}

	/** A plain 4:3 picture: sky above, ground below, a sun. */
	static byte[] frame(Camera.Size size) {
		int w = size == null ? 640 : size.width, h = size == null ? 480 : size.height;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(120, 180, 240));
		Paint paint = new Paint();
		paint.setColor(Color.rgb(70, 150, 60));
		canvas.drawRect(0, h * 2 / 3f, w, h, paint);
		paint.setColor(Color.YELLOW);
		canvas.drawCircle(w * 3 / 4f, h / 4f, h / 8f, paint);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}
}

/*
 * Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage, the 1.x layout the app imports), a
 * renderer; not served here (the served 2.x has no setIsShow and renders through OpenGL ES, which
 * Robolectric does not provide). Called members only: it gives the GLSurfaceView a renderer that
 * draws nothing (so setRenderMode works), starts the camera preview, keeps the filter, and
 * saveToPictures writes the picture with the filter's colour change applied on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GPUImage {
	private GPUImageFilter mFilter = new GPUImageFilter();
	private boolean isShow = true;

	public GPUImage(Context context) {
	}

	public void setGLSurfaceView(GLSurfaceView view) {
		view.setEGLContextClientVersion(2);
		view.setRenderer(new GLSurfaceView.Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			}

			public void onSurfaceChanged(GL10 gl, int width, int height) {
			}

			public void onDrawFrame(GL10 gl) {
			}
		});
		view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal,
			boolean flipVertical) {
		camera.startPreview();
	}

	public void setFilter(GPUImageFilter filter) {
		mFilter = filter;
	}

	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}

	/**
	 * Writes the bitmap, with the current filter applied, as a JPEG to folderName + fileName (making
	 * the folder when missing), off the main thread; then calls the listener on the main thread with
	 * the file's Uri. Nothing is called when the file cannot be written.
	 */
	public void saveToPictures(final Bitmap bitmap, final String folderName,
			final String fileName, final OnPictureSavedListener listener) {
		final GPUImageFilter filter = mFilter;
		new Thread(new Runnable() {
			public void run() {
				File file = new File(folderName, fileName);
				file.getParentFile().mkdirs();
				try {
					FileOutputStream out = new FileOutputStream(file);
					filter.apply(bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				final Uri uri = Uri.fromFile(file);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						listener.onPictureSaved(uri);
					}
				});
			}
		}).start();
	}

	public interface OnPictureSavedListener {
		void onPictureSaved(Uri uri);
	}
}

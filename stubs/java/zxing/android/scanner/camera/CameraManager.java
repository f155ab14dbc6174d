/*
 * Stand-in for the scanner's camera (a device is not rebuilt here): it holds the frame the camera
 * sees, which only a test's own call sets.
 */
package zxing.android.scanner.camera;

import android.graphics.Bitmap;

public class CameraManager {
	private static Bitmap sFrame = null;

	public static void setFrame(Bitmap frame) {
		sFrame = frame;
	}

	public static Bitmap getFrame() {
		return sFrame;
	}
}

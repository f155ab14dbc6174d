/*
 * An activity that shows the image from the "image-path" extra scaled to fit, with a centred crop
 * frame computed once in onCreate from the bitmap size and the aspectX and aspectY extras, default
 * 1. The view and saveCrop read that one rectangle in bitmap coordinates. Saving overwrites the
 * file with the framed pixels and returns RESULT_OK with the path; cancel, unreadable input or a
 * write failure return RESULT_CANCELED.
 */
package org.cocos2dx.extension.cropImage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁切图片: 显示 image-path 的图片和居中的 aspectX:aspectY 裁切框, 保存时把框内部分写回 image-path
 */
public class CropImage extends Activity {

    private static final String TAG = "CropImage";

    private String mImagePath;
    private Bitmap mBitmap;
    private Rect mCropRect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mImagePath = intent.getStringExtra("image-path");
        mBitmap = BitmapFactory.decodeFile(mImagePath);
        // A missing or unreadable file decodes to null, so the activity ends cancelled before
        // building any views.
        if (mBitmap == null) {
            Log.e(TAG, "无法读取图片 " + mImagePath);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mCropRect = centredFrame(mBitmap.getWidth(), mBitmap.getHeight(),
                intent.getIntExtra("aspectX", 1), intent.getIntExtra("aspectY", 1));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 lets the picture take all space left over by the button row.
        layout.addView(new CropView(this), new LinearLayout.LayoutParams(-1, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText("取消");
        Button save = new Button(this);
        save.setText("保存");
        // Width 0 with weight 1 on each button splits the row evenly.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(save, new LinearLayout.LayoutParams(0, -2, 1));
        layout.addView(buttons);
        setContentView(layout);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
    }

    // 图片中心最大的 aspectX:aspectY 矩形
    static Rect centredFrame(int width, int height, int aspectX, int aspectY) {
        // Starts at full width and drops to full height only when too tall: 1000x800 at 1:1 gives
        // h 1000, so 800x800 at left 100, top 0. Integer division rounds down, so 3:2 on width
        // 1000 gives h 666.
        int w = width;
        int h = w * aspectY / aspectX;
        if (h > height) {
            h = height;
            w = h * aspectX / aspectY;
        }
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    private void saveCrop() {
        // Copies only the frame from the full-size bitmap, so the saved size is the frame size,
        // not the on-screen size.
        Bitmap cropped = Bitmap.createBitmap(mBitmap, mCropRect.left, mCropRect.top, mCropRect.width(), mCropRect.height());
        try {
            // Writes over the source path as JPEG at quality 90 whatever format the file had.
            FileOutputStream out = new FileOutputStream(mImagePath);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            Log.e(TAG, "保存失败", e);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("image-path", mImagePath));
        finish();
    }

    // 按比例显示整张图片, 裁切框画在上面
    private class CropView extends View {
        private final Paint mFramePaint = new Paint();

        CropView(Context context) {
            super(context);
            mFramePaint.setColor(Color.WHITE);
            mFramePaint.setStyle(Paint.Style.STROKE);
            mFramePaint.setStrokeWidth(4);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The smaller factor fits the whole image and translate centres the margin: 1000x800
            // in a 500x500 view scales by 0.5 and shifts down 50.
            float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
            canvas.save();
            canvas.translate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
            canvas.scale(scale, scale);
            canvas.drawBitmap(mBitmap, 0, 0, null);
            // Drawn after the scale so its bitmap coordinates line up with the image; the 4-pixel
            // stroke is scaled too.
            canvas.drawRect(mCropRect, mFramePaint);
            canvas.restore();
        }
    }
}

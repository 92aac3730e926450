package com.valvato.app.gearbest.model.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Shows a picked picture and, on confirm, returns its centre square as a JPEG file: the result
 * intent's data is the file's uri and "start_source" repeats the caller's source.
 */
public class EditImageActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_SOURCE = "start_source";

    private ImageView imageView;
    private Bitmap bitmap;

    public static Intent getStartIntent(Context context, Uri uri, int source, int type) {
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.setData(uri);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
    }

    @Override
    protected void init() {
        imageView = findViewById(R.id.iv_image);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_done).setOnClickListener(this);
    }

    @Override
    protected void setupView() {
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_done && bitmap != null) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            File file = new File(getCacheDir(), "edit_image_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
                Intent result = new Intent();
                result.setData(Uri.fromFile(file));
                result.putExtra(EXTRA_SOURCE, getIntent().getIntExtra(EXTRA_SOURCE, 1));
                setResult(RESULT_OK, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}

package com.valvato.app.gearbest.model.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.activity.ReviewsSuccessActivity;
import com.valvato.app.gearbest.model.community.activity.SelectUploadVideoWayActivity;
import com.valvato.app.gearbest.model.community.activity.UploadPhotoActivity;
import com.valvato.app.gearbest.model.community.activity.WriteReviewsActivity;
import com.valvato.app.gearbest.support.widget.ClearEditText;
import com.valvato.app.gearbest.support.widget.ClearEditTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Writing a goods review with photos and choosing how to add a video, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class ReviewTest extends AppTest {
    private static final String PROS = "Clear sound, the case charges them three times and they fit well while running.";
    private final Application app = RuntimeEnvironment.getApplication();
    private String user;
    private WriteReviewsActivity review;
    private ViewGroup photos;

    @Before
    public void open() {
        user = Community.signIn("Ben");
        // the earbuds were bought in order O1001, so they can be reviewed
        review = Community.reviewScreen(user);
        photos = review.findViewById(R.id.add_photo_container);
    }

    /** The stand-in shows a user's review on the goods to all: Ben's goes, so later tests see the earbuds' own reviews. */
    @After
    public void forgetReviews() {
        Community.clear(user, "reviews");
    }

    /** A square PNG file in the gallery. */
    private Uri photo(int size) throws Exception {
        File file = File.createTempFile("photo", ".png", app.getCacheDir());
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    /** Hands a gallery photo to the review as the photo screen returns it. */
    private void addPhoto(Intent photoScreen, Uri photo) {
        Intent picked = new Intent().setData(photo).putExtra(WriteReviewsActivity.PHOTO_TYPE, "1");
        shadowOf(review).receiveResult(photoScreen, Activity.RESULT_OK, picked);
    }

    private Intent photoScreen() {
        tap(photos.getChildAt(photos.getChildCount() - 1));
        Intent next = shadowOf(review).getNextStartedActivity();
        assertEquals(UploadPhotoActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private void fill(int stars, String pros) {
        ((RatingBar) review.findViewById(R.id.overall_ratingbar)).setRating(stars);
        ((ClearEditTextView) review.findViewById(R.id.name_edittext)).getInputEdit().setText("Ben");
        ((ClearEditTextView) review.findViewById(R.id.title_edittext)).getInputEdit().setText("Good earbuds");
        ((ClearEditText) review.findViewById(R.id.pros_edittext)).setText(pros);
        tap(review.findViewById(R.id.submit_btn));
    }

    @Test
    public void reviewWithAnUploadedPhotoIsStored() throws Exception {
        Intent photoScreen = photoScreen();
        UploadPhotoActivity upload = Robolectric.buildActivity(UploadPhotoActivity.class, photoScreen).setup().get();
        tap(upload.findViewById(R.id.btn_pick_photo));
        Intent gallery = shadowOf(upload).getNextStartedActivity();
        assertNotNull("the gallery opens", gallery);
        shadowOf(upload).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo(600)));
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        shadowOf(review).receiveResult(photoScreen, Activity.RESULT_OK, shadowOf(upload).getResultIntent());
        waitFor("photo uploaded", () -> app.getString(R.string.success).equals(String.valueOf(Community.toast())));
        waitFor("the upload's answer", () -> !review.isDialogShowing());

        fill(4, PROS);
        waitFor("review stored", () -> Community.list(user, "reviews").size() == 1);
        JsonObject stored = Community.list(user, "reviews").get(0).getAsJsonObject();
        assertEquals("4", stored.get("rateAllAvg").getAsString());
        assertEquals(1, stored.getAsJsonArray("pics").size());
        assertTrue(stored.getAsJsonArray("pics").get(0).getAsJsonObject().get("originPic").getAsString().endsWith(".jpg"));
        waitFor("success page", () -> {
            Intent next = shadowOf(review).getNextStartedActivity();
            return next != null && ReviewsSuccessActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    /** Photos must be 500 px on each side; the fifth removes the add entry and deleting one brings it back. */
    @Test
    public void photoSizeAndCountLimits() throws Exception {
        Intent photoScreen = photoScreen();
        addPhoto(photoScreen, photo(300));
        assertEquals(app.getString(R.string.bitmap_size_limit), Community.toast());
        assertEquals("only the add entry", 1, photos.getChildCount());

        for (int i = 1; i <= 5; i++) {
            addPhoto(photoScreen, photo(600));
            waitFor("the upload's answer", () -> !review.isDialogShowing());
        }
        assertEquals("five photos and no add entry", 5, photos.getChildCount());
        assertEquals(View.VISIBLE, photos.getChildAt(4).findViewById(R.id.upload_photo_del).getVisibility());

        tap(photos.getChildAt(0).findViewById(R.id.upload_photo_del));
        assertEquals("four photos and the add entry", 5, photos.getChildCount());
        photoScreen();
    }

    /** Photos deleted again before sending are not part of the review. */
    @Test
    public void deletedPhotosAreNotSent() throws Exception {
        Intent photoScreen = photoScreen();
        for (int i = 0; i < 2; i++) {
            addPhoto(photoScreen, photo(600));
            waitFor("the upload's answer", () -> !review.isDialogShowing());
        }
        tap(photos.getChildAt(0).findViewById(R.id.upload_photo_del));
        tap(photos.getChildAt(0).findViewById(R.id.upload_photo_del));
        assertEquals("only the add entry", 1, photos.getChildCount());

        fill(4, PROS);
        waitFor("review stored", () -> Community.list(user, "reviews").size() == 1);
        assertEquals(0, Community.list(user, "reviews").get(0).getAsJsonObject().getAsJsonArray("pics").size());
    }

    /** Nothing is sent without stars, and the text needs 50 characters. */
    @Test
    public void reviewNeedsStarsAndFiftyCharacters() {
        fill(0, PROS);
        assertEquals(app.getString(R.string.please_rate_first), Community.toast());
        fill(5, "Good.");
        assertTrue(String.valueOf(Community.toast()),
                Community.toast().contains(app.getString(R.string.toast_write_reviews_pros_less_than_50_characters2)));
        assertEquals(0, Community.list(user, "reviews").size());
    }

    @Test
    public void videoWayScreenReturnsThePickedVideo() {
        tap(review.findViewById(R.id.choose_video_imageview));
        Intent ways = shadowOf(review).getNextStartedActivity();
        assertEquals(SelectUploadVideoWayActivity.class.getName(), ways.getComponent().getClassName());
        SelectUploadVideoWayActivity select = Robolectric.buildActivity(SelectUploadVideoWayActivity.class, ways).setup().get();

        tap(select.findViewById(R.id.btn_gallery));
        Intent gallery = shadowOf(select).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals("video/*", gallery.getType());
        Uri video = Uri.parse("content://media/external/video/media/7");
        shadowOf(select).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(video));
        assertTrue(select.isFinishing());
        assertEquals(video, shadowOf(select).getResultIntent().getData());

        tap(select.findViewById(R.id.btn_record));
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(select).getNextStartedActivity().getAction());
    }
}

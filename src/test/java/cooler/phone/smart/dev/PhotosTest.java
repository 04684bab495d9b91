/*
 * Builds two photo albums under external storage, each file with a matching media provider row,
 * then drives the home's photo strip and the album, large-photo, duplicate and preview screens it
 * leads to. Screens picked on the strip are reached as the app does: the strip's result is
 * delivered to the home, and choose returns the activity the home then starts. The shared
 * ManagerThead is swapped for an inline one before each test and cleared after, so work it would
 * hand elsewhere finishes within the calling step. Photos are compared by paths relative to root,
 * read back from what each preview returns.
 */
package cooler.phone.smart.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import cooler.phone.smart.dev.filmanager.model.Photo;
import cooler.phone.smart.dev.filmanager.utils.ManagerThead;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The photo screens from the home's "Photos" entry, over image files the test writes and a media
 * provider stand-in that lists them: album Camera holds a.jpg, its copy b.jpg and c.jpg (same size,
 * other bytes); album Screens holds big.jpg (over 3 MB), exact.jpg (3 MB) and a row whose file is
 * gone.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest extends AppTestCase {
    File root;
    /**
     * The launcher screen; the strip is opened from it, so strip results can be routed back to it.
     */
    MainActivity home;

    @Before
    public void setUpPhotos() throws IOException {
        runAsyncTasksAtOnce();
        // The duplicate search runs on a worker thread; here it runs at once.
        ReflectionHelpers.setStaticField(ManagerThead.class, "sInstance", new ManagerThead() {
            @Override
            public void runOtherThead(Runnable runnable) {
                runnable.run();
            }
        });
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        root = Environment.getExternalStorageDirectory();
        // Times 1 to 6 make each later file newer; exact.jpg is 3,145,728 bytes and big.jpg one
        // byte more, so only big.jpg is over 3 MB.
        add("Screens/exact.jpg", 3 * 1024 * 1024, 1);
        add("Screens/big.jpg", 3 * 1024 * 1024 + 1, 2);
        add("Screens/gone.jpg", 100, 3);
        // gone.jpg keeps its provider row without a file, so the screens must cope with a row
        // whose file is missing.
        new File(root, "Screens/gone.jpg").delete();
        // All 100 bytes; a.jpg and b.jpg get the same fill byte and c.jpg another, so only a and b
        // are copies.
        add("Camera/a.jpg", 100, 4);
        add("Camera/b.jpg", 100, 5);
        add("Camera/c.jpg", 100, 6);
        // Started after every file and row exists.
        home = (MainActivity) startLauncher();
    }

    @After
    public void dropManagerThead() {
        // Cleared so the inline instance does not carry over to later tests through the static
        // field.
        ReflectionHelpers.setStaticField(ManagerThead.class, "sInstance", null);
    }

    @Test
    public void theStripShowsTheAlbumsAndAnAlbumListsItsPhotos() {
        SelectImageActivity strip = openStrip();
        RecyclerView albums = strip.findViewById(R.id.folder_image);
        // Camera comes first, so child 0 is Camera, which later taps rely on.
        assertEquals(Arrays.asList("Camera", "Screens"), texts(albums, R.id.name_folder));

        albums.getChildAt(0).performClick();
        ListImageActivity list = choose(strip);
        assertEquals("Camera", list.getSupportActionBar().getTitle().toString());
        // Newest first by the times given in add: c (6), b (5), a (4).
        assertEquals(Arrays.asList("c.jpg", "b.jpg", "a.jpg"), texts(list.findViewById(R.id.recyle_view), R.id.firstline));

        // With all its photos deleted, the album is gone from the strip that leaving the list opens.
        shadowOf(list).clickMenuItem(R.id.select_all);
        list.findViewById(R.id.rel_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // Leaving the list hands its result to the home, which starts the strip again; the emptied
        // Camera must be absent there.
        list.onBackPressed();
        shadowOf(home).receiveResult(list.getIntent(), Activity.RESULT_OK, shadowOf(list).getResultIntent());
        SelectImageActivity again = next(home);
        assertEquals(Arrays.asList("Screens"), texts(again.findViewById(R.id.folder_image), R.id.name_folder));
    }

    @Test
    public void aReloadedCardShowsOnlyItsAlbumsThumbnailsAndATapDuringTheReloadIsLeftOut() {
        ActivityController<SelectImageActivity> opened = Robolectric.buildActivity(SelectImageActivity.class).setup();
        idle();
        RecyclerView albums = opened.get().findViewById(R.id.folder_image);
        texts(albums, R.id.name_folder);
        // Three photos fill all three thumbnail slots, so image3 has a drawable.
        assertNotNull(((ImageView) albums.getChildAt(0).findViewById(R.id.image3)).getDrawable());

        // Camera keeps only b.jpg, and the strip reloads as it comes back.
        new File(root, "Camera/a.jpg").delete();
        new File(root, "Camera/c.jpg").delete();
        // Only the files go while their rows stay, so the card must drop photos whose file is
        // missing, leaving b.jpg alone in image1.
        opened.pause().resume();
        idle();
        assertEquals(Arrays.asList("Camera", "Screens"), texts(albums, R.id.name_folder));
        assertNotNull(((ImageView) albums.getChildAt(0).findViewById(R.id.image1)).getDrawable());
        assertNull(((ImageView) albums.getChildAt(0).findViewById(R.id.image2)).getDrawable());
        assertNull(((ImageView) albums.getChildAt(0).findViewById(R.id.image3)).getDrawable());

        // A tap while the cards are being refreshed is left out; the next one picks the album.
        albums.getAdapter().notifyDataSetChanged();
        // isFinishing stays false, so this tap set no result; texts then lays the cards out again
        // before the second tap.
        albums.getChildAt(0).performClick();
        assertFalse(opened.get().isFinishing());
        texts(albums, R.id.name_folder);
        albums.getChildAt(0).performClick();
        // The chosen album's name comes back in the folderName extra.
        assertEquals("Camera", shadowOf(opened.get()).getResultIntent().getStringExtra("folderName"));
    }

    @Test
    public void previewDeletesTheShownPhotoAndTheListReturnsWithoutIt() {
        ListImageActivity list = openCamera();
        RecyclerView rows = list.findViewById(R.id.recyle_view);
        // Child 1 is b.jpg, the middle of c, b, a.
        rows.getChildAt(1).performClick();

        Intent open = shadowOf(list).getNextStartedActivity();
        // Built from the intent the list started, as the system would.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, open).setup().get();
        // A refresh of the pager keeps the page shown.
        ViewPager pager = preview.findViewById(R.id.viewPager);
        pager.getAdapter().notifyDataSetChanged();
        // Page 1 is the tapped b.jpg.
        assertEquals(1, pager.getCurrentItem());
        preview.findViewById(R.id.action_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertFalse(new File(root, "Camera/b.jpg").exists());
        preview.onBackPressed();

        // The preview's result is delivered to the list for the same intent, and the list drops
        // b.jpg.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertEquals(Arrays.asList("c.jpg", "a.jpg"), texts(rows, R.id.firstline));
    }

    @Test
    public void thePreviewTurnsAfterItsPhotoIsDeletedElsewhere() {
        ListImageActivity list = openCamera();
        RecyclerView rows = list.findViewById(R.id.recyle_view);
        rows.getChildAt(1).performClick();

        // The preview starts on b.jpg, whose file is then deleted; after recreate the pager must
        // hold only the two photos still on disk.
        ActivityController<PreviewActivity> preview = Robolectric.buildActivity(PreviewActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        assertTrue(new File(root, "Camera/b.jpg").delete());
        preview.recreate();
        assertEquals(2, ((ViewPager) preview.get().findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void previewAfterAnEarlierPhotoIsGoneOpensAndDeletesTheTappedPhoto() {
        ListImageActivity list = openCamera();
        RecyclerView rows = list.findViewById(R.id.recyle_view);
        // The list was laid out before c.jpg went, so it still shows c, b, a and child 1 is b.jpg.
        new File(root, "Camera/c.jpg").delete();
        rows.getChildAt(1).performClick();

        Intent open = shadowOf(list).getNextStartedActivity();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, open).setup().get();
        // The first pass deletes b.jpg, the tapped photo, while a.jpg stays; the second deletes
        // a.jpg.
        for (int i = 0; i < 2; i++) {
            preview.findViewById(R.id.action_delete).performClick();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            idle();
            assertEquals(i == 0, new File(root, "Camera/a.jpg").exists());
            assertFalse(new File(root, "Camera/b.jpg").exists());
        }
        // With no photo left, share and info do nothing.
        preview.findViewById(R.id.action_share).performClick();
        preview.findViewById(R.id.action_infor).performClick();
        preview.onBackPressed();
        // Expected to hold only the path of c.jpg, whose file went before the preview opened;
        // neither photo deleted here is in it.
        assertEquals(Arrays.asList(new File(root, "Camera/c.jpg").getPath()),
                shadowOf(preview).getResultIntent().getStringArrayListExtra("listImage"));
    }

    @Test
    public void anOlderAlbumLoadFinishingAfterANewerOneLeavesTheNewList() {
        SelectImageActivity strip = openStrip();
        // A one-element array, because the anonymous observer may only capture effectively final
        // locals yet must set the flag.
        final boolean[] loaded = {false};
        ((RecyclerView) strip.findViewById(R.id.folder_image)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loaded[0] = true;
            }
        });
        // The screen resumes and its album load runs, but not yet the per-album loads it starts.
        ReflectionHelpers.callInstanceMethod(strip, "onResume");
        while (!loaded[0]) shadowOf(Looper.getMainLooper()).runOneTask();
        // Meanwhile the Camera album is deleted, and the screen resumes again.
        for (String name : new String[]{"a", "b", "c"}) new File(root, "Camera/" + name + ".jpg").delete();
        // The Camera rows are removed from the provider too, matched by album name, so the newer
        // load finds only Screens.
        app.getContentResolver().delete(Media.EXTERNAL_CONTENT_URI, Media.BUCKET_DISPLAY_NAME + "=?", new String[]{"Camera"});
        ReflectionHelpers.callInstanceMethod(strip, "onResume");
        // Runs the older load's pending per-album work along with the newer load; whichever
        // finishes last, only Screens may be shown.
        idle();
        assertEquals(Arrays.asList("Screens"), texts(strip.findViewById(R.id.folder_image), R.id.name_folder));
    }

    @Test
    public void theLargeTileListsOnlyPhotosOverThreeMegabytes() {
        SelectImageActivity strip = openStrip();
        // Only big.jpg, 3,145,729 bytes, is over the line and shows as 3.0 MB; exact.jpg, at
        // exactly 3 MB, is left out.
        assertEquals("Free up 3.0 MB large photos", ((TextView) strip.findViewById(R.id.tv_large_image)).getText().toString());

        strip.findViewById(R.id.select_large_photo).performClick();
        LargeImageActivity large = choose(strip);
        RecyclerView grid = large.findViewById(R.id.recycle_large);
        assertEquals(Arrays.asList("3.0 MB"), texts(grid, R.id.tv_size_image));
        // The preview opened from the large grid gets only the large photos.
        assertEquals(Arrays.asList("Screens/big.jpg"), preview(grid, 0));
    }

    @Test
    public void aLongPressInSelectionLeavesThePhotoAsItIs() {
        LargeImageActivity large = openTile(R.id.select_large_photo);
        RecyclerView grid = large.findViewById(R.id.recycle_large);
        FileActivityTest.layOut(grid);
        grid.getChildAt(0).findViewById(R.id.imgPicture).performLongClick();
        // Laid out again so the row reflects its new selected state.
        FileActivityTest.layOut(grid);

        // Held and let go, as a finger does: the photo stays selected and is deleted.
        View photo = grid.getChildAt(0).findViewById(R.id.imgPicture);
        // A real down, one second of main-looper time, then up: held longer than Android's
        // long-press timeout while the photo is already selected.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        large.findViewById(R.id.rel_delete).performClick();
        // This screen confirms with a platform AlertDialog, not a MaterialDialog, so
        // ShadowAlertDialog finds it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(root, "Screens/big.jpg").exists());
    }

    @Test
    public void theDuplicateTileListsBothCopiesAndDeletesTheFileAndItsMediaRow() {
        DuplicateImageActivity duplicates = openTile(R.id.select_duplicate_photo);
        RecyclerView grid = duplicates.findViewById(R.id.recycle_duplicate);
        // b.jpg and a.jpg match in size and bytes and the newer b comes first; c.jpg has the same
        // size but other bytes and is not grouped.
        assertEquals(Arrays.asList("Camera/b.jpg", "Camera/a.jpg"), preview(grid, 0));

        FileActivityTest.layOut(grid);
        // Selects the first photo, b.jpg.
        grid.getChildAt(0).findViewById(R.id.imgPicture).performLongClick();
        duplicates.findViewById(R.id.rel_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(root, "Camera/b.jpg").exists());
        assertTrue(new File(root, "Camera/a.jpg").exists());
        Cursor rows = app.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{Media.DATA}, null, null, null);
        // Six rows were inserted and only b.jpg's goes, leaving five, gone.jpg's among them.
        assertEquals(5, rows.getCount());
        while (rows.moveToNext()) assertFalse(rows.getString(0).endsWith("b.jpg"));
        rows.close();
        assertEquals(Arrays.asList("Camera/a.jpg"), preview(grid, 0));
    }

    @Test
    public void aDuplicateThatCannotBeDeletedStaysListedAndTheFailureIsShown() {
        DuplicateImageActivity duplicates = openTile(R.id.select_duplicate_photo);
        RecyclerView grid = duplicates.findViewById(R.id.recycle_duplicate);
        FileActivityTest.layOut(grid);
        grid.getChildAt(0).findViewById(R.id.imgPicture).performLongClick();
        // Tests run with every right, so a folder that holds another stands for a photo that cannot go.
        File b = new File(root, "Camera/b.jpg");
        b.delete();
        // File.delete returns false for a directory that is not empty, so deleting b.jpg fails.
        new File(b, "kept").mkdirs();
        duplicates.findViewById(R.id.rel_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.delete_failed), ShadowToast.getTextOfLatestToast());
        // The undeleted file stays grouped with its copy.
        assertEquals(Arrays.asList("Camera/b.jpg", "Camera/a.jpg"), preview(grid, 0));
    }

    SelectImageActivity openStrip() {
        // Opened through the home's Photos entry.
        return openFromHome(home, R.string.photo);
    }

    /**
     * Taps this tile of the strip and starts the screen that the home opens for it.
     */
    <T extends Activity> T openTile(int tile) {
        SelectImageActivity strip = openStrip();
        strip.findViewById(tile).performClick();
        return choose(strip);
    }

    /**
     * Opens the Camera album's list from the strip, with its rows laid out.
     */
    ListImageActivity openCamera() {
        SelectImageActivity strip = openStrip();
        RecyclerView albums = strip.findViewById(R.id.folder_image);
        // Lays the album cards out so child 0, Camera, exists to be tapped.
        texts(albums, R.id.name_folder);
        albums.getChildAt(0).performClick();
        ListImageActivity list = choose(strip);
        // Rows are laid out before returning so callers can tap them by index.
        texts(list.findViewById(R.id.recyle_view), R.id.firstline);
        return list;
    }

    /**
     * Hands the strip's choice back to the home and starts the screen that the home opens for it.
     */
    <T extends Activity> T choose(SelectImageActivity strip) {
        // The strip's result is delivered for the intent that started it; the home then starts the
        // matching screen.
        shadowOf(home).receiveResult(strip.getIntent(), Activity.RESULT_OK, shadowOf(strip).getResultIntent());
        return next(home);
    }

    /**
     * Taps a photo and returns the paths, under the storage root, of the list its preview gets;
     * the preview opens and goes back.
     */
    List<String> preview(RecyclerView grid, int position) {
        // Layout first so the child at that position exists.
        FileActivityTest.layOut(grid);
        // The grid's context is its activity, which starts the preview.
        Activity screen = (Activity) grid.getContext();
        grid.getChildAt(position).findViewById(R.id.imgPicture).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, open).setup().get();
        preview.onBackPressed();
        // The preview's result goes back to the screen, so the grid shows any change the preview
        // made.
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        List<String> paths = new ArrayList<>();
        // The list holds Photo objects; dropping root's path and the separator after it turns root
        // + "/Camera/a.jpg" into "Camera/a.jpg".
        for (Object photo : (List<?>) shadowOf(preview).getResultIntent().getSerializableExtra("listImage")) {
            paths.add(((Photo) photo).getPath().substring(root.getPath().length() + 1));
        }
        return paths;
    }

    static List<String> texts(RecyclerView list, int id) {
        // Only laid-out children are read, in child order.
        FileActivityTest.layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(FileActivityTest.text(list.getChildAt(i), id));
        }
        return texts;
    }

    /**
     * Writes an image file of that size (its bytes depend on its name, but b.jpg is a copy of a.jpg)
     * and its media row, added, taken and changed at that time.
     */
    void add(String path, int size, long time) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        // The fill byte is the name's first character after b becomes a: a.jpg and b.jpg get 'a',
        // c.jpg 'c', and big.jpg 'a' too, but at another size.
        Arrays.fill(bytes, (byte) file.getName().replace('b', 'a').charAt(0));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        ContentValues row = new ContentValues();
        row.put(Media.DATA, file.getPath());
        row.put(Media.DISPLAY_NAME, file.getName());
        row.put(Media.MIME_TYPE, "image/jpeg");
        row.put(Media.SIZE, size);
        // The album id is the hash of the parent path, so files in one folder share it.
        row.put(Media.BUCKET_ID, file.getParent().hashCode());
        row.put(Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        // One value for taken, added and modified, so orderings by any of these dates agree.
        row.put(Media.DATE_TAKEN, time);
        row.put(Media.DATE_ADDED, time);
        row.put(Media.DATE_MODIFIED, time);
        app.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, row);
    }
}

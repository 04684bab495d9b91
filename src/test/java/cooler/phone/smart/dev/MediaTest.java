/*
 * Writes files of chosen sizes under external storage, opens each screen through the home's menu,
 * and reads the names in its RecyclerView rows to check folder cards, size thresholds, sorting and
 * deletion. Files get only a length, so thresholds can be hit exactly. The texts and find helpers
 * idle the main looper and lay the list out first, so they see rows built from the latest data,
 * and find fails the test when a name is missing. Deletions go through selecting rows, the delete
 * bar and confirm(), which accepts the latest MaterialDialog.
 */
package cooler.phone.smart.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import cooler.phone.smart.dev.filmanager.audiovideo.selecvideo.SelectVideoActivity;


import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The audio, video, document and large-file screens, from the home's menu list, over files the
 * test writes and the media provider stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest extends AppTestCase {
    /**
     * 1,048,576 bytes; sizes are multiples of it so the 5 MB and 6 MB limits can be hit exactly.
     */
    static final int MB = 1024 * 1024;
    File root;

    @Before
    public void setUpStorage() {
        runAsyncTasksAtOnce();
        // Both storage permissions are granted before any screen opens, so the screens can list
        // and delete the files written under root.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        root = Environment.getExternalStorageDirectory();
    }

    @Test
    public void audioFoldersAndLargeAudioListTheirFilesAndDeleteTheSelectedOne() throws IOException {
        // 2 MB + 1.5 MB gives the expected 3.5 MB large total; intro.mp3, at 1000 bytes, is left
        // out of it.
        write("Music/song.mp3", 2 * MB);
        write("Music/intro.mp3", 1000);
        write("Ringtones/bell.mp3", 3 * MB / 2);
        Activity picker = open(R.string.audio);

        // One card per folder holding audio; sorted because card order is not checked.
        assertEquals(Arrays.asList("Music", "Ringtones"), sorted(cards(picker)));
        assertEquals("Select 3.5 MB large audios", ((TextView) picker.findViewById(R.id.tv_large_video)).getText().toString());
        picker.findViewById(R.id.select_large_video).performClick();
        assertEquals(Arrays.asList("bell.mp3", "song.mp3"), shown(next(picker)));

        card(picker, "Music").performClick();
        Activity music = next(picker);
        assertEquals(Arrays.asList("intro.mp3", "song.mp3"), shown(music));
        // A tap opens the file with an ACTION_VIEW intent typed audio/mpeg.
        row(music, "intro.mp3").performClick();
        Intent play = shadowOf(music).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/mpeg", play.getType());

        // The long press selects song.mp3 and shows the delete bar; after confirming, only that
        // file goes and the bar hides again.
        row(music, "song.mp3").performLongClick();
        music.findViewById(R.id.rel_delete).performClick();
        confirm();
        assertEquals(Arrays.asList("intro.mp3"), shown(music));
        assertFalse(new File(root, "Music/song.mp3").exists());
        assertTrue(new File(root, "Music/intro.mp3").exists());
        assertEquals(View.GONE, music.findViewById(R.id.rel_delete).getVisibility());

        // Back on the picker, the Music card shows one icon for the one audio left.
        assertEquals(View.VISIBLE, card(picker, "Music").findViewById(R.id.imageIcon2).getVisibility());
        // Until the picker passes through pause and resume the card still shows the second icon;
        // after resume it counts one audio and hides imageIcon2.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(picker);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(picker);
        assertEquals(View.INVISIBLE, card(picker, "Music").findViewById(R.id.imageIcon2).getVisibility());
    }

    @Test
    public void videoFoldersHoldTheirOwnVideosAndTheLargeCardOnlyThoseOver5Mb() throws IOException {
        // trip.mp4 alone is over 5 MB; clip.mp4 at exactly 5 MB is not, so the large total is 6.0
        // MB.
        write("Movies/trip.mp4", 6 * MB);
        write("Movies/short.mp4", 10);
        write("Camera/clip.mp4", 5 * MB);
        Activity picker = open(R.string.video);

        assertEquals(Arrays.asList("Camera", "Movies"), sorted(cards(picker)));
        View movies = card(picker, "Movies");
        // The icons follow the count: Movies has two videos, so imageIcon2 shows but imageIcon3
        // does not; Camera, with one, hides imageIcon2.
        assertEquals(View.VISIBLE, movies.findViewById(R.id.imageIcon2).getVisibility());
        assertEquals(View.INVISIBLE, movies.findViewById(R.id.imageIcon3).getVisibility());
        assertEquals(View.INVISIBLE, card(picker, "Camera").findViewById(R.id.imageIcon2).getVisibility());
        assertEquals("Select 6.0 MB large videos", ((TextView) picker.findViewById(R.id.tv_large_video)).getText().toString());

        // A folder card lists only its own videos, whatever their size.
        card(picker, "Camera").performClick();
        assertEquals(Arrays.asList("clip.mp4"), shown(next(picker)));
        picker.findViewById(R.id.select_large_video).performClick();
        assertEquals(Arrays.asList("trip.mp4"), shown(next(picker)));
    }

    @Test
    public void theVideoPickerShowsWhatIsLeftWhenItComesBack() throws IOException {
        write("Movies/trip.mp4", 6 * MB);
        write("Movies/long.mp4", 7 * MB);
        // Built directly rather than through the home, so pause and resume can be driven on its
        // controller.
        ActivityController<SelectVideoActivity> opened = Robolectric.buildActivity(SelectVideoActivity.class).setup();
        SelectVideoActivity picker = opened.get();
        assertEquals(View.VISIBLE, card(picker, "Movies").findViewById(R.id.imageIcon2).getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.image_large_icon2).getVisibility());

        // forget removes the file and its provider row; after the resume Movies and the large set
        // each hold one video, so imageIcon2 hides and image_large_icon2 is gone.
        forget("Movies/trip.mp4");
        opened.pause().resume();
        assertEquals(View.INVISIBLE, card(picker, "Movies").findViewById(R.id.imageIcon2).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.image_large_icon2).getVisibility());
    }

    @Test
    public void eachDocumentTileListsOnlyItsKind() throws IOException {
        // Each file is 10 bytes; the two PDFs sit in different folders, and song.mp3 belongs to no
        // document tile.
        for (String name : new String[]{"letter.docx", "Work/sheet.xls", "paper.pdf", "Work/plan.pdf", "notes.txt",
                "data.xml", "page.html", "memo.rtf", "song.mp3"}) {
            write(name, 10);
        }
        Activity tiles = open(R.string.doc);
        // Tile order matches the expected lists below; doc_more takes the remaining kind, memo.rtf
        // here.
        int[] ids = {R.id.doc_word, R.id.doc_xls, R.id.doc_pdf, R.id.doc_txt, R.id.doc_xml, R.id.doc_html, R.id.doc_more};
        List<List<String>> lists = new ArrayList<>();
        for (int id : ids) {
            tiles.findViewById(id).performClick();
            lists.add(shown(next(tiles)));
        }
        assertEquals(Arrays.asList(Arrays.asList("letter.docx"), Arrays.asList("sheet.xls"), Arrays.asList("paper.pdf", "plan.pdf"),
                Arrays.asList("notes.txt"), Arrays.asList("data.xml"), Arrays.asList("page.html"), Arrays.asList("memo.rtf")), lists);

        // shown lays the rows out before select_all, so every PDF row is there to be selected.
        tiles.findViewById(R.id.doc_pdf).performClick();
        Activity pdfs = next(tiles);
        shown(pdfs);
        shadowOf(pdfs).clickMenuItem(R.id.select_all);
        pdfs.findViewById(R.id.rel_delete).performClick();
        confirm();
        assertEquals(Collections.emptyList(), shown(pdfs));
        // Both PDFs go, including the one in Work, while sheet.xls beside it stays.
        assertFalse(new File(root, "Work/plan.pdf").exists());
        assertTrue(new File(root, "Work/sheet.xls").exists());
    }

    @Test
    public void largeFilesAreTheFilesOver6MbAndSortBySize() throws IOException {
        // edge.mp4 at exactly 6 MB and small.txt at 1 MB fall below the line; the other three are
        // first listed in name order.
        write("Download/disk.img", 7 * MB);
        write("backup.zip", 9 * MB);
        write("Movies/edge.mp4", 6 * MB);
        write("small.txt", MB);
        write("Movies/clip.mp4", 10 * MB);
        Activity large = open(R.string.large_file);
        assertEquals(Arrays.asList("backup.zip", "clip.mp4", "disk.img"), shown(large));
        // A file of no known kind shows its extension as text and no icon.
        assertEquals("img", FileActivityTest.text(row(large, "disk.img"), R.id.generictext));
        assertNull(((ImageView) row(large, "disk.img").findViewById(R.id.generic_icon)).getDrawable());

        // The sort choice is set by index and accepted; the expected rows then run 7, 9, 10 MB.
        shadowOf(large).clickMenuItem(R.id.sortby);
        MaterialDialog sort = (MaterialDialog) ShadowDialog.getLatestDialog();
        sort.setSelectedIndex(2);
        sort.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Arrays.asList("disk.img", "backup.zip", "clip.mp4"), shown(large));
        // The row that showed the video shows no pause overlay for the file it shows now, in
        // the list as in the grid.
        assertEquals(View.GONE, row(large, "backup.zip").findViewById(R.id.ic_video_pause).getVisibility());
        // In the grid, the row now holding clip.mp4 shows the pause overlay.
        shadowOf(large).clickMenuItem(R.id.action_gridview);
        assertEquals(View.VISIBLE, row(large, "clip.mp4").findViewById(R.id.ic_video_pause).getVisibility());
        shadowOf(large).clickMenuItem(R.id.sortby);
        sort = (MaterialDialog) ShadowDialog.getLatestDialog();
        // This choice gives the opposite size order, 10, 9, 7 MB; disk.img, which is not a video,
        // shows no overlay.
        sort.setSelectedIndex(6);
        sort.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Arrays.asList("clip.mp4", "backup.zip", "disk.img"), shown(large));
        assertEquals(View.GONE, row(large, "disk.img").findViewById(R.id.ic_video_pause).getVisibility());
    }

    /**
     * Removes the file and its row in the provider's files table, matched by the _data path, so
     * queries of the provider no longer return it.
     */
    void forget(String path) {
        File file = new File(root, path);
        file.delete();
        app.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data = ?", new String[]{file.getPath()});
    }

    /**
     * Starts the screen that the home's menu entry of this name opens.
     */
    Activity open(int name) {
        return openFromHome((MainActivity) startLauncher(), name);
    }

    /**
     * Idles after accepting so the deletion and the list refresh finish before assertions.
     */
    void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    /**
     * Sorts in place and returns the same list, for comparisons where row order is not fixed.
     */
    static List<String> sorted(List<String> names) {
        Collections.sort(names);
        return names;
    }

    List<String> cards(Activity picker) {
        return texts(picker, R.id.folder_video, R.id.name_folder);
    }

    View card(Activity picker, String name) {
        return find(picker, R.id.folder_video, R.id.name_folder, name);
    }

    List<String> shown(Activity list) {
        return texts(list, R.id.recyle_view, R.id.firstline);
    }

    View row(Activity list, String name) {
        return find(list, R.id.recyle_view, R.id.firstline, name);
    }

    List<String> texts(Activity activity, int list, int text) {
        // Pending main-thread work runs and layOut builds the rows, so the children match current
        // data; only laid-out children are read, in child order.
        idle();
        RecyclerView view = activity.findViewById(list);
        FileActivityTest.layOut(view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            names.add(FileActivityTest.text(view.getChildAt(i), text));
        }
        return names;
    }

    View find(Activity activity, int list, int text, String name) {
        RecyclerView view = activity.findViewById(list);
        // The index in the text list is the child index, since both come from the same layout.
        int i = texts(activity, list, text).indexOf(name);
        assertTrue(name + " is not listed", i >= 0);
        return view.getChildAt(i);
    }

    void write(String path, int size) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        // setLength gives the file its size without writing data, so even 10 MB files are quick to
        // make; their contents are unspecified.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
    }
}

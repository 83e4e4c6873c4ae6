/*
 * A content provider that stands in for the media store in tests, with its rows kept in one static
 * list that every test shares. addVideo writes a real file under external storage and appends its
 * row. query hands back every row, and delete drops the rows matching a path. setUp must run first
 * in each test, because it empties that list and registers the provider. idleUntil is the shared
 * way to wait for work on the main looper and on background threads.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's media store for tests: real files under external storage, served as MediaStore rows.
 */
public class TestMedia extends ContentProvider {
    /**
     * Each row holds, in order: a 1-based id, the name, the absolute path, a fixed 65000
     * (VideoLibraryTest reads it back as duration "01:05"), the size, the modified time in seconds
     * and the date taken. MatrixCursor.addRow throws unless the caller's projection has exactly
     * seven columns, and the values land in that column order.
     */
    static final List<Object[]> rows = new ArrayList<>();

    /**
     * Starts the library providers the app relies on and an empty media store. FileProvider keeps
     * the storage roots of the first test in a static cache; each test has new ones.
     */
    public static void setUp() {
        // The list is static, so without this a test would still see the rows of the one before
        // it.
        rows.clear();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // MediaStore URIs use the authority "media", so registering under that name routes the
        // app's media queries here.
        Robolectric.setupContentProvider(TestMedia.class, "media");
    }

    /** Writes a file of that size, modified at that time (ms), and lists it with that date taken. */
    public static File addVideo(String name, int size, long modified, long dateTaken) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file is filled with zero bytes, so File.length() equals size; the lock tests
            // check 300 against this.
            out.write(new byte[size]);
        }
        file.setLastModified(modified);
        // modified is divided by 1000 into seconds, but dateTaken is stored exactly as the caller
        // passes it.
        rows.add(new Object[]{rows.size() + 1, name, file.getAbsolutePath(), 65000L, (long) size, modified / 1000, dateTaken});
        return file;
    }

    /** Runs the main looper, its clock and the background work it waits on until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        // There are at most 200 rounds of 20 ms looper time plus 20 ms real sleep, so the wait
        // gives up after about 4 s without failing. Callers must assert the outcome themselves.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // The real sleep gives background threads time to finish; advancing the looper
                // clock alone does not run them.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle delivers anything the last round of background work posted back to the main
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // selection, args and sortOrder are ignored, so every order the tests expect has to come
        // from the app's own sorting.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int before = rows.size();
        // The first selection argument is compared with the path column. Called with no arguments,
        // this throws ArrayIndexOutOfBoundsException.
        rows.removeIf(row -> row[2].equals(args[0]));
        return before - rows.size();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert and update change nothing; the only way rows are added is addVideo.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}

/*
 * Registered under MediaStore.AUTHORITY, this provider keeps every inserted ContentValues in the
 * public rows list so tests can read what was written. Queries return null, and updates change
 * nothing and report 0.
 */
package rentetor.mynameringtonemaker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part in tests: a phone's media store, which keeps the rows that apps register. A
 * delete by path that matches nothing removes nothing, where Robolectric's own store throws.
 */
public class PhoneMediaStore extends ContentProvider {

    public final List<ContentValues> rows = new ArrayList<>();

    public static PhoneMediaStore install() {
        PhoneMediaStore store = new PhoneMediaStore();
        // Registering through Robolectric's shadow resolver sends the running test's
        // ContentResolver calls for the media authority to this instance.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        return store;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(values);
        // The new row's id is its 1-based position: the first insert into a media URI returns that
        // URI with /1 appended. NameRingtoneTest rebuilds the expected ringtone URI this way.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int before = rows.size();
        // The selection text is ignored; only selectionArgs[0] is compared with each row's DATA
        // path, so the caller must pass at least one argument.
        rows.removeIf(row -> selectionArgs[0].equals(row.getAsString(MediaStore.MediaColumns.DATA)));
        // The before-and-after size difference is the number removed, 0 when no row matched.
        return before - rows.size();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

/*
 * Shares a file through the Android share chooser, exposing it via a FileProvider content URI with
 * read permission granted. getPhotoPath and getMoviePath give absolute paths of fixed file names
 * in the app's private files directory, which callers can pass to shareFile.
 */
package com.mellevex.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.mellevex.unitygame.MainActivity;

import java.io.File;

public class ShareTool {

    public void shareFile(String fileName, String mimeType, String title) {

        Intent intent = new Intent(Intent.ACTION_SEND);

        Context context = MainActivity.getContext();

        // The authority must match a FileProvider declared as "<package>.fileprovider".
        // getUriForFile throws IllegalArgumentException for a file outside that provider's
        // configured paths.
        String authority = context.getPackageName() + ".fileprovider";
        Uri fileUri = FileProvider.getUriForFile(context, authority, new File(fileName));

        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.setType(mimeType);
        // Provide read access
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Activity activity = MainActivity.getContext();
        // The chooser opens only when some app can handle the intent; otherwise the call does
        // nothing.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(Intent.createChooser(intent, title));
        }
    }

    public String getPhotoPath() {
        return getAttachmentPath("photo.png");
    }

    public String getMoviePath() {
        return getAttachmentPath("movie.gif");
    }

    private String getAttachmentPath(String filename) {
        // The name resolves inside the app's private files directory, and the file does not have
        // to exist yet.
        return MainActivity.getContext().getFileStreamPath(filename).getAbsolutePath();
    }
}

/*
 * Offers a file from the app's internal files directory to other apps through the system share
 * chooser. getPhotoPath and getMoviePath give the fixed paths a caller writes to. shareFile turns
 * such a path into a FileProvider content URI and sends it.
 */
package com.galtatix.minimetro.extensions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ShareTool
{
    public ShareTool()
    {
    }

    public void shareFile(String attachmentPath, String mime, String message)
    {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        Context context = Plugin.instance().context();
        // The authority must match a FileProvider declared under this name in the manifest, or
        // getUriForFile throws.
        String authority = context.getPackageName() + ".fileprovider";
        File attachmentFile = new File(attachmentPath);
        Uri uri = FileProvider.getUriForFile(context, authority, attachmentFile);

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType(mime);

        // Lets the receiving app read the URI without any storage permission of its own.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Activity activity = Plugin.instance().activity();
        // When no app can handle the send, no chooser appears and the call simply returns.
        if (shareIntent.resolveActivity(activity.getPackageManager()) != null)
        {
            activity.startActivity(Intent.createChooser(shareIntent, message));
        }
    }

    public String getPhotoPath()
    {
        return getAttachmentPath("photo.png");
    }

    public String getMoviePath()
    {
        return getAttachmentPath("movie.gif");
    }

    private String getAttachmentPath(String filename)
    {
        // Resolves the name inside the app's internal files directory. The file does not have to
        // exist yet.
        File file = Plugin.instance().context().getFileStreamPath(filename);
        return file.getAbsolutePath();
    }
}

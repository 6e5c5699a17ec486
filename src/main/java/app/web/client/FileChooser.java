/*
 * Builds intents for choosing files: a system chooser around a get-content intent, extra
 * ACTION_PICK intents for installed apps, and a camera capture intent. The caller fills mimeTypes
 * first, and getMimeType reduces it to the one type these intents use. The camera path also stores
 * the new image's path in WebViewActivity's companion.
 */
package app.web.client;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import app.receiver.AppSelectReceiver;

import br.com.meldedex.allinone.R;
import br.com.meldedex.allinone.view.webview.WebViewActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import common.ext.ExtensionsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FileChooser {

    public final Context context;
    /**
     * Only the first entry is read; an empty array means any type.
     */
    public String[] mimeTypes;

    /**
     * Wraps mainIntent in a system chooser that lists arrListIntents as extra first choices; the
     * app the user picks is reported to AppSelectReceiver through the pending intent's sender.
     */
    public final Intent createChooser(Intent mainIntent, ArrayList<Intent> arrListIntents) {
        if (mainIntent == null) {
            Intrinsics.checkNotNullParameter(mainIntent, "mainIntent");
            throw null;
        }
        if (arrListIntents == null) {
            Intrinsics.checkNotNullParameter(arrListIntents, "arrListIntents");
            throw null;
        }
        Intent intent = new Intent(context, AppSelectReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one pending intent
        // instead of stacking new ones.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent[] ini = new Intent[arrListIntents.size()];
        arrListIntents.toArray(ini);
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_TITLE, context.getString(R.string.title_file_chooser));
        chooser.putExtra(Intent.EXTRA_INTENT, mainIntent);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, ini);
        Intrinsics.checkNotNullExpressionValue(pendingIntent, "pendingIntent");
        IntentSender intentSender = pendingIntent.getIntentSender();
        chooser.putExtra(Intent.EXTRA_CHOSEN_COMPONENT_INTENT_SENDER, intentSender);
        ExtensionsKt.allowMultiple(chooser);
        return chooser;
    }

    /**
     * Lists one ACTION_PICK intent per installed activity that handles the current mime type,
     * minus the filtered pickers; the result is empty when nothing matches or the query returns
     * null.
     */
    public final ArrayList<Intent> queryShareTargets() {
        ArrayList<Intent> arrayList = new ArrayList<>();
        Intent queryIntent = new Intent(Intent.ACTION_PICK);
        queryIntent.setType(getMimeType());
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(queryIntent, 0);
        if (resInfo != null) {
            for (ResolveInfo res : resInfo) {
                Intrinsics.checkNotNullExpressionValue(res, "res");
                // Leave out contacts, music, agenda and memo pickers
                boolean skip = false;
                // Matching is case-sensitive on the activity class name, so a name containing
                // .Music. is kept while one containing .music. is skipped.
                skip = skip || StringsKt.contains(res.activityInfo.name, ".contacts.", false);
                skip = skip || StringsKt.contains(res.activityInfo.name, ".music.", false);
                skip = skip || StringsKt.contains(res.activityInfo.name, ".agenda.", false);
                skip = skip || StringsKt.contains(res.activityInfo.name, ".memo.", false);
                if (!skip) {
                    Intent intent = new Intent(queryIntent);
                    intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                    intent.setPackage(res.activityInfo.packageName);
                    ExtensionsKt.allowMultiple(intent);
                    arrayList.add(intent);
                }
            }
        }
        return arrayList;
    }

    /**
     * Gives a capture intent that saves into a new file, or null when the file cannot be made;
     * when no camera activity exists, the bare intent comes back without an output target.
     */
    public final Intent createImageCaptureIntent() {
        File imageFile = null;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            imageFile = createImageFile();
            takePictureIntent.putExtra("PhotoPath", WebViewActivity.Companion.getCameraPhotoPath());

            if (imageFile != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("file:");
                sb.append(imageFile.getAbsolutePath());
                // Records the new path with a file: prefix in WebViewActivity's shared state, e.g.
                // file:/.../Pictures/AllSocialNetworks/IMG_<timestamp>_<random>.jpg.
                WebViewActivity.Companion.setCameraPhotoPath(sb.toString());
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            }
            else {
                takePictureIntent = null;
            }
        }
        return takePictureIntent;
    }

    public final Intent createGetContentIntent() {
        Intent generateIntent = new Intent(Intent.ACTION_GET_CONTENT);
        generateIntent.addCategory(Intent.CATEGORY_OPENABLE);
        generateIntent.setType(getMimeType());
        ExtensionsKt.allowMultiple(generateIntent);
        return generateIntent;
    }

    public final String getMimeType() {
        String type= "*/*";
        if (mimeTypes.length > 0) {
            type= mimeTypes[0];
            if (type == null || StringsKt.isBlank(type)) {
                type = "*/*";
            }
            else {
                type = this.mimeTypes[0];
            }
        }
        if (StringsKt.contains(type, "image", true)) {
            type = "image/*";
        }
        return type;
    }

    /**
     * Creates an empty .jpg in a subfolder of the public Pictures directory; createTempFile
     * inserts a random part after the IMG_ and timestamp prefix, so two calls in one second still
     * get distinct names. Any exception, including a folder mkdirs could not make, yields null.
     */
    public final File createImageFile() {
        File imageFile = null;
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String fileName= "IMG_" + timeStamp + "_";
            File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AllSocialNetworks");
            if (!storageDir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                storageDir.mkdirs();
            }
            imageFile = File.createTempFile(fileName, ".jpg", storageDir);
        }
        catch (Exception ignored) {
        }
        return imageFile;
    }

    public FileChooser(Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        this.context = context;
        this.mimeTypes = new String[0];

    }
}

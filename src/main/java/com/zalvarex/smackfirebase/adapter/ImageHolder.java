/*
 * Shows one e-book tile and handles its taps. bind shows the name, a thumbnail loaded by Glide and
 * a badge when the book is downloaded. A tap on a book that is not downloaded asks for
 * confirmation, then downloads it with PRDownloader into <files>/<grade>/<name>.pdf, showing
 * progress in the adapter's shared dialog. A tap on a downloaded book opens it in the PDF viewer.
 * A long press offers delete and share for downloaded books and the download prompt otherwise.
 * After a download or delete, the downloaded flag is changed and saved through the repository,
 * whose onNext asks the adapter to redraw the tile by persist id.
 */
package com.zalvarex.smackfirebase.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.model.FirebaseGradeEbook;
import com.zalvarex.smackfirebase.ui.EbookPdfViewActivty;
import com.bumptech.glide.Glide;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Objects;

class ImageHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "ImageHolder";

    FirebaseGradeEbook mFirebaseGradeEbook;
    CardView ebookCard;
    TextView ebookName;
    ImageView ebookThumbnail;
    ImageView downloadedImg;

    Context mContext;
    ImageAdapter mImageAdapter;
    CircularProgressDrawable circularProgressDrawable;

    boolean success = true;
    /**
     * Receives the id that PRDownloader returns from start(); it is -200 until a download starts.
     */
    int downloadId = -200;

    public ImageHolder(View itemView, Context context,ImageAdapter adapter) {
        super(itemView);
        this.mContext = context;
        this.mImageAdapter = adapter;

        // One spinner per holder, started at creation and reused as the placeholder for every
        // thumbnail this holder loads.
        circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.start();

        ebookCard = itemView.findViewById(R.id.ebookCard);
        ebookName = itemView.findViewById(R.id.ebookName);
        ebookThumbnail = itemView.findViewById(R.id.ebookThumbnail);
        downloadedImg = itemView.findViewById(R.id.downloadedImg);

        ebookCard.setOnClickListener(view -> {
            // Reads the book bound when the tap happens, so a recycled tile acts on its current
            // book.
            if (!mFirebaseGradeEbook.isDownloaded()) {
                downloadEbook();
            } else {
                Log.d(TAG,"E-book is downloaded ... viewing EBook");
                Intent ebookViewer = new Intent(mImageAdapter.mActivity, EbookPdfViewActivty.class);
                // Must match the file downloadFile writes, e.g. <files>/SE/Math.pdf for grade "SE"
                // and name "Math".
                ebookViewer.putExtra("path",mImageAdapter.downloadLocation+"/"+mFirebaseGradeEbook.getGrade()+"/"+mFirebaseGradeEbook.getName()+".pdf");
                ebookViewer.putExtra("name",mFirebaseGradeEbook.getName());
                mImageAdapter.mActivity.startActivity(ebookViewer);
            }
        });

        ebookCard.setOnLongClickListener(view -> {
            Log.d(TAG,"Long clicked ... ");
            if (mFirebaseGradeEbook.isDownloaded()) {
                showPopupWindow();
            } else {
                downloadEbook();
            }
            // Returning true consumes the long press, so the normal click handler does not also
            // run.
            return true;
        });
    }

    void downloadEbook() {
        Log.d(TAG,"onClick : "+mFirebaseGradeEbook.toString());
        // Both buttons get null listeners here; the positive button gets its real handler once the
        // dialog is shown, and cancel simply dismisses.
        AlertDialog alertDialog = new AlertDialog.Builder(mImageAdapter.mActivity)
                .setTitle("Please confirm")
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null).create();
        // The cast applies to getSize() before the integer division, so the size is whole
        // megabytes rounded down: 5,767,168 bytes gives 5.
        int fileSize = (int) mFirebaseGradeEbook.getSize()/1048576;
        alertDialog.setMessage("Do you want to download '"+mFirebaseGradeEbook.getName()+"' ("+fileSize+" MB)?");
        alertDialog.setOnShowListener(dialogInterface -> {

            // The button exists only after show(), so its handler is set in the show listener; it
            // closes the prompt and then starts the download.
            Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            button.setOnClickListener((v) -> {
                dialogInterface.dismiss();
                downloadFile();
            });
        });
        alertDialog.show();
    }

    void showPopupWindow() {
        // A 1x1 transparent view is added to the card to anchor the menu, placed at the card's own
        // x and y, which are measured within the card's parent.
        View attachView = new View(this.ebookCard.getContext());
        attachView.setLayoutParams(new ViewGroup.LayoutParams(1,1));
        attachView.setBackgroundColor(Color.TRANSPARENT);
        this.ebookCard.addView(attachView);

        float x = ebookCard.getX();
        float y = ebookCard.getY();

        attachView.setX(x);
        attachView.setY(y);

        PopupMenu popupMenu = new PopupMenu(mImageAdapter.mActivity,attachView, Gravity.CENTER);

        // force the popup to show item icons via its internal helper
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(Objects.requireNonNull(menuPopupHelper).getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        popupMenu.getMenuInflater().inflate(R.menu.pop_up_menu,popupMenu.getMenu());
        // The anchor leaves the card again when the menu closes.
        popupMenu.setOnDismissListener(menu -> this.ebookCard.removeView(attachView));
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            // The path is rebuilt from the book's current grade and name, the same way the viewer
            // and the download build it.
            String ebookPath = this.mImageAdapter.downloadLocation+"/"+this.mFirebaseGradeEbook.getGrade()+"/"+mFirebaseGradeEbook.getName()+".pdf";
            Log.d(TAG,"Location to delete file : "+ebookPath);
            if (menuItem.getItemId() == R.id.deleteCRDPEbook) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.mImageAdapter.mActivity);
                alertDialog.setTitle("Warning!").setMessage("Are you sure you want to delete the book?")
                        .setPositiveButton(R.string.ok_txt, (dialogInterface, i) -> {
                            File file = new File(ebookPath);
                            if (file.exists()) {
                                Log.d(TAG,"Deleting ... ");
                                // If deletion fails, the flag and stored record stay as they were
                                // and nothing is shown to the user.
                                if (file.delete()) {
                                    Log.d(TAG,"Successfully deleted");
                                    mFirebaseGradeEbook.setDownloaded(false);
                                    updateCrdpEbook(mFirebaseGradeEbook);
                                }
                            } else {
                                // A missing file is still marked as not downloaded and saved, so
                                // the tile loses its badge, and a toast reports it.
                                this.mFirebaseGradeEbook.setDownloaded(false);
                                updateCrdpEbook(mFirebaseGradeEbook);
                                Toast.makeText(this.mImageAdapter.mActivity,"Unable to delete "+this.mFirebaseGradeEbook.getName()+"!",Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setNegativeButton(R.string.cancel_txt, (dialogInterface, i) -> dialogInterface.dismiss()).create();
                alertDialog.show();
            } else if (menuItem.getItemId() == R.id.shareCRDPEbook){
                File file = new File(ebookPath);
                if (file.exists()) {
                    Log.d(TAG,"Sharing ebook "+file.getName());
                    // The authority is the package name plus ".provider"; getUriForFile throws
                    // IllegalArgumentException if no FileProvider with that authority covers the
                    // file.
                    Uri uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", file);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("application/pdf");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    this.mImageAdapter.mActivity.startActivity(shareIntent);
                } else {
                    Log.d(TAG,"unable to share ....");
                }
            }
            return true;
        });
        popupMenu.show();
    }

    void updateCrdpEbook(FirebaseGradeEbook crdpEbook) {
        // updating it in database ...
        this.mImageAdapter.mRoomStorageRepository.updateCrdpEbook(crdpEbook).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                // update ui
                mImageAdapter.refreshByPersistID(crdpEbook.getPersistID());
            }

            @Override
            public void onError(@NonNull Throwable e) {}

            @Override
            public void onComplete() {}
        });
    }

    void bind(FirebaseGradeEbook crdpEbook) {
        this.mFirebaseGradeEbook = crdpEbook;
        // INVISIBLE keeps the badge's space, so tiles keep the same layout whether or not the book
        // is downloaded.
        if (crdpEbook.isDownloaded()) {
            downloadedImg.setVisibility(View.VISIBLE);
        } else {
            downloadedImg.setVisibility(View.INVISIBLE);
        }

        this.ebookName.setText(crdpEbook.getName());
        // Glide loads with the application context and shows the spinner until the thumbnail
        // arrives.
        Glide.with(mContext)
                .load(crdpEbook.getThumbnailUrl())
                .placeholder(circularProgressDrawable)
                .into(this.ebookThumbnail);
    }

    void downloadFile(){
        String url = mFirebaseGradeEbook.getUrl();
        String ebookName = mFirebaseGradeEbook.getName()+".pdf";

        // One folder per grade; with the file name below this gives the same path the viewer and
        // delete use.
        String downloadPath = this.mImageAdapter.downloadLocation+"/"+mFirebaseGradeEbook.getGrade();
        if (success) {
            downloadId = PRDownloader.download(url, downloadPath, ebookName)
                    .build()
                    .setOnStartOrResumeListener(() -> {
                        // Same rounding as the confirmation prompt, so both show the same megabyte
                        // count.
                        int fileSize = (int) this.mFirebaseGradeEbook.getSize()/1048576;
                        this.mImageAdapter.messageTxt.setText(String.format("Downloading %s ebook, please wait ... size: %s MB.", this.mFirebaseGradeEbook.getName(), fileSize +""));
                        // The shared bar and percent start again empty for each download.
                        this.mImageAdapter.downloadBar.setProgress(0);
                        this.mImageAdapter.percentTxt.setText("");
                        this.mImageAdapter.downloadDialog.show();
                    })
                    .setOnPauseListener(() -> {
                    })
                    .setOnCancelListener(() -> {
                    })
                    .setOnProgressListener(progress -> {
                        // Builds a whole percentage string from the byte counts, e.g. 512 of 2048
                        // bytes gives "25"; an unknown (zero or -1) total gives "0".
                        String s = ""+ (progress.totalBytes > 0 ? progress.currentBytes * 100 / progress.totalBytes : 0);
                        String downPer;
                        // Keeps at most four characters and drops any fraction.
                        if (s.length() > 4) {
                            downPer = s.substring(0,4).split("\\.")[0];
                        } else {
                            downPer = s.split("\\.")[0];
                        }
                        // The string holds digits only, normally 0 to 100, which fits the bar's 0
                        // to 100 range.
                        int downloadProgress = Integer.parseInt(downPer);
                        this.mImageAdapter.downloadBar.setProgress(downloadProgress);
                        this.mImageAdapter.percentTxt.setText(String.format("%s %%",downPer));
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // The flag is set in memory and saved, and the dialog closes right
                            // away; the badge appears once the repository emits and the row is
                            // redrawn.
                            mFirebaseGradeEbook.setDownloaded(true);
                            // now update in database ...
                            updateCrdpEbook(mFirebaseGradeEbook);
                            mImageAdapter.downloadDialog.dismiss();
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            Log.d(TAG,"Error, "+error.getServerErrorMessage());
                            new AlertDialog.Builder(mImageAdapter.mActivity)
                                    .setTitle("Error!")
                                    .setMessage("Something went wrong, try again ...")
                                    .setCancelable(true)
                                    .create().show();
                            // The shared bar is cleared and the dialog closed, while a separate
                            // error dialog tells the user to try again.
                            mImageAdapter.downloadBar.setProgress(0);
                            mImageAdapter.downloadDialog.dismiss();
                        }
                    });
        }
    }
}
